/*
 * Routes replies to client requests, such as login, company and financial information, warrant and
 * product lists, and price alerts, to an MdsRequestListenerInterface. distribute casts the message
 * to the interface its type names and calls the onReceived overload for it. The cast fixes which
 * overload is bound.
 */
package com.welnerix.mds.api.listener.wrapper;

import com.welnerix.mds.api.listener.MdsRequestListenerInterface;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.clientInterface.IMsgBaseProductList;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityCompanyInfo;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDividendRecord;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityFinancialData;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityFinancialReport;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityShareChange;
import com.welnerix.mds.msg.clientInterface.IMsgBaseWarrantBullBear;
import com.welnerix.mds.msg.clientInterface.IMsgMdsLoginResponse;
import com.welnerix.mds.msg.clientInterface.IMsgMdsPriceAlert;
import com.welnerix.mds.msg.clientInterface.IMsgMdsResponse;
import com.welnerix.mds.msg.type.MsgBaseMessage;

public class MdsRequestListenerWrapper implements IMdsMarketDataListenerWrapper{

    /**
     * Set once by the constructor and read by every case. A null listener throws
     * NullPointerException on any handled type.
     */
    MdsRequestListenerInterface mvClientInterface = null;

    public MdsRequestListenerWrapper(MdsRequestListenerInterface pClientInterface){
        mvClientInterface = pClientInterface;
    }

    @Override
    public void distribute(MsgMessageType pType, MsgBaseMessage pMessage) {
        // Ten types are handled, one per overload in MdsRequestListenerInterface. Unlisted types,
        // including market-data types such as TRADE, are ignored because the switch has no
        // default.
        switch (pType) {
            // MDS_RESPONSE and PRICE_ALERT also appear in MdsMarketDataListenerWrapper, and each
            // wrapper calls only its own listener.
            case MDS_RESPONSE:
                mvClientInterface.onReceived((IMsgMdsResponse) pMessage);
                break;
            case MDS_LOGIN_RESPONSE:
                mvClientInterface.onReceived((IMsgMdsLoginResponse) pMessage);
                break;
            case SECURITY_FINANCIAL_DATA:
                mvClientInterface.onReceived((IMsgBaseSecurityFinancialData) pMessage);
                break;
            case SECURITY_FINANCIAL_REPORT:
                mvClientInterface.onReceived((IMsgBaseSecurityFinancialReport) pMessage);
                break;
            case SECURITY_COMPANY_INFO:
                mvClientInterface.onReceived((IMsgBaseSecurityCompanyInfo) pMessage);
                break;
            case SECURITY_SHARE_CHANGE:
                mvClientInterface.onReceived((IMsgBaseSecurityShareChange) pMessage);
                break;
            case SECURITY_DIVIDEND_RECORD:
                mvClientInterface.onReceived((IMsgBaseSecurityDividendRecord) pMessage);
                break;
            case PRICE_ALERT:
                mvClientInterface.onReceived((IMsgMdsPriceAlert) pMessage);
                break;
            // A message whose runtime class does not implement the interface for its type throws
            // ClassCastException out of distribute.
            case WARRANT_BULLBEAR:
                mvClientInterface.onReceived((IMsgBaseWarrantBullBear) pMessage);
                break;
            case PRODUCT_LIST:
                mvClientInterface.onReceived((IMsgBaseProductList) pMessage);
                break;
        }
    }
}

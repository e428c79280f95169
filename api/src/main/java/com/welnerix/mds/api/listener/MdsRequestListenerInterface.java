/*
 * Defines the callbacks that MdsRequestListenerWrapper drives: one onReceived overload per
 * request-reply message interface, ten in all. The overloads differ only by parameter type, so the
 * wrapper's cast on each message decides which one is bound at compile time. Adding a message kind
 * therefore needs both a new overload here and a matching case in the wrapper.
 */
package com.welnerix.mds.api.listener;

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

public interface MdsRequestListenerInterface {

    void onReceived(IMsgMdsResponse pMsg);
    void onReceived(IMsgMdsLoginResponse pMsg);
    void onReceived(IMsgBaseSecurityFinancialData pMsg);
    void onReceived(IMsgBaseSecurityFinancialReport pMsg);
    void onReceived(IMsgBaseSecurityCompanyInfo pMsg);
    void onReceived(IMsgBaseSecurityShareChange pMsg);
    void onReceived(IMsgBaseSecurityDividendRecord pMsg);
    void onReceived(IMsgMdsPriceAlert pMsg);
    void onReceived(IMsgBaseWarrantBullBear pMsg);
    void onReceived(IMsgBaseProductList pMsg);

}

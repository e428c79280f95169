package com.welnerix.mds.msg.type.nasdaq.nlsp;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;

/**
 * The MsgNLSPNonNextShareTradeReportLF object class implements the NASDAQ NLSP specific trade report message type
 * with long prices.
 *
 */
public class MsgNLSPNonNextShareTradeReportLF extends MsgNLSPNonNextShareTradeReport {
    public MsgNLSPNonNextShareTradeReportLF() {
        // Selects the long price form, so the trade price takes 8 bytes and getLength returns 44
        // instead of 40.
        super(true);
    }

    /**
     * Obtains the object class for the message.
     */
    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgNasdaqObjectClass.NLSP_NON_NEXTSHARES_TRADE_REPORT_LF;
    }
}

/*
 * Long-form trade summary: the constructor selects 8-byte prices, and the class reports its own
 * object class.
 */
package com.welnerix.mds.msg.type.nasdaq.nlsp;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;

public class MsgNLSPTradeSummaryLF extends MsgNLSPTradeSummary {

    public MsgNLSPTradeSummaryLF() {
        super(true);
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgNasdaqObjectClass.NLSP_DAYEND_TRADE_SUMMARY_LF;
    }
}

/*
 * Long-form non-NextShares trade cancel: its constructor fixes the parent codec's 64-bit price
 * layout, and it reports its own object class.
 */
package com.welnerix.mds.msg.type.nasdaq.nlsp;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;

public class MsgNLSPNonNextShareTradeCancelLF extends MsgNLSPNonNextShareTradeCancel {

    public MsgNLSPNonNextShareTradeCancelLF() {
        super(true);
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgNasdaqObjectClass.NLSP_NON_NEXTSHARES_TRADE_CANCEL_LF;
    }

}

package com.welnerix.mds.msg.type.nasdaq.nlsp;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;

/**
 * The MsgNLSPNonNextShareTradeCorrectionLF object class implements the NASDAQ NLSP specific trade correction message
 * type with long prices.
 *
 */
public class MsgNLSPNonNextShareTradeCorrectionLF extends MsgNLSPNonNextShareTradeCorrection {
    public MsgNLSPNonNextShareTradeCorrectionLF() {
        // Passes true to the parent constructor, which selects the long price form for this
        // correction variant.
        super(true);
    }

    /**
     * Obtains the object class for the message.
     */
    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgNasdaqObjectClass.NLSP_NON_NEXTSHARES_TRADE_CORRECTION_LF;
    }
}

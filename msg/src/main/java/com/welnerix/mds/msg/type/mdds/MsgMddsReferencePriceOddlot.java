/*
 * Odd-lot reference price built on the parent reference price. It reports its own object class and
 * keys records by the security code with an "Oddlot_" prefix. Its type is the internal
 * reference-price type when isPTAfterTimeBoard holds for its board, otherwise the odd-lot type.
 */
package com.welnerix.mds.msg.type.mdds;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseReferencePriceOddLot;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;

public class MsgMddsReferencePriceOddlot extends MsgMddsReferencePrice implements IMsgBaseReferencePriceOddLot {

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgMddsObjectClass.ReferencePriceOddlot;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return isPTAfterTimeBoard(getBoardID()) ? new MsgMessageTypeStore(MsgMessageType.REFERENCE_PRICE_INTERNAL) :
            new MsgMessageTypeStore(MsgMessageType.REFERENCE_PRICE_ODD_LOT);
    }

    @Override
    protected void setKey() {
        setKey("Oddlot_" + getSecurityCode());
    }

    @Override
    public boolean isValid() {
        // Only boards G4, T4 and T6 pass; a null board fails.
        return getBoardID() != null && ("G4".equals(getBoardID())
                || "T4".equals(getBoardID()) || "T6".equals(getBoardID()));
    }

}

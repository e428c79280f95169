/*
 * PLO variant of the security trading session status: it reuses the parent's FIX parsing, reads
 * the close-info price type, and fixes the board to G3 and the event ID to PLO, so the inherited
 * session code, encoding and toString carry those values.
 */
package com.welnerix.mds.msg.type.mdds;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixTag;

public class MsgMddsSecurityPLOTradingSessionStatus extends MsgMddsSecurityTradingSessionStatus {

    private int mvSymbolCloseInfoPxType;

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgMddsObjectClass.SecurityTradingSessionStatus_PLO;
    }

    @Override
    protected boolean updateByFix(MsgMddsFixMessage pMessage) {
        // The parent's return value is dropped; acceptance depends only on the check below.
        super.updateByFix(pMessage);
        mvSymbolCloseInfoPxType = pMessage.getData().getDataAsInt(MsgMddsFixTag.SymbolCloseInfoPxType, 3);
        String lvBoardID = pMessage.getData().getDataAsString(MsgMddsFixTag.BoardID);
        // Accepted only for board G1 with a price type other than 3; a missing tag defaults to 3
        // and is rejected.
        return ("G1".equals(lvBoardID) && (mvSymbolCloseInfoPxType != 3));
    }

    @Override
    public String getBoardID() {
        return "G3";
    }

    @Override
    public String getBoardEvtID() {
        return "PLO";
    }

    @Override
    public boolean isValid() {
        return !isDerivativesMarket();
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "[MarketID=" + getMarketID() + ",TickerCode=" + getMvTickerCode()
                + ",BoardEvtID=" + getBoardEvtID() + ",SymbolCloseInfoPxType=" + mvSymbolCloseInfoPxType + ",StartDate"
                + getStartDateTime() + "]";
    }
}

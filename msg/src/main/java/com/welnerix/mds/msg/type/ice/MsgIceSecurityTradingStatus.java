/*
 * Supplies a trading session status message whose type and object class are set, while each
 * session field getter returns null. msgTagID still lists the tradable status and market phase
 * keys for the base message.
 */
package com.welnerix.mds.msg.type.ice;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradingSessionStatus;
import com.welnerix.mds.msg.element.MsgElementTradingSessionID;
import com.welnerix.mds.msg.element.MsgElementTradingSessionSubID;
import com.welnerix.mds.msg.element.MsgElementTradingStatus;
import com.welnerix.mds.msg.objectclass.ice.MsgIceObjectClass;

import java.util.Date;
import java.util.Map;

public class MsgIceSecurityTradingStatus extends MsgIceBaseMessage implements IMsgBaseTradingSessionStatus {
    
    public MsgIceSecurityTradingStatus() {
        super();
    }

    public MsgIceSecurityTradingStatus(Map<String, Object> pDataMap) {
        super(pDataMap);
    }

    /**
     * None of the getters below reads these keys; they reach the base class through getMsgTagID.
     */
    public static final String[] msgTagID = new String[] { "SYMBOL.EXCH.TICKER",
            "ENUM.SRC.ID",
            "TRADABLE.STATUS",
            "MARKET.PHASE",
            "MARKET.PHASE.DATETIME",
            "MKT.PHASE"
    };

    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(
            MsgMessageType.TRADING_SESSION_STATUS);

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgIceObjectClass.ICE_TRADING_SESSION_STATUS;
    }

    @Override
    protected String[] getMsgTagID() {
        return msgTagID;
    }
    
    @Override
    protected void initWithInputMap(Map<String, Object> pDataMap) {
      super.initWithInputMap(pDataMap);
    }
    
    @Override
    public String getSessionCode() {
        return null;
    }

    @Override
    public MsgElementTradingSessionID getTradingSessionID() {
        return null;
    }

    @Override
    public MsgElementTradingSessionSubID getTradingSessionSubID() {
        return null;
    }

    @Override
    public MsgElementTradingStatus getTradingSesStatus() {
        return null;
    }

    @Override
    public String getTradingSesControlFlag() {
        return null;
    }

    @Override
    public Date getStartDateTime() {
        // The start, end and next planned times are all null, so callers must handle a missing
        // date.
        return null;
    }

    @Override
    public Date getEndDateTime() {
        return null;
    }

    @Override
    public String getTradingSesStatusFullName() {
        return null;
    }

    @Override
    public Boolean isAfterHour() {
        // Returns a Boolean, so a caller that unboxes this null into a boolean gets a
        // NullPointerException.
        return null;
    }

    @Override
    public Date getNextPlannedDateTime() {
        return null;
    }

}

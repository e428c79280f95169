/*
 * Reports the settlement price, gross open interest and turnover for one instrument from the
 * message's data map. The day indicator, deal count and net open interest are returned as null.
 */
package com.welnerix.mds.msg.type.ice;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseOpenInterest;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementTradingDay;
import com.welnerix.mds.msg.objectclass.ice.MsgIceObjectClass;

import java.util.Map;

public class MsgIceOpenInterest extends MsgIceBaseMessage implements IMsgBaseOpenInterest {

    public MsgIceOpenInterest() {
        super();
    }

    public MsgIceOpenInterest(Map<String, Object> pDataMap) {
        super(pDataMap);
    }

    public static final String[] msgTagID = new String[] {
        "SYMBOL.EXCH.TICKER",
        "ENUM.SRC.ID",
        "SETTLE.PRICE",
        "OPEN_INT",
        "YEST.TRADE.VOL"
    };

    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.OPEN_INTEREST);

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgIceObjectClass.ICE_OPEN_INTEREST;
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
    public MsgElementTradingDay getDayIndicator() {
        return null;
    }

    @Override
    public MsgElementDecimal getSettlement() {
        // A missing settlement price defaults to 0, so this never returns null, and an absent
        // value looks the same as a zero settlement.
        return new MsgElementDecimal(IceDataServiceDataMapper.getInstance()
                .getDouble("SETTLE.PRICE", mvDataMap, Double.valueOf(0)).doubleValue());
    }

    @Override
    public Long getDealCount() {
        return null;
    }

    @Override
    public Long getGrossOI() {
        // Defaults to 0 when OPEN_INT is missing, unlike the null returned by getNetOI.
        return IceDataServiceDataMapper.getInstance().getLong("OPEN_INT", mvDataMap, 0L);
    }

    @Override
    public Long getNetOI() {
        return null;
    }

    @Override
    public MsgElementDecimal getTurnover() {
        // Turnover is built from the YEST.TRADE.VOL count and defaults to 0 when that key is
        // missing; a volume of 1500 gives a turnover of 1500.
        return new MsgElementDecimal(IceDataServiceDataMapper.getInstance()
                .getLong("YEST.TRADE.VOL", mvDataMap, 0L).longValue());
    }

}

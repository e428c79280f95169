/*
 * Reports a nominal price for one instrument by reading keys from the message's data map. The base
 * message handles construction, and msgTagID names the keys read.
 */
package com.welnerix.mds.msg.type.ice;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.objectclass.ice.MsgIceObjectClass;

import java.util.Map;

public class MsgIceNominalPrice extends MsgIceBaseMessage implements IMsgBaseNominalPrice {

    public MsgIceNominalPrice() {
        super();
    }

    public MsgIceNominalPrice(Map<String, Object> pDataMap) {
        super(pDataMap);
    }

    /**
     * Both price keys are listed because getNominalPrice falls back from one to the other.
     */
    public static final String[] msgTagID = new String[]{
        "SYMBOL.EXCH.TICKER",
        "ENUM.SRC.ID",
        "NOMINAL.PRICE",
        "TRADE.PRICE"
    };

    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.NOMINAL_PRICE);

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgIceObjectClass.ICE_NOMINAL_PRICE;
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
    public MsgElementDecimal getNominalPrice() {
        // NOMINAL.PRICE wins when present. TRADE.PRICE is tried only if it is missing, and null is
        // returned when both are absent; a map holding only TRADE.PRICE 12.5 gives 12.5.
        Double price = IceDataServiceDataMapper.getInstance().getDouble("NOMINAL.PRICE",
                mvDataMap, null);
        if (price == null) {
            price = IceDataServiceDataMapper.getInstance().getDouble("TRADE.PRICE", mvDataMap,
                    null);
            if (price == null) {
                return null;
            }
        }
        return new MsgElementDecimal(price.doubleValue());
    }

}

/*
 * Exposes the best bid and best ask of one instrument by reading named keys from the message's
 * data map through IceDataServiceDataMapper. Construction goes to the base message, and msgTagID
 * lists the keys this message type reads. The presence checks and each side's entry query the map
 * when they are called, so their results follow whatever the map holds at that moment.
 */
package com.welnerix.mds.msg.type.ice;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.objectclass.ice.MsgIceObjectClass;

import java.math.BigInteger;
import java.util.Map;

public class MsgIceBestBidAsk extends MsgIceBaseMessage implements IMsgBaseBestBidAsk {

    public MsgIceBestBidAsk() {
        super();
    }

    public MsgIceBestBidAsk(Map<String, Object> pDataMap) {
        super(pDataMap);
    }

    /**
     * Keys handed to the base class through getMsgTagID; the getters below read the price and size
     * keys named here.
     */
    public static final String[] msgTagID = new String[]{
        "SYMBOL.EXCH.TICKER",
        "ENUM.SRC.ID",
        "BID.PRICE",
        "BID.SIZE",
        "ASK.PRICE",
        "ASK.SIZE",
        "CURRENCY.STRING",
        "FRACTIONAL.IND"
    };

    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.BEST_BID_ASK);

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgIceObjectClass.ICE_BEST_BID_ASK;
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
    public boolean getHasBestBid() {
        // A side counts as present when either its price or its size is in the map, so a size-only
        // update still reports a bid.
        return IceDataServiceDataMapper.getInstance().get("BID.PRICE", mvDataMap, null) != null
                || IceDataServiceDataMapper.getInstance().get("BID.SIZE", mvDataMap, null) != null;
    }

    @Override
    public boolean getHasBestAsk() {
        return IceDataServiceDataMapper.getInstance().get("ASK.PRICE", mvDataMap, null) != null
                || IceDataServiceDataMapper.getInstance().get("ASK.SIZE", mvDataMap, null) != null;
    }

    @Override
    public BestBidAskEntry getBestBid() {
        // A new entry is built on each call. It keeps only key names and reads the outer message's
        // map when asked, so it reflects later changes to that map.
        return new BestBidAskEntry("BID.PRICE", "BID.SIZE");
    }

    @Override
    public BestBidAskEntry getBestAsk() {
        return new BestBidAskEntry("ASK.PRICE", "ASK.SIZE");
    }

    public class BestBidAskEntry implements Entry {

        private String lvPriceKey;
        private String lvQtyKey;

        public BestBidAskEntry(String pPriceKey, String pQtyKey) {
            lvPriceKey = pPriceKey;
            lvQtyKey = pQtyKey;
        }

        @Override
        public MsgElementDecimal getPrice() {
            Double price = IceDataServiceDataMapper.getInstance().getDouble(lvPriceKey,
                    mvDataMap, null);
            if (price == null) {
                return null;
            }
            // The raw price passes through convertPriceToDisplayPriceTTL before being wrapped; a
            // missing price yields null rather than zero.
            return new MsgElementDecimal(convertPriceToDisplayPriceTTL(price).doubleValue());
        }

        @Override
        public BigInteger getAggregateQuantity() {
            Long qty = IceDataServiceDataMapper.getInstance().getLong(lvQtyKey, mvDataMap,
                    null);
            if (qty == null) {
                return null;
            }
            return BigInteger.valueOf(qty);
        }

        @Override
        public long getNumberOfOrders() {
            // No order count is derived from the map, so -1 is returned in place of one.
            return -1;
        }

        @Override
        public MsgElementDecimal getQuantity() {
            // Reads the same size key as getAggregateQuantity, so a size of 250 comes back as 250
            // from both, only in a different type.
            Long qty = IceDataServiceDataMapper.getInstance().getLong(lvQtyKey,
                    mvDataMap, null);
            if (qty == null) {
                return null;
            }
            return new MsgElementDecimal(qty.longValue());

        }

    }

}

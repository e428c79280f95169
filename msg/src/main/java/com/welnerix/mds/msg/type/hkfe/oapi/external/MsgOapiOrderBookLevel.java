/*
 * Holds one aggregated order book update for a single series and turns it into generic bid and ask
 * level lists. There are two ways to fill it. decodeFromExchange walks tagged sub-items and fills
 * the id, sequence number, price/volume and order count structs. grabFromImage instead takes those
 * structs from a volumes-and-prices message. The decimal place is set separately, through
 * setDecInPremium or decodeSupplementary, and getBidQueue and getAskQueue combine it with the
 * price/volume struct to build Entry objects. The key, security code and series all come from the
 * id struct, so that struct must be set before any of them is read.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.external;

import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBook;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.oapi.MsgOapiObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructDecimalPlace;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructObLevelsId;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructObLevelsNoOfOrders;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructObLevelsPriceVolumes;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructObLevelsSequenceNumber;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSeriesEx;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSubItemHeader;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Oapi specific - pushed message received from market data exchange.
 * 
 */
public class MsgOapiOrderBookLevel extends MsgOapiBaseMessage implements IMsgOapiPriceMessage, IMsgBaseAggregateOrderBook {
    /**
     * One type store shared by every instance, so each message reports itself as an aggregate
     * order book.
     */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.AGGREGATE_ORDER_BOOK);

    /**
     * Single slot filled with the series name by setKey; getKey hands out this same array.
     */
    protected String[] mvKey = new String[1];

    /**
     * The only struct created up front; the others stay null until decoded or grabbed, so
     * setDecInPremium always has an object to write into.
     */
    MsgOapiStructDecimalPlace mvDecimalPlace = new MsgOapiStructDecimalPlace();

    MsgOapiStructObLevelsId mvId = null;

    MsgOapiStructObLevelsSequenceNumber mvSequenceNumber = null;

    MsgOapiStructObLevelsPriceVolumes mvPriceVolumes = null;
    
    MsgOapiStructObLevelsNoOfOrders mvNoOfOrders = null;

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public int getLength() {
        // Adds the sizes of all five structs; the order differs from encode, but the total is the
        // same.
        int lvSize = 0;

        lvSize += getStructLength(mvId);
        lvSize += getStructLength(mvSequenceNumber);
        lvSize += getStructLength(mvPriceVolumes);
        lvSize += getStructLength(mvNoOfOrders);
        lvSize += getStructLength(mvDecimalPlace);

        return lvSize;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public MsgOapiObjectClass getObjectClass() {
        return MsgOapiObjectClass.OAPI_ORDER_BOOK_LEVEL;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.SingleCopyToNew;
    }

    @Override
    public void copyContent(MsgBaseMessage pMessage) {
        // pMessage must be an MsgOapiOrderBookLevel or the cast throws. Only price/volumes and
        // order counts are taken, and id, sequence number and decimal place of this instance stay
        // as they were.
        MsgOapiOrderBookLevel lvMsg = (MsgOapiOrderBookLevel)pMessage;
        mvPriceVolumes = copyStruct(lvMsg.mvPriceVolumes, mvPriceVolumes);
        mvNoOfOrders = copyStruct(lvMsg.mvNoOfOrders, mvNoOfOrders);
    }
    
    @Override
    public MsgOapiStructSeriesEx getSeries() {
        // Throws NullPointerException when no id struct has been decoded or grabbed yet;
        // getSecurityCode and setKey share this precondition.
        return mvId.getSeries();
    }

    public MsgOapiStructDecimalPlace getDecimalPlace() {
        return mvDecimalPlace;
    }

    public MsgOapiStructObLevelsId getId() {
        return mvId;
    }

    public MsgOapiStructObLevelsSequenceNumber getSequenceNumber() {
        return mvSequenceNumber;
    }

    public MsgOapiStructObLevelsPriceVolumes getPriceVolumes() {
        return mvPriceVolumes;
    }

    @Override
    public String getSecurityCode() {
        return mvId.getSeries().getName();
    }

    @Override
    public List<Entry> getBidQueue() {
        // Returns null rather than an empty list when no price/volume struct has arrived; a zero
        // bid mask gives an empty list instead.
        if ( mvPriceVolumes == null ) {
            return null;
        }

        List<Entry> lvList = new ArrayList<Entry>(mvPriceVolumes.getPremiumLevels());
        if ( mvPriceVolumes.getBidMask() == 0 ) {
            return lvList;
        }
        
        // lvIndex moves separately from i because items exist only for levels whose mask bit is
        // set, so the nth set level reads the nth item. With 5 levels and only levels 1 and 3 set,
        // level 1 takes item 0 and level 3 takes item 1.
        int lvIndex = 0;
        for ( int i = 0; i < mvPriceVolumes.getPremiumLevels(); i++ ) {
            if ( MdsMsgUtil.isMaskSet(mvPriceVolumes.getBidMask(), i) ) {
                Entry lvEntry = new Entry();
                MsgOapiStructObLevelsPriceVolumes.Item lvItem = (MsgOapiStructObLevelsPriceVolumes.Item) mvPriceVolumes.getItemList().get(lvIndex);
                // The decimal place is read at call time, so a setDecInPremium call made before
                // this method changes the scale of every entry returned.
                lvEntry.mvDecInPrice = mvDecimalPlace.getDecInPremium();
                lvEntry.mvDemand = lvItem.getDemand();
                lvEntry.mvPremium = lvItem.getPremium();
                lvList.add(lvEntry);
                lvIndex++;
            }
        }

        return lvList;
    }

    @Override
    public List<Entry> getAskQueue() {
        // Same null and empty-list rules as getBidQueue, here keyed on the ask mask.
        if ( mvPriceVolumes == null ) {
            return null;
        }

        List<Entry> lvList = new ArrayList<Entry>(mvPriceVolumes.getPremiumLevels());
        if ( mvPriceVolumes.getAskMask() == 0 ) {
            return lvList;
        }
        
        int lvIndex = 0;
        for ( int i = 0; i < mvPriceVolumes.getPremiumLevels(); i++ ) {
            Entry lvEntry = new Entry();
            MsgOapiStructObLevelsPriceVolumes.Item lvItem = (MsgOapiStructObLevelsPriceVolumes.Item) mvPriceVolumes.getItemList().get(lvIndex);
            lvEntry.mvDecInPrice = mvDecimalPlace.getDecInPremium();
            lvEntry.mvDemand = lvItem.getDemand();
            lvEntry.mvPremium = lvItem.getPremium();
            lvList.add(lvEntry);
            lvIndex++;
        }

        return lvList;
    }
    
    @Override
    public void setDecInPremium(int pValue) {
        // Writes into the shared decimal place struct, which the queue methods read on each call.
        mvDecimalPlace.setDecInPremium(pValue);
    }

    @Override
    protected void setKey() {
        mvKey[0] = mvId.getSeries().getName();
    }

    public void grabFromImage(MsgOapiTotalVolumesAndPrices pMessage) {
        // Takes id, price/volumes and order counts from the image message; sequence number and
        // decimal place keep whatever values they had. setKey runs last because it needs the new
        // id.
        mvId = pMessage.getId();
        mvPriceVolumes = pMessage.getPriceVolumes();
        mvNoOfOrders = pMessage.getNoOfOrder();
        setKey();
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {

        // Encode each component
        encodeStruct(pBuffer, mvDecimalPlace);
        // Decimal place is written first, ahead of id, sequence number, price/volumes and order
        // counts; any reader of this encoded form must follow the same order.
        encodeStruct(pBuffer, mvId);
        encodeStruct(pBuffer, mvSequenceNumber);
        encodeStruct(pBuffer, mvPriceVolumes);
        encodeStruct(pBuffer, mvNoOfOrders);
    }

    @Override
    protected void decodeSupplementary(int pMessageLength, ByteBuffer pBuffer) {
        // Only the decimal place is read here, with false as the from-exchange flag.
        mvDecimalPlace.decode(pBuffer, false);
    }

    @Override
    public MsgBaseMessage decodeFromExchange(int pMessageLength, ByteBuffer pBuffer, boolean pIsFromExchange) throws MsgMessageCodecException {
        // Decode a list of SubItem (pure isolated or grouped)
        int lvBufEndPos = pBuffer.position() + pMessageLength;
        while ( pBuffer.position() < lvBufEndPos ) {

            MsgOapiStructSubItemHeader lvSubItemHeader = new MsgOapiStructSubItemHeader();
            lvSubItemHeader.decode(pBuffer, pIsFromExchange);
            // A non-positive size is rejected before it can be used to skip an unknown sub-item.
            if ( lvSubItemHeader.getSize() <= 0 ) {
                throw new MsgMessageCodecException("Invalid Sub Item Header :" + lvSubItemHeader);
            }

            // Decode the isolated / grouped SubItem
            switch ( lvSubItemHeader.getNamedStruct() ) {
                case 33001:
                    mvSequenceNumber = new MsgOapiStructObLevelsSequenceNumber();
                    mvSequenceNumber.decode(pBuffer, pIsFromExchange);
                    break;
                case 33002:
                    mvId = new MsgOapiStructObLevelsId();
                    mvId.decode(pBuffer, pIsFromExchange);
                    break;
                case 33003:
                    mvPriceVolumes = new MsgOapiStructObLevelsPriceVolumes();
                    mvPriceVolumes.decode(pBuffer, pIsFromExchange);
                    break;
                case 33033:
                    mvNoOfOrders = new MsgOapiStructObLevelsNoOfOrders();
                    mvNoOfOrders.decode(pBuffer, pIsFromExchange);
                    break;
                default:
                    // An unknown named struct, discard it.
                    MdsMsgUtil.skipBuffer(pBuffer, lvSubItemHeader.getSize() - MsgOapiStructSubItemHeader.getStaticLength());
                    break;
            }
        }

        return this;
    }

    @Override
    public String toString() {
        return "MsgOapiOrderBookLevel [" + mvDecimalPlace + ", " + mvId + ", " + mvSequenceNumber + ", " + mvPriceVolumes + ", " + mvNoOfOrders + "]";
    }
    
    /**
     * One price level seen through the aggregate order book interface; the enclosing queue methods
     * set its fields directly.
     */
    public static class Entry implements IMsgBaseAggregateOrderBook.Entry {
        protected int mvPremium;
        protected long mvDemand;
        protected long mvNoOfOrders;
        
        protected int mvDecInPrice;

        @Override
        public BigInteger getAggregateQuantity() {
            // Aggregate quantity and quantity both come from the same demand value.
            return BigInteger.valueOf(mvDemand);
        }
        
        @Override
        public MsgElementDecimal getPrice() {
            // Pairs the raw integer premium with the decimal place count copied in when the entry
            // was built.
            return new MsgElementDecimal(mvPremium, mvDecInPrice);
        }

        @Override
        public MsgElementDecimal getQuantity() {
            return new MsgElementDecimal(mvDemand);
        }
        
        @Override
        public long getNumberOfOrders() {
            return mvNoOfOrders;
        }
        
        @Override
        public String toString() {
            return mvPremium + "|" + mvDemand + "|" + mvNoOfOrders;
        }
    }
}

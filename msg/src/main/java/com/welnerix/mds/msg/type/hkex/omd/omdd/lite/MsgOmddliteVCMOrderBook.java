/*
 * Holds a bid and an ask order book of svBookLength (ten) slots for one series, and writes it to
 * and reads it from a byte buffer. The two MsgOmdQueue fields are the shared state. processUpdate
 * writes add-order messages into them by one-based book position, getBidQueue and getAskQueue
 * expose them as maps keyed by slot index, and encodeQueue and decodeQueue write and read them as
 * fixed-size slot records. Empty slots are written as zeroed records and dropped again on decode
 * because their quantity is zero. The price decimal count is decoded before the queues, so every
 * decoded Entry carries it.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd.lite;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseOddLotOrderBook;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdQueue;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddAddOrder;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * OmddliteVCMOrderBook message
 */
public class MsgOmddliteVCMOrderBook extends MsgOmddBaseMessage implements IMsgBaseOddLotOrderBook {
    /** number of entries in MsgOmddliteVCMOrderBook.Entry queues */
    private static int svBookLength = 10;
    /** type store for this message instances*/
    private static final MsgMessageTypeStore svMessageTypeStore = new MsgMessageTypeStore(MsgMessageType.ODD_LOT_ORDER_BOOK);
    /** key array  - containing the value for the series name*/
    private String[] mvKey = new String[1];
    /** series OrderbookID */
    private long mvOrderbookID;
    /** bid entries */
    private final MsgOmdQueue<MsgOmddliteVCMOrderBook.Entry> mvBidEntries = new MsgOmdQueue<>(EntryArrayCreator.svInstance);
    /** ask entries */
    private final MsgOmdQueue<MsgOmddliteVCMOrderBook.Entry> mvAskEntries = new MsgOmdQueue<>(EntryArrayCreator.svInstance);

    /**
     * Default constructor
     */
    public MsgOmddliteVCMOrderBook() {
    }

    /**
     * Constructor
     *
     * @param pOrderbookID    OrderbookID
     * @param pSeriesName      series name
     */
    public MsgOmddliteVCMOrderBook(long pOrderbookID, String pSeriesName) {
    	mvOrderbookID = pOrderbookID;
        mvSeriesName = pSeriesName;
        // Must run after the series name is stored, since the key array is filled from
        // mvSeriesName.
        setKey();
    }

    /**
     * Get the Instrument symbol.
     *
     * @return the Instrument symbol
     */
    public String getSecurityCode() {
        return mvSeriesName;
    }

    @Override
    public Map<BigInteger, ? extends MsgOmddliteVCMOrderBook.Entry> getBidQueue() {
        // Keys are zero-based slot indexes, not the one-based book positions used by
        // processUpdate. Null slots are skipped, so keys can have gaps: with slots 0 and 2 filled,
        // the map holds keys 0 and 2 only. A new map is built on each call.
        Map<BigInteger, MsgOmddliteVCMOrderBook.Entry> lvBidQueue = new HashMap<>(svBookLength);
        MsgOmddliteVCMOrderBook.Entry[] lvArray = mvBidEntries.array();
        for (int i = 0; i < lvArray.length; i++) {
            if (lvArray[i] != null) {
                lvBidQueue.put(BigInteger.valueOf(i), lvArray[i]);
            }
        }
        return lvBidQueue;
    }

    @Override
    public Map<BigInteger, ? extends MsgOmddliteVCMOrderBook.Entry> getAskQueue() {
        // Builds the same index-keyed, null-skipping view as getBidQueue, taken from the ask
        // queue.
        Map<BigInteger, MsgOmddliteVCMOrderBook.Entry> lvAskQueue = new HashMap<>(svBookLength);
        MsgOmddliteVCMOrderBook.Entry[] lvArray = mvAskEntries.array();
        for (int i = 0; i < lvArray.length; i++) {
            if (lvArray[i] != null) {
                lvAskQueue.put(BigInteger.valueOf(i), lvArray[i]);
            }
        }
        return lvAskQueue;
    }

    @Override
    public Long getOrderbookID() {
        return mvOrderbookID;
    }

    /**
     * Returns the internal array itself, so a caller writing into it changes this message's key.
     */
    public String[] getKey() {
        return  mvKey;
    }

    public MsgMessageTypeStore getType() {
        return svMessageTypeStore;
    }

    public IMsgObjectClass getObjectClass() {
        return MsgOmdObjectClass.OMDD_LITE_VCM_ORDER_BOOK;
    }

    /**
     * The size is fixed and does not depend on how many slots are filled: with svBookLength of 10
     * it is 14 + 19 × 20 + 32 = 426. The 19 bytes match the five fields encodeQueue writes per
     * slot: 8 + 4 + 4 + 1 + 2.
     */
    public int getLength() {

        // each queue entry takes 19 bytes
        return 14 + 19*(svBookLength*2) + 32;
    }

    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    @Override
    protected void setKey() {
        mvKey[0] = mvSeriesName;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // Field order here must match decodeInternal exactly: series name, orderbook id as
        // unsigned 32-bit, price decimals as unsigned 16-bit, then the bid queue before the ask
        // queue.
        encodeSeriesName(pBuffer);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvOrderbookID);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvNumberOfDecimalsPrice);
        encodeQueue(pBuffer, mvBidEntries);
        encodeQueue(pBuffer, mvAskEntries);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        decodeSeriesName(pBuffer);
        mvOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);
        // Decoded before the queues because decodeQueue passes mvNumberOfDecimalsPrice into every
        // Entry it builds.
        mvNumberOfDecimalsPrice = UtlMsgByteBuffer.getUInt16(pBuffer);
        decodeQueue(pBuffer, mvBidEntries);
        decodeQueue(pBuffer, mvAskEntries);
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // There is no shortened path: minimal decoding reads every field, the same as
        // decodeInternal.
        return decodeInternal(pMessageLength, pBuffer);
    }

    private void encodeQueue(ByteBuffer pBuffer, MsgOmdQueue<MsgOmddliteVCMOrderBook.Entry> pQueue) {
        // The count written is always svBookLength, not the number of filled slots, so each queue
        // takes 4 + 19 × 10 = 194 bytes.
        UtlMsgByteBuffer.putInt32(pBuffer, svBookLength);

        for (MsgOmddliteVCMOrderBook.Entry lvEntry : pQueue.array()) {
            if (lvEntry == null) {
                // An empty slot is written as an all-zero record, and its zero quantity is what
                // decodeQueue uses to leave the slot empty again.
                UtlMsgByteBuffer.putUInt64(pBuffer, BigInteger.ZERO);
                UtlMsgByteBuffer.putInt32(pBuffer, 0);
                UtlMsgByteBuffer.putUInt32(pBuffer, 0L);
                UtlMsgByteBuffer.putUInt8(pBuffer, (short)0);
                UtlMsgByteBuffer.putUInt16(pBuffer, 0);
            } else {
                UtlMsgByteBuffer.putUInt64(pBuffer, lvEntry.mvOrderID);
                UtlMsgByteBuffer.putInt32(pBuffer, lvEntry.mvPrice);
                UtlMsgByteBuffer.putUInt32(pBuffer, lvEntry.mvQuantity);
                UtlMsgByteBuffer.putUInt8(pBuffer, lvEntry.mvLotType);
                UtlMsgByteBuffer.putUInt16(pBuffer, lvEntry.mvOrderType);
            }
        }
    }

    private void decodeQueue(ByteBuffer pBuffer, MsgOmdQueue<MsgOmddliteVCMOrderBook.Entry> pQueue) {
        // The count comes from the buffer, not from svBookLength; a zero or negative count reads
        // no records.
        int lvSize = UtlMsgByteBuffer.getInt32(pBuffer);
        for (int i = 0; i < lvSize; i++) {
            // Each record is read in full before the checks below. Records beyond the book length
            // or with zero quantity still advance the buffer, so the ask queue starts at the right
            // offset. The arguments are evaluated left to right, matching encodeQueue's field
            // order.
            MsgOmddliteVCMOrderBook.Entry lvEntry = new MsgOmddliteVCMOrderBook.Entry(UtlMsgByteBuffer.getUInt64(pBuffer),
                                                    UtlMsgByteBuffer.getInt32(pBuffer),
                                                    UtlMsgByteBuffer.getUInt32(pBuffer),
                                                    UtlMsgByteBuffer.getUInt8(pBuffer),
                                                    UtlMsgByteBuffer.getUInt16(pBuffer),
                                                    mvNumberOfDecimalsPrice);
            // Only indexes inside the queue array are written, and zero-quantity records are not
            // stored.
            if (i < svBookLength && lvEntry.getQuantity() != 0) {
                pQueue.set(i, lvEntry);
            }
        }
    }

    public void processUpdate(MsgOmddAddOrder pMessage) {
        long lvPosition = pMessage.getOrderBookPosition();
        // Book positions are one-based: a position of 0, or one above svBookLength such as 11 with
        // a length of 10, is ignored without error.
        if (lvPosition < 1 || lvPosition > svBookLength) {
            return;
        }
        // Side 0 selects the bid queue; any other side value goes to the ask queue.
        MsgOmdQueue<MsgOmddliteVCMOrderBook.Entry> lvQueue = pMessage.getSide() == 0 ? mvBidEntries : mvAskEntries;
        // Converts to a zero-based slot, e.g. position 3 becomes index 2.
        int lvIndex = (int) (lvPosition - 1);
        // The entry takes the current mvNumberOfDecimalsPrice, so a later change to that field
        // does not alter the scale of entries already stored.
        MsgOmddliteVCMOrderBook.Entry lvNewEntry = new MsgOmddliteVCMOrderBook.Entry(pMessage.getOrderID(), pMessage.getPrice(),
                                pMessage.getQuantity(), pMessage.getLotType(), pMessage.getOrderType(), mvNumberOfDecimalsPrice);

        // An occupied slot goes through the queue's add and an empty slot through set; this null
        // check decides which.
        if (lvQueue.array()[lvIndex] != null) {
            lvQueue.add(lvIndex, lvNewEntry);
        } else {
            lvQueue.set(lvIndex, lvNewEntry);
        }
    }

    /**
     * Clear Order Book
     */
    public void clear() {
        mvBidEntries.clear();
        mvAskEntries.clear();
    }

    /**
     * Create the string representation for order book entries
     *
     * @param pEntries bids/asks entries
     * @return string representation for order book entries.
     */
    private String toString(MsgOmdQueue<MsgOmddliteVCMOrderBook.Entry> pEntries) {
        // Null slots are skipped, so the printed list shows filled entries in slot order without
        // their positions.
        boolean lvIsFirstEntry = true;
        StringBuilder lvStringBuilder = new StringBuilder("[");
        for (MsgOmddliteVCMOrderBook.Entry lvEntry : pEntries.array()) {
            if (lvEntry != null) {
                if (lvIsFirstEntry) {
                    lvIsFirstEntry = false;
                } else {
                    lvStringBuilder.append(", ");
                }
                lvStringBuilder.append(lvEntry.toString());
            }
        }
        lvStringBuilder.append("]");
        return lvStringBuilder.toString();
    }


    @Override
    public String toString() {
        String lvString = getClass().getSimpleName() + "(" + getSeqNum() + ")"
                            + "{SeriesName:" + mvSeriesName
                            + ", OrderbookID:" + mvOrderbookID
                            + ", NumberOfDecimalsPrice:" + mvNumberOfDecimalsPrice;
        lvString += ", BidEntries:" + toString(mvBidEntries);
        lvString += ", AskEntries:" + toString(mvAskEntries);
        return lvString + "}";
    }

    /**
     * Order entry creator for OmdQueue
     */
    private static final class EntryArrayCreator implements MsgOmdQueue.EntryArray<MsgOmddliteVCMOrderBook.Entry> {
        /** creator instance*/
        static final MsgOmddliteVCMOrderBook.EntryArrayCreator svInstance = new MsgOmddliteVCMOrderBook.EntryArrayCreator();

        @Override
        public MsgOmddliteVCMOrderBook.Entry[] newEmptyArray() {
            // Each queue's array is sized to svBookLength, the same value encodeQueue writes as
            // the count and processUpdate uses as the upper bound.
            return new MsgOmddliteVCMOrderBook.Entry[MsgOmddliteVCMOrderBook.svBookLength];
        }
    }

    /**
     * Order entry in the order book
     */
    public static final class Entry implements IMsgBaseOddLotOrderBook.Entry {
        /** OrderID */
        final BigInteger mvOrderID;
        /** Price */
        final int mvPrice;
        /** Quantity */
        final long mvQuantity;
        /** LotType */
        final short mvLotType;
        /** OrderType */
        final int mvOrderType;
        /** NumberOfDecimalsPrice*/
        final int mvNumberOfDecimalsPrice;

        /**
         * Entry Constructor
         * @param pOrderID order id
         * @param pPrice order price
         * @param pQuantity order quantity
         * @param pLotType lot type
         * @param pOrderType order type
         * @param pNumberOfDecimalsPrice  NumberOfDecimalsPrice
         */
        public Entry(BigInteger pOrderID, int pPrice, long pQuantity, short pLotType, int pOrderType,
        			 int pNumberOfDecimalsPrice) {
            mvOrderID = pOrderID;
            mvPrice = pPrice;
            mvQuantity = pQuantity;
            mvLotType = pLotType;
            mvOrderType = pOrderType;
            mvNumberOfDecimalsPrice = pNumberOfDecimalsPrice;
        }

        /**
         * Get the OrderID
         * @return OrderID
         */
        public BigInteger getOrderID() {
            return mvOrderID;
        }

        /**
         * Get the Price.
         *
         * @return Price
         */
        public MsgElementDecimal getPrice() {
            // Builds a new decimal element on each call from the raw integer price and the decimal
            // count captured when the entry was made.
            return new MsgElementDecimal(mvPrice, mvNumberOfDecimalsPrice);
        }

        /**
         * Get the Quantity.
         *
         * @return Quantity
         */
        public Long getQuantity() {
            return mvQuantity;
        }

        /**
         * Get the BrokerID.
         * Always null for this entry.
         *
         * @return BrokerID
         */
        @Override
        public Integer getBrokerID() {
            return null;
        }

        @Override
        public String toString() {
            // Prints the raw integer price, not the scaled value returned by getPrice.
            return "{OrderID:" + mvOrderID
                    + ", Price:" + mvPrice
                    + ", Quantity:" + mvQuantity
                    + ", LotType:" + mvLotType
                    + ", OrderType:" + mvOrderType
                    + "}";
        }
    }

}

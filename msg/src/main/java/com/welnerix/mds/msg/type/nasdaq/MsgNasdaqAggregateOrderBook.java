/*
 * Holds a one-level aggregate order book for one security, a best bid and a best ask, and converts
 * it to and from a fixed 40-byte binary layout. It is either built from best bid/ask entries by
 * the three-argument constructor or filled by decodeInternal from a buffer. Encoding writes the
 * 8-byte security code, then the bid level, then the ask level, and decoding reads them back in
 * that same order. An absent side is written as a zero price and zero quantity and comes back as a
 * null element in its queue.
 */
package com.welnerix.mds.msg.type.nasdaq;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBook;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MsgNasdaqAggregateOrderBook extends MsgNasdaqBaseMessage implements IMsgBaseAggregateOrderBook {

    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.AGGREGATE_ORDER_BOOK);

    /**
     * Number of price levels per side; getLength, encodeQueue and decodeQueue all size their work
     * by it, so each queue must hold at least this many elements before encode is called.
     */
    private static final short svBookLength = 1;

    /**
     * Single-element key, set by setKey to the trimmed security code.
     */
    protected String[] mvKey = new String[svBookLength];

    private String mvSecurityCode = "";
    private List<Entry> mvBidQueue = new ArrayList<Entry>(svBookLength);
    private List<Entry> mvAskQueue = new ArrayList<Entry>(svBookLength);

    public MsgNasdaqAggregateOrderBook() {
    }

    /**
     * Copies price and aggregate quantity from each best bid/ask entry into a new Entry; a null
     * side is stored as a null element, so both queues still hold one element for encodeQueue.
     * setKey runs after the code is assigned so the key reflects it.
     */
    public MsgNasdaqAggregateOrderBook(String pSecurityCode, IMsgBaseBestBidAsk.Entry pBestBid, IMsgBaseBestBidAsk.Entry pBestAsk) {

        mvSecurityCode = pSecurityCode;
        setKey();

        Entry bestBid = (pBestBid == null ? null : new Entry(pBestBid.getPrice().getValue(), pBestBid.getAggregateQuantity()));
        mvBidQueue.add(bestBid);

        Entry bestAsk = (pBestAsk == null ? null : new Entry(pBestAsk.getPrice().getValue(), pBestAsk.getAggregateQuantity()));
        mvAskQueue.add(bestAsk);
    }

    @Override
    protected void setKey() {
        mvKey[0] = getSecurityCode();
    }

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgNasdaqObjectClass.NASDAQ_AGGREGATE_ORDER_BOOK;
    }

    @Override
    public String getSecurityCode() {
        return mvSecurityCode.trim();
    }

    @Override
    public List<Entry> getBidQueue() {
        return mvBidQueue;
    }

    @Override
    public List<Entry> getAskQueue() {
        return mvAskQueue;
    }

    @Override
    public int getLength() {
        // With one level per side this is 8 + 16 + 16 = 40 bytes, each level being an 8-byte price
        // plus an 8-byte quantity.
        return 8 // Security code
                + (16 * svBookLength) // Bid Price & QTY
                + (16 * svBookLength); // Ask Price & QTY
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // The untrimmed code is written here, while getSecurityCode and the key use the trimmed
        // form.
        UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8);

        encodeQueue(pBuffer, mvBidQueue);

        encodeQueue(pBuffer, mvAskQueue);
    }

    private void encodeQueue(ByteBuffer pBuffer, List<Entry> pQueue) {
        for (int i = 0; i < svBookLength; ++i) {
            // ArrayList.get throws if the queue holds fewer than svBookLength elements; a null
            // element stands for an empty side.
            Entry entry = pQueue.get(i);
            // since we create aggregate order book from depth-1 aggregate, so we don't have level infomation
            UtlMsgByteBuffer.putDecimal64(pBuffer, (entry == null ? 0 : entry.getPrice().getValue().doubleValue()));
            UtlMsgByteBuffer.putUInt64(pBuffer, (entry == null ? BigInteger.ZERO : entry.getAggregateQuantity()));
        }
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8);

        decodeQueue(pBuffer, mvBidQueue);

        decodeQueue(pBuffer, mvAskQueue);

        return this;
    }

    private void decodeQueue(ByteBuffer pBuffer, List<Entry> pQueue) {
        for (int i = 0; i < svBookLength; ++i) {
            double price = UtlMsgByteBuffer.getDecimal64(pBuffer);
            BigInteger qty = UtlMsgByteBuffer.getUInt64(pBuffer);

            Entry entry = null;
            // A zero price, as written for a null entry, or a negative one decodes to null, so an
            // empty side survives a round trip and the quantity read with it is dropped.
            if (price > 0) {
                entry = new Entry(BigDecimal.valueOf(price), qty);
            }

            // For a message made by the no-argument constructor the list starts empty, so level i
            // lands at position i.
            pQueue.add(i, entry);
        }
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Minimal decoding reads the same fields as a full decode.
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + getHeaderInformation() + ")[SecurityCode=" + mvSecurityCode + ";BidQueue=" + Arrays.deepToString(mvBidQueue.toArray())
                + ";AskQueue=" + Arrays.deepToString(mvAskQueue.toArray()) + "]";
    }

    /**
     * Price and size pair for one level; only aggregated levels are carried, so no order count is
     * known.
     */
    public static class Entry implements IMsgBaseAggregateOrderBook.Entry {

        private BigDecimal mvPrice = null;
        private BigInteger mvSize = null;

        public Entry() {
        }

        public Entry(BigDecimal pPrice, BigInteger pSize) {
            mvPrice = pPrice;
            mvSize = pSize;
        }

        @Override
        public MsgElementDecimal getPrice() {
            // A new wrapper is built on each call, or null is returned when no price was set.
            return mvPrice == null ? null : new MsgElementDecimal(mvPrice);
        }

        @Override
        public MsgElementDecimal getQuantity() {
            return mvSize == null ? null : new MsgElementDecimal(mvSize);
        }

        @Override
        public BigInteger getAggregateQuantity() {
            return mvSize;
        }

        @Override
        public long getNumberOfOrders() {
            // No order count is kept, so every entry reports -1.
            return -1;
        }

        @Override
        public String toString() {
            return mvPrice + "," + mvSize;
        }
    }
}

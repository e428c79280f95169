/*
 * Collects buy-side and sell-side turnover for one security and records snapshots of the running
 * totals as a timestamped series. The series can be sent as a binary message or shown as JSON
 * rows. Trades feed updateTrade, which grows the two sums, and flush appends one entry holding
 * both sums rounded to three decimals. clear resets the sums and the series. encode writes the
 * exchange ID, the security code, an entry count and then the entries, and decodeInternal reads
 * them back in that same order; each entry is a 24-byte block of a timestamp and two sums scaled
 * by 1000.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMoneyFlow;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.web.IMsgJsonItem;
import com.welnerix.mds.msg.type.web.MsgJsonLinkedList;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.util.List;

public class MsgMdsMoneyFlow extends MsgBaseMessage implements
        IMsgBaseMoneyFlow {

    /**
     * Static and shared, so getType returns the same store object for every money flow message.
     */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(
            MsgMessageType.MONEY_FLOW);

    /**
     * Holds a single key element, the security code, which setKey fills; getKey returns this array
     * itself rather than a copy.
     */
    protected String[] mvKey = new String[1];

    /** The mv exchange id. */
    protected MsgExchangeID mvExchangeID;

    /** The mv security code. */
    protected String mvSecurityCode;

    /** The recorded money flow entries. */
    protected List<IMsgBaseMoneyFlow.IMoneyFlow> mvDataList = new MsgJsonLinkedList<IMsgBaseMoneyFlow.IMoneyFlow>() {

        // Column names for JSON output. Their order must stay in step with the array that
        // MoneyFlow.toJsonValue builds.
        @Override
        protected String[] getJsonHeader() {
            return new String[] { "timestamp", "bidSum", "askSum" };
        }
    };

    /**
     * Running bid-side turnover since construction or the last clear. flush does not reset it, so
     * every snapshot is cumulative rather than per interval.
     */
    protected BigDecimal mvBidSum = new BigDecimal(0);

    protected BigDecimal mvAskSum = new BigDecimal(0);

    /**
     * Instantiates a new money flow.
     * 
     * @param pSymbol
     *            the symbol
     */
    public MsgMdsMoneyFlow(MsgSymbol pSymbol) {
        mvExchangeID = pSymbol.getExchangeID();
        mvSecurityCode = pSymbol.getKey();
        setKey();
    }

    /**
     * Turnover is added only for Bid or Ask; any other side value leaves both sums unchanged.
     */
    public void updateTrade(BigDecimal turnover, MsgElementSide direction) {
        if (direction == MsgElementSide.Bid)
            mvBidSum = mvBidSum.add(turnover);
        if (direction == MsgElementSide.Ask)
            mvAskSum = mvAskSum.add(turnover);
    }

    /**
     * Example: a bid sum of 10.0005 rounds half-even to 10.000, and 10.0015 rounds to 10.002.
     * Every stored sum therefore has exactly three decimals, and encode's three-place shift turns
     * it into a whole number.
     */
    public void flush(long timestamp) {
        add(timestamp, mvBidSum.setScale(3, RoundingMode.HALF_EVEN),
                mvAskSum.setScale(3, RoundingMode.HALF_EVEN));
    }

    /**
     * Resets both sums and drops every recorded snapshot, so the next flush starts a fresh series.
     */
    public void clear() {
        mvBidSum = new BigDecimal(0);
        mvAskSum = new BigDecimal(0);
        mvDataList.clear();
    }

    /**
     * add.
     * 
     * @param timestamp
     *            the timestamp
     * @param bidSum
     *            the bid sum
     * @param askSum
     *            the ask sum
     */
    public void add(long timestamp, BigDecimal bidSum, BigDecimal askSum) {
        mvDataList.add(new MoneyFlow(timestamp, bidSum, askSum));
    }

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public int getLength() {
        // Must match what encode writes: 2 plus the length for each Int16-prefixed string, 4 for
        // the entry count, and 24 per entry (three 8-byte values). Example: a 2-character exchange
        // ID, a 3-character code and two entries give 2+2+2+3+4+48 = 61.
        return 2 + mvExchangeID.toString().length() + 2
                + mvSecurityCode.length() + 4 + mvDataList.size() * 24;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgMdsObjectClass.MDS_MONEY_FLOW;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    @Override
    protected void setKey() {
        mvKey[0] = mvSecurityCode;
    }

    @Override
    public MsgExchangeID getExchangeID() {
        return mvExchangeID;
    }

    @Override
    public String getSecurityCode() {
        return mvSecurityCode;
    }

    @Override
    public List<IMsgBaseMoneyFlow.IMoneyFlow> getFlowList() {
        return mvDataList;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer,
                mvExchangeID.toString());
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvSecurityCode);
        UtlMsgByteBuffer.putInt32(pBuffer, mvDataList.size());
        // The cast relies on every list entry being a MoneyFlow, which is the only type that add
        // and decodeInternal put into the list.
        for (IMsgBaseMoneyFlow.IMoneyFlow IFlow : mvDataList) {
            MoneyFlow moneyFlow = (MoneyFlow) IFlow;
            moneyFlow.encode(pBuffer);
        }
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength,
            ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Reads the fields in exactly the order encode writes them; changing the order on only one
        // side breaks the format.
        mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer
                .getDynamicStringWithInt16(pBuffer));
        mvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        int size = UtlMsgByteBuffer.getInt32(pBuffer);
        // size is the 32-bit count that encode wrote, and each MoneyFlow(pBuffer) consumes 24
        // bytes from the buffer.
        for (int i = 0; i < size; i++) {
            mvDataList.add(new MoneyFlow(pBuffer));
        }
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength,
            ByteBuffer pBuffer) throws MsgMessageCodecException {
        // There is no reduced form for this message, so a minimal decode performs the full decode.
        return decode(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[ExchangeID=" + mvExchangeID
                + ",Code=" + mvSecurityCode + "]";
    }

    /**
     * One snapshot in the series: a timestamp together with the bid and ask sums at that moment.
     */
    protected static class MoneyFlow implements IMsgBaseMoneyFlow.IMoneyFlow,
            IMsgJsonItem {
        /** The timestamp. */
        private long timestamp;

        /** The BidSum. */
        private BigDecimal BidSum;

        /** The AskSum. */
        private BigDecimal AskSum;

        public MoneyFlow(long timestamp, BigDecimal BidSum, BigDecimal AskSum) {
            this.timestamp = timestamp;
            this.BidSum = BidSum;
            this.AskSum = AskSum;
        }

        /**
         * Reverses encode by shifting each stored integer three places left, so 10000 is read back
         * as 10.000.
         */
        public MoneyFlow(ByteBuffer pBuffer) {
            timestamp = UtlMsgByteBuffer.getInt64(pBuffer);
            BidSum = new BigDecimal(UtlMsgByteBuffer.getUInt64(pBuffer))
                    .movePointLeft(3);
            AskSum = new BigDecimal(UtlMsgByteBuffer.getUInt64(pBuffer))
                    .movePointLeft(3);
        }

        // Sums are written as integers scaled by 10^3
        public void encode(ByteBuffer pBuffer) {
            UtlMsgByteBuffer.putInt64(pBuffer, timestamp);
            UtlMsgByteBuffer.putInt64(pBuffer, BidSum.movePointRight(3)
                    .longValue());
            UtlMsgByteBuffer.putInt64(pBuffer, AskSum.movePointRight(3)
                    .longValue());
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        /**
         * Each call wraps the stored BigDecimal in a new MsgElementDecimal.
         */
        @Override
        public MsgElementDecimal getBidSum() {
            return new MsgElementDecimal(BidSum);
        }

        @Override
        public MsgElementDecimal getAskSum() {
            return new MsgElementDecimal(AskSum);
        }

        @Override
        public Object toJsonValue() {
            // The positional order matches the JSON header: timestamp, bidSum, askSum.
            return new Object[] { getTimestamp(), getBidSum(), getAskSum() };
        }

        @Override
        public String toString() {
            // toPlainString keeps the sums out of exponent notation in the pipe-separated text.
            return timestamp + "|" + BidSum.toPlainString() + "|"
                    + AskSum.toPlainString();
        }
    }
}

/*
 * Decodes one security-dynamic body into a flat set of fields and three repeating groups, then
 * exposes them through getters. decodeInternal asks MsgCcogmdMessageParser for the body block,
 * takes the raw bytes of the SCTY_DYN_INFO field and reads them strictly in sequence, so the order
 * of the reads is the byte layout. Three counts read in the fixed part (ticker count, bid item
 * count, ask item count) size the trailing ticker and broker-queue loops, so they must be read
 * before those loops. Every list is cleared before it is refilled, so one instance can be decoded
 * again, and the getters hand out those same live lists. The single-element key array returned by
 * getKey holds the security code as text once setKey has run.
 */
package com.welnerix.mds.msg.type.hkex.ccogmd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.ccogmd.MsgCcogmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.ccogmd.message.messageblock.MsgCcogmdMessageBodyBlock;
import com.welnerix.mds.msg.type.hkex.ccogmd.message.messageblock.MsgCcogmdMessageParser;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Deserialized representation of the {@code SecurityDynamic} message.
 */
public class MsgCcogmdSecurityDynamic extends MsgCcogmdBaseMessage {
    /**
     * Static, so one type store is shared by every instance, and getType returns this same object
     * on each call.
     */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_DYNAMIC);

    @Override
    public String[] getKey() {
        // Returns the array itself, so a later setKey call changes what earlier callers already
        // hold.
        return mvKey;
    }

    @Override
    public int getLength() {
        // Reports 0 whatever has been decoded; the length value read from the body is kept
        // separately in mvDataLength.
        return 0;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgCcogmdObjectClass.CCOGMD_SECURITY_DYNAMIC_INFORMATION;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    @Override
    protected void setKey() {
        // Fills the single key slot with the decimal text of the security code; before any decode
        // mvSctyCode is 0, so the key would be "0", and a code of 5 gives "5".
        mvKey[0] = String.valueOf(mvSctyCode);
    }

    /*
    MESSAGE BODY FIELDS
     */

    protected String[] mvKey = new String[1];


    /**
     * Unsigned 32-bit reads land in long because values above 2147483647 do not fit an int; the
     * other long fields read with getUInt32 follow the same rule.
     */
    protected long mvDataLength;
    protected long mvTime;
    protected long mvSctyCode;
    protected int mvLatestTradePrice;
    protected String mvLatestTradePriceType;
    protected int mvOpeningPrice;
    /**
     * Unsigned 64-bit reads are held as BigInteger because values above Long.MAX_VALUE cannot fit
     * a long; the share counts, shares traded and turnover use the same type.
     */
    protected BigInteger mvIEV;
    protected int mvBestBidPrice;
    /**
     * Filled with exactly ten entries on each decode, paired by index with mvNumOfShareBid; the
     * initial capacity of 10 matches that loop, so the list does not need to grow.
     */
    protected List<Integer> mvNumOfOrderBid = new ArrayList<>(10);
    protected List<BigInteger> mvNumOfShareBid = new ArrayList<>(10);
    protected int mvBestAskPrice;
    /**
     * Same ten-entry shape as the bid lists, paired by index with mvNumOfShareAsk.
     */
    protected List<Integer> mvNumOfOrderAsk = new ArrayList<>(10);
    protected List<BigInteger> mvNumOfShareAsk = new ArrayList<>(10);
    protected BigInteger mvShareTraded;
    protected BigInteger mvTurnover;
    protected int mvHighestTradePrice;
    protected int mvLowestTradePrice;
    /**
     * Sets how many TradeTicker entries decodeInternal reads after the fixed fields; a zero or
     * negative value leaves mvTradeTickers empty.
     */
    protected short mvTickerCount;
    protected String mvMoreFlagBid;
    /**
     * Number of BrokerQueueItem entries read into mvBrokerQueueBid; mvNumOfAskItem plays the same
     * role for mvBrokerQueueAsk.
     */
    protected short mvNumOfBidItem;
    protected String mvMoreFlagAsk;
    protected short mvNumOfAskItem;
    protected String mvSessionType;
    protected String mvTradingStatus;
    protected String mvTradingStatusDesc;
    protected long mvTradingStatusStartDate;
    protected long mvTradingStatusStartTime;
    protected long mvTradingStatusEndDate;
    protected long mvTradingStatusEndTime;
    protected String mvInstrumentType;
    protected String mvBwtInfoStatus;
    protected String mvBwtPremiumInd;
    protected String mvBwtGearingRatioInd;
    protected String mvBwtImpliedVolatilityInd;
    protected String mvBwtUnderlyingIndexInd;
    protected String mvBwtUnderlyingValueInd;
    protected int mvBwtPremium;
    protected int mvBwtGearingRatio;
    protected short mvBwtImpliedVolatility;
    protected int mvBwtUnderlyingIndex;
    protected int mvBwtUnderlyingValue;
    protected short mvEqtPeRatio;
    protected int mvBndAccruedInterest;
    protected String mvBndInfoStatus;
    protected String mvBndYieldToMaturityInd;
    protected int mvBndCurrentYield;
    protected int mvBndYieldToMaturity;
    protected int mvWntPremium;

    /**
     * These capacities are only starting sizes; each list grows to whatever count the message
     * carries.
     */
    protected List<TradeTicker> mvTradeTickers = new ArrayList<>(15);
    protected List<BrokerQueueItem> mvBrokerQueueBid = new ArrayList<>(40);
    protected List<BrokerQueueItem> mvBrokerQueueAsk = new ArrayList<>(40);

    public long getDataLength() {
        return mvDataLength;
    }

    public long getTime() {
        return mvTime;
    }

    public long getSctyCode() {
        return mvSctyCode;
    }

    public int getLatestTradePrice() {
        return mvLatestTradePrice;
    }

    public String getLatestTradePriceType() {
        return mvLatestTradePriceType;
    }

    public int getOpeningPrice() {
        return mvOpeningPrice;
    }

    public BigInteger getIEV() {
        return mvIEV;
    }

    public int getBestBidPrice() {
        return mvBestBidPrice;
    }

    /**
     * List getters return the live lists, which the next decode clears and refills, so callers
     * that need a stable snapshot must copy them.
     */
    public List<Integer> getNumOfOrderBid() {
        return mvNumOfOrderBid;
    }

    public List<BigInteger> getNumOfShareBid() {
        return mvNumOfShareBid;
    }

    public int getBestAskPrice() {
        return mvBestAskPrice;
    }

    public List<Integer> getNumOfOrderAsk() {
        return mvNumOfOrderAsk;
    }

    public List<BigInteger> getNumOfShareAsk() {
        return mvNumOfShareAsk;
    }

    public BigInteger getShareTraded() {
        return mvShareTraded;
    }

    public BigInteger getTurnover() {
        return mvTurnover;
    }

    public int getHighestTradePrice() {
        return mvHighestTradePrice;
    }

    public int getLowestTradePrice() {
        return mvLowestTradePrice;
    }

    public short getTickerCount() {
        return mvTickerCount;
    }

    public String getMoreFlagBid() {
        return mvMoreFlagBid;
    }

    public short getNumOfBidItem() {
        return mvNumOfBidItem;
    }

    public String getMoreFlagAsk() {
        return mvMoreFlagAsk;
    }

    public short getNumOfAskItem() {
        return mvNumOfAskItem;
    }

    public String getSessionType() {
        return mvSessionType;
    }

    public String getTradingStatus() {
        return mvTradingStatus;
    }

    public String getTradingStatusDesc() {
        return mvTradingStatusDesc;
    }

    public long getTradingStatusStartDate() {
        return mvTradingStatusStartDate;
    }

    public long getTradingStatusStartTime() {
        return mvTradingStatusStartTime;
    }

    public long getTradingStatusEndDate() {
        return mvTradingStatusEndDate;
    }

    public long getTradingStatusEndTime() {
        return mvTradingStatusEndTime;
    }

    public String getInstrumentType() {
        return mvInstrumentType;
    }

    public String getBwtInfoStatus() {
        return mvBwtInfoStatus;
    }

    public String getBwtPremiumInd() {
        return mvBwtPremiumInd;
    }

    public String getBwtGearingRatioInd() {
        return mvBwtGearingRatioInd;
    }

    public String getBwtImpliedVolatilityInd() {
        return mvBwtImpliedVolatilityInd;
    }

    public String getBwtUnderlyingIndexInd() {
        return mvBwtUnderlyingIndexInd;
    }

    public String getBwtUnderlyingValueInd() {
        return mvBwtUnderlyingValueInd;
    }

    public int getBwtPremium() {
        return mvBwtPremium;
    }

    public int getBwtGearingRatio() {
        return mvBwtGearingRatio;
    }

    public short getBwtImpliedVolatility() {
        return mvBwtImpliedVolatility;
    }

    public int getBwtUnderlyingIndex() {
        return mvBwtUnderlyingIndex;
    }

    public int getBwtUnderlyingValue() {
        return mvBwtUnderlyingValue;
    }

    public short getEqtPeRatio() {
        return mvEqtPeRatio;
    }

    public int getBndAccruedInterest() {
        return mvBndAccruedInterest;
    }

    public String getBndInfoStatus() {
        return mvBndInfoStatus;
    }

    public String getBndYieldToMaturityInd() {
        return mvBndYieldToMaturityInd;
    }

    public int getBndCurrentYield() {
        return mvBndCurrentYield;
    }

    public int getBndYieldToMaturity() {
        return mvBndYieldToMaturity;
    }

    public int getWntPremium() {
        return mvWntPremium;
    }

    public List<TradeTicker> getTradeTickers() {
        return mvTradeTickers;
    }

    public List<BrokerQueueItem> getBrokerQueueBid() {
        return mvBrokerQueueBid;
    }

    public List<BrokerQueueItem> getBrokerQueueAsk() {
        return mvBrokerQueueAsk;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {

    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // The parser splits the body into tagged fields; only SCTY_DYN_INFO is used here, and its
        // raw bytes hold every value read below.
        MsgCcogmdMessageBodyBlock lvRoot = MsgCcogmdMessageParser.decodeBody(pMessageLength, pBuffer);
        ByteBuffer lvBuffer = lvRoot.getField(MsgCcogmdFieldTag.SCTY_DYN_INFO).getRawValue();

        // Rewinds so reading starts at index 0 of the field's bytes whatever position the returned
        // buffer had. This matters if the same buffer object is handed out more than once.
        lvBuffer.position(0);

        // From here each read advances the buffer, so the order of these statements is the field
        // layout; moving or dropping one shifts every later value.
        mvDataLength = UtlMsgByteBuffer.getUInt32(lvBuffer);
        mvTime = UtlMsgByteBuffer.getUInt32(lvBuffer);
        mvSctyCode = UtlMsgByteBuffer.getInt32(lvBuffer);
        mvLatestTradePrice = UtlMsgByteBuffer.getInt32(lvBuffer);
        mvLatestTradePriceType = UtlMsgByteBuffer.getString(lvBuffer, 1);
        mvOpeningPrice = UtlMsgByteBuffer.getInt32(lvBuffer);
        mvIEV = UtlMsgByteBuffer.getUInt64(lvBuffer);
        mvBestBidPrice = UtlMsgByteBuffer.getInt32(lvBuffer);
        // Clearing first stops a reused instance from appending to the previous message's entries;
        // without it a second decode would leave twenty entries in each list.
        mvNumOfOrderBid.clear();
        mvNumOfShareBid.clear();
        // Each of the ten rounds reads an order count and then a share count, interleaved, so
        // entry i of both lists comes from the same round.
        for (int i = 0; i < 10; i++) {
            mvNumOfOrderBid.add(UtlMsgByteBuffer.getInt32(lvBuffer));
            mvNumOfShareBid.add(UtlMsgByteBuffer.getUInt64(lvBuffer));
        }
        mvBestAskPrice = UtlMsgByteBuffer.getInt32(lvBuffer);
        mvNumOfOrderAsk.clear();
        mvNumOfShareAsk.clear();
        for (int i = 0; i < 10; i++) {
            mvNumOfOrderAsk.add(UtlMsgByteBuffer.getInt32(lvBuffer));
            mvNumOfShareAsk.add(UtlMsgByteBuffer.getUInt64(lvBuffer));
        }
        mvShareTraded = UtlMsgByteBuffer.getUInt64(lvBuffer);
        mvTurnover = UtlMsgByteBuffer.getUInt64(lvBuffer);
        mvHighestTradePrice = UtlMsgByteBuffer.getInt32(lvBuffer);
        mvLowestTradePrice = UtlMsgByteBuffer.getInt32(lvBuffer);
        // This count and the two item counts below are read here but used only by the loops at the
        // end, after all the fixed fields.
        mvTickerCount = UtlMsgByteBuffer.getInt16(lvBuffer);
        mvMoreFlagBid = UtlMsgByteBuffer.getString(lvBuffer, 1);
        mvNumOfBidItem = UtlMsgByteBuffer.getInt16(lvBuffer);
        mvMoreFlagAsk = UtlMsgByteBuffer.getString(lvBuffer, 1);
        mvNumOfAskItem = UtlMsgByteBuffer.getInt16(lvBuffer);
        mvSessionType = UtlMsgByteBuffer.getString(lvBuffer, 1);
        // Status and description are fixed-width reads of 2 and 50; changing either width
        // misaligns every field after them.
        mvTradingStatus = UtlMsgByteBuffer.getString(lvBuffer, 2);
        mvTradingStatusDesc = UtlMsgByteBuffer.getString(lvBuffer, 50);
        mvTradingStatusStartDate = UtlMsgByteBuffer.getUInt32(lvBuffer);
        mvTradingStatusStartTime = UtlMsgByteBuffer.getUInt32(lvBuffer);
        mvTradingStatusEndDate = UtlMsgByteBuffer.getUInt32(lvBuffer);
        mvTradingStatusEndTime = UtlMsgByteBuffer.getUInt32(lvBuffer);
        mvInstrumentType = UtlMsgByteBuffer.getString(lvBuffer, 4);
        mvBwtInfoStatus = UtlMsgByteBuffer.getString(lvBuffer, 1);
        mvBwtPremiumInd = UtlMsgByteBuffer.getString(lvBuffer, 1);
        mvBwtGearingRatioInd = UtlMsgByteBuffer.getString(lvBuffer, 1);
        mvBwtImpliedVolatilityInd = UtlMsgByteBuffer.getString(lvBuffer, 1);
        mvBwtUnderlyingIndexInd = UtlMsgByteBuffer.getString(lvBuffer, 1);
        mvBwtUnderlyingValueInd = UtlMsgByteBuffer.getString(lvBuffer, 1);
        // The Bwt, Eqt, Bnd and Wnt fields are read for every message, whatever mvInstrumentType
        // or the status fields hold.
        mvBwtPremium = UtlMsgByteBuffer.getInt32(lvBuffer);
        mvBwtGearingRatio = UtlMsgByteBuffer.getInt32(lvBuffer);
        mvBwtImpliedVolatility = UtlMsgByteBuffer.getInt16(lvBuffer);
        mvBwtUnderlyingIndex = UtlMsgByteBuffer.getInt32(lvBuffer);
        mvBwtUnderlyingValue = UtlMsgByteBuffer.getInt32(lvBuffer);
        mvEqtPeRatio = UtlMsgByteBuffer.getInt16(lvBuffer);
        mvBndAccruedInterest = UtlMsgByteBuffer.getInt32(lvBuffer);
        mvBndInfoStatus = UtlMsgByteBuffer.getString(lvBuffer, 1);
        mvBndYieldToMaturityInd = UtlMsgByteBuffer.getString(lvBuffer, 1);
        mvBndCurrentYield = UtlMsgByteBuffer.getInt32(lvBuffer);
        mvBndYieldToMaturity = UtlMsgByteBuffer.getInt32(lvBuffer);
        mvWntPremium = UtlMsgByteBuffer.getInt32(lvBuffer);
        mvTradeTickers.clear();
        // Worked case: with mvTickerCount 3, mvNumOfBidItem 2 and mvNumOfAskItem 0, this loop adds
        // three tickers, the next loop adds two bid items, and the ask list ends up empty. Because
        // the count is a short, a negative value ends the loop at once.
        for (int i = 0; i < mvTickerCount; i++) {
            TradeTicker lvEntry = new TradeTicker();
            // Ticker time is read as unsigned 16-bit into an int, so it spans 0 to 65535 and does
            // not go negative.
            lvEntry.mvTickerTime = UtlMsgByteBuffer.getUInt16(lvBuffer);
            lvEntry.mvTradeQty = UtlMsgByteBuffer.getInt32(lvBuffer);
            lvEntry.mvTradePrice = UtlMsgByteBuffer.getInt32(lvBuffer);
            lvEntry.mvPublicTradeType = UtlMsgByteBuffer.getString(lvBuffer, 1);
            lvEntry.mvMovementIndicator = UtlMsgByteBuffer.getString(lvBuffer, 1);
            lvEntry.mvRejectFlag = UtlMsgByteBuffer.getString(lvBuffer, 1);
            mvTradeTickers.add(lvEntry);
        }
        // The broker-queue groups follow the tickers directly, bid before ask, so a wrong ticker
        // count shifts both queues.
        mvBrokerQueueBid.clear();
        for (int i = 0; i < mvNumOfBidItem; i++) {
            BrokerQueueItem lvEntry = new BrokerQueueItem();
            lvEntry.mvItems = UtlMsgByteBuffer.getInt16(lvBuffer);
            lvEntry.mvItemType = UtlMsgByteBuffer.getString(lvBuffer, 1);
            mvBrokerQueueBid.add(lvEntry);
        }
        mvBrokerQueueAsk.clear();
        for (int i = 0; i < mvNumOfAskItem; i++) {
            BrokerQueueItem lvEntry = new BrokerQueueItem();
            lvEntry.mvItems = UtlMsgByteBuffer.getInt16(lvBuffer);
            lvEntry.mvItemType = UtlMsgByteBuffer.getString(lvBuffer, 1);
            mvBrokerQueueAsk.add(lvEntry);
        }
        // Returns the same instance, now filled, and creates no new object.
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Reads nothing from the buffer, so the instance keeps whatever values an earlier full
        // decode or the field initialisers left.
        return this;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, which in turn calls TradeTicker and
        // BrokerQueueItem toString for each element; the key array is left out.
        return this.getClass().getSimpleName() + "[" +
                "mvDataLength=" + mvDataLength +
                ", mvTime=" + mvTime +
                ", mvSctyCode=" + mvSctyCode +
                ", mvLatestTradePrice=" + mvLatestTradePrice +
                ", mvLatestTradePriceType=" + mvLatestTradePriceType +
                ", mvOpeningPrice=" + mvOpeningPrice +
                ", mvIEV=" + mvIEV +
                ", mvBestBidPrice=" + mvBestBidPrice +
                ", mvNumOfOrderBid=" + mvNumOfOrderBid +
                ", mvNumOfShareBid=" + mvNumOfShareBid +
                ", mvBestAskPrice=" + mvBestAskPrice +
                ", mvNumOfOrderAsk=" + mvNumOfOrderAsk +
                ", mvNumOfShareAsk=" + mvNumOfShareAsk +
                ", mvShareTraded=" + mvShareTraded +
                ", mvTurnover=" + mvTurnover +
                ", mvHighestTradePrice=" + mvHighestTradePrice +
                ", mvLowestTradePrice=" + mvLowestTradePrice +
                ", mvTickerCount=" + mvTickerCount +
                ", mvMoreFlagBid=" + mvMoreFlagBid +
                ", mvNumOfBidItem=" + mvNumOfBidItem +
                ", mvMoreFlagAsk=" + mvMoreFlagAsk +
                ", mvNumOfAskItem=" + mvNumOfAskItem +
                ", mvSessionType=" + mvSessionType +
                ", mvTradingStatus=" + mvTradingStatus +
                ", mvTradingStatusDesc=" + mvTradingStatusDesc +
                ", mvTradingStatusStartDate=" + mvTradingStatusStartDate +
                ", mvTradingStatusStartTime=" + mvTradingStatusStartTime +
                ", mvTradingStatusEndDate=" + mvTradingStatusEndDate +
                ", mvTradingStatusEndTime=" + mvTradingStatusEndTime +
                ", mvInstrumentType=" + mvInstrumentType +
                ", mvBwtInfoStatus=" + mvBwtInfoStatus +
                ", mvBwtPremiumInd=" + mvBwtPremiumInd +
                ", mvBwtGearingRatioInd=" + mvBwtGearingRatioInd +
                ", mvBwtImpliedVolatilityInd=" + mvBwtImpliedVolatilityInd +
                ", mvBwtUnderlyingIndexInd=" + mvBwtUnderlyingIndexInd +
                ", mvBwtUnderlyingValueInd=" + mvBwtUnderlyingValueInd +
                ", mvBwtPremium=" + mvBwtPremium +
                ", mvBwtGearingRatio=" + mvBwtGearingRatio +
                ", mvBwtImpliedVolatility=" + mvBwtImpliedVolatility +
                ", mvBwtUnderlyingIndex=" + mvBwtUnderlyingIndex +
                ", mvBwtUnderlyingValue=" + mvBwtUnderlyingValue +
                ", mvEqtPeRatio=" + mvEqtPeRatio +
                ", mvBndAccruedInterest=" + mvBndAccruedInterest +
                ", mvBndInfoStatus=" + mvBndInfoStatus +
                ", mvBndYieldToMaturityInd=" + mvBndYieldToMaturityInd +
                ", mvBndCurrentYield=" + mvBndCurrentYield +
                ", mvBndYieldToMaturity=" + mvBndYieldToMaturity +
                ", mvWntPremium=" + mvWntPremium +
                ", mvTradeTickers=" + mvTradeTickers +
                ", mvBrokerQueueBid=" + mvBrokerQueueBid +
                ", mvBrokerQueueAsk=" + mvBrokerQueueAsk +
                ']';
    }

    /**
     * One trade record from the trailing ticker group, filled in decodeInternal in the same order
     * as its fields are declared here. The class is non-static, so each entry holds a reference to
     * its enclosing message.
     */
    private class TradeTicker {
        protected int mvTickerTime;
        protected int mvTradeQty;
        protected int mvTradePrice;
        protected String mvPublicTradeType;
        protected String mvMovementIndicator;
        protected String mvRejectFlag;

        @Override
        public String toString() {
            // Prints without a class name or brackets, so inside the list output the entries and
            // their fields share the same comma separator.
            return "mvTickerTime=" + mvTickerTime +
                    ", mvTradeQty=" + mvTradeQty +
                    ", mvTradePrice=" + mvTradePrice +
                    ", mvPublicTradeType=" + mvPublicTradeType +
                    ", mvMovementIndicator=" + mvMovementIndicator +
                    ", mvRejectFlag=" + mvRejectFlag;
        }
    }

    /**
     * One broker-queue entry, used for both the bid and the ask lists; mvItems comes from a signed
     * 16-bit read and mvItemType from a one-character string read.
     */
    private class BrokerQueueItem {
        protected short mvItems;
        protected String mvItemType;

        @Override
        public String toString() {
            return "mvItems=" + mvItems +
                    ", mvItemType=" + mvItemType;
        }
    }
}

/*
 * Decodes and encodes a series statistics record and serves it through the IMsgBaseStatistics
 * accessors. Decode fills the fixed fields, then reads the inherited mvDecimalInPremium and series
 * name only when the message length shows they follow. Prices come back as decimals scaled by
 * mvDecimalInPremium, or null when isNullValue flags them. The message is keyed by series name and
 * stored singly, with the list index taken from the session's day-after value. Values the record
 * does not carry return null.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSession;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * Name: Series Statistics
 * ClassName: MsgOmddSeriesStatistics
 */
public class MsgOmddSeriesStatistics extends MsgOmddBaseMessage implements IMsgBaseStatistics {

    private static final MsgMessageTypeStore MessageType = new MsgMessageTypeStore(MsgMessageType.STATISTICS);

    /**
     * A one-element array that is reused; setKey overwrites its only slot.
     */
    private String[] mvKey = new String[1];
    private long mvOrderbookID;
    private short mvSession;
    private int mvOpen;
    private int mvHigh;
    private int mvLow;
    private BigInteger mvTradeReportVolume;
    private long mvDealCount;
    private int mvPrice;
    private BigInteger mvTurnover;

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return MessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgOmdObjectClass.OMDD_SERIES_STATISTICS;
    }

    @Override
    public int getLength() {
        return 75;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    @Override
    public int getStorageListIndex() {
        // The storage slot comes from the decoded session byte, through MsgElementSession.get and
        // its day-after value.
        return getSession().getDayAfter();
    }


    @Override
    protected void setKey() {
        // String.valueOf turns a null series name into the text "null", so the key slot is never
        // left null.
        mvKey[0] = String.valueOf(mvSeriesName);
    }

    @Override
    public Long getOrderbookID() {
        return mvOrderbookID;
    }

    @Override
    public String getSecurityCode() {
        return String.valueOf(mvSeriesName);
    }

    @Override
    public BigInteger getSharesTraded() {
        return mvTradeReportVolume;
    }

    @Override
    public MsgElementDecimal getVolume() {
        // Null when no volume has been decoded, rather than a decimal built from null.
        return mvTradeReportVolume == null ? null : new MsgElementDecimal(mvTradeReportVolume);
    }

    @Override
    public MsgElementDecimal getTurnover() {
        return new MsgElementDecimal(mvTurnover);
    }


    @Override
    public MsgElementDecimal getHighPrice() {
        // Prices flagged by isNullValue give null. Otherwise the raw integer is scaled by
        // mvDecimalInPremium, which decode sets only when the record carries it.
        return isNullValue(mvHigh) ? null :
                new MsgElementDecimal(mvHigh, mvDecimalInPremium);
    }

    @Override
    public MsgElementDecimal getLowPrice() {
        return isNullValue(mvLow) ? null :
                new MsgElementDecimal(mvLow, mvDecimalInPremium);
    }

    @Override
    public MsgElementDecimal getLastPrice() {
        return isNullValue(mvPrice) ? null :
                new MsgElementDecimal(mvPrice, mvDecimalInPremium);
    }

    @Override
    public MsgElementDecimal getVWAPPrice() {
        // The record carries no VWAP, short sell, last quantity or order book side fields, so
        // these accessors return null.
        return null;
    }

    @Override
    public Long getShortSellSharesTraded() {
        return null;
    }

    @Override
    public MsgElementDecimal getShortSellTurnover() {
        return null;
    }

    @Override
    public Long getNumberOfDeals() {
        // Unsigned 32-bit deal count, boxed from the long field.
        return mvDealCount;
    }

    @Override
    public MsgElementDecimal getOpeningPrice() {
        return isNullValue(mvOpen) ? null :
                new MsgElementDecimal(mvOpen, mvDecimalInPremium);
    }

    @Override
    public Long getLastQty() {
        return null;
    }

    @Override
    public MsgElementSession getSession() {
        return MsgElementSession.get(mvSession);
    }

    @Override
    public Integer getBidNumOfOrders() {
        return null;
    }

    @Override
    public BigInteger getBidVolume() {
        return null;
    }

    @Override
    public Integer getAskNumOfOrders() {
        return null;
    }

    @Override
    public BigInteger getAskVolume() {
        return null;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // Writes the fields in the same order decode reads them, then the decimal count and series
        // name, so the output always has the longer layout that includes them.
        UtlMsgByteBuffer.putUInt32(pBuffer, mvOrderbookID);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvSession);
        UtlMsgByteBuffer.putInt32(pBuffer, mvOpen);
        UtlMsgByteBuffer.putInt32(pBuffer, mvHigh);
        UtlMsgByteBuffer.putInt32(pBuffer, mvLow);
        UtlMsgByteBuffer.putUInt64(pBuffer, mvTradeReportVolume);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvDealCount);
        UtlMsgByteBuffer.putInt32(pBuffer, mvPrice);
        UtlMsgByteBuffer.putUInt64(pBuffer, mvTurnover);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvDecimalInPremium);

        encodeSeriesName(pBuffer);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Record start, passed to isDecodeSeriesName so it can measure against pMessageLength.
        int lvPos = pBuffer.position();
        mvOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvSession = (short) UtlMsgByteBuffer.getUInt8(pBuffer);
        mvOpen = UtlMsgByteBuffer.getInt32(pBuffer);
        mvHigh = UtlMsgByteBuffer.getInt32(pBuffer);
        mvLow = UtlMsgByteBuffer.getInt32(pBuffer);
        mvTradeReportVolume = UtlMsgByteBuffer.getUInt64(pBuffer);
        mvDealCount = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvPrice = UtlMsgByteBuffer.getInt32(pBuffer);
        mvTurnover = UtlMsgByteBuffer.getUInt64(pBuffer);

        // The fixed part read so far is 4+1+4+4+4+8+4+4+8 = 41 bytes.
        int lvPos1 = pBuffer.position();
        // Passes the position just after the 2-byte decimal field, so the check covers both the
        // decimal count and the series name. When it fails, neither is read and both keep their
        // earlier values.
        if (isDecodeSeriesName(pMessageLength, lvPos, lvPos1 + 2)) {
            mvDecimalInPremium = UtlMsgByteBuffer.getUInt16(pBuffer);
            decodeSeriesName(pBuffer);
        }
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Same full decode as decodeInternal.
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "(" + getSeqNum() + "){OrderbookID:" + mvOrderbookID + ", Session:" + mvSession + ", Open:" + mvOpen + ", High:" + mvHigh + ", Low:" + mvLow + ", TradeReportVolume:" + mvTradeReportVolume + ", DealCount:" + mvDealCount + ", Price:" + mvPrice + ", Turnover:" + mvTurnover + ", DecimalInPremium:" + mvDecimalInPremium + '}';
    }
}

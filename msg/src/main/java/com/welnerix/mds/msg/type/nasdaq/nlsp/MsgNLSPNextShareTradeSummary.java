/*
 * Carries one NextShares security's day-end figures and converts them between a fixed 49-byte wire
 * layout and the getters of the statistics interface. decodeInternal fills the fields from the
 * buffer and encode writes them back in the same order, so these two methods and getLength must
 * change together. Prices are raw integers where -1 means not set, and the price getters turn them
 * into MsgElementDecimal values or null. Statistics that this layout does not carry are answered
 * with null.
 */
package com.welnerix.mds.msg.type.nasdaq.nlsp;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSession;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * Day-end trade summary for NLSP NextShares securities.
 * The message is used to send the pricing information at the end of each trading day.
 */
public class MsgNLSPNextShareTradeSummary extends MsgNasdaqBaseMessage implements IMsgBaseStatistics {

    /**
     * Shared by every instance: getType hands out this one store rather than building a new one
     * per message.
     */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.STATISTICS);

    /**
     * setKey puts the trimmed security code in slot 0, and getKey returns this same array, so slot
     * 0 stays null until setKey has run.
     */
    protected String[] mvKey = new String[1];

    private String mvSecurityCode = "";
    private char mvSecurityMarket;
    /**
     * -1 marks a price that has not been decoded; the price getters test for greater than -1 and
     * return null otherwise.
     */
    private long mvHighPrice = -1;
    private Integer mvNAVHighOffset;
    private long mvLowPrice = -1;
    private Integer mvNAVLowOffset;
    private long mvClosingPrice = -1;
    private Integer mvNAVClosingOffset;
    private BigInteger mvVolume;
    /**
     * Unlike the other prices this starts at 0, so getOpeningPrice yields a zero value rather than
     * null on an instance that has not been decoded.
     */
    private long mvOpenPrice;
    /**
     * Read by getNAVOpenOffset and written as the last signed 32-bit field of the record.
     */
    private Integer mvNAVOpenPrice;

    @Override
    protected void setKey() {
        mvKey[0] = mvSecurityCode.trim();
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
        return MsgNasdaqObjectClass.NLSP_NEXTSHARES_DAYEND_TRADE_SUMMARY;
    }

    public char getSecurityMarket() {
        return mvSecurityMarket;
    }

    /**
     * The NAV offsets are signed and nullable, so null rather than -1 means absent; each is
     * wrapped with 4 as the second argument, as the prices are.
     */
    public MsgElementDecimal getNAVHighOffset() {
        return mvNAVHighOffset != null ? new MsgElementDecimal(mvNAVHighOffset, 4) : null;
    }

    public MsgElementDecimal getNAVLowOffset() {
        return mvNAVLowOffset != null ? new MsgElementDecimal(mvNAVLowOffset, 4) : null;
    }

    public MsgElementDecimal getNAVClosingOffset() {
        return mvNAVClosingOffset != null ? new MsgElementDecimal(mvNAVClosingOffset, 4) : null;
    }

    public MsgElementDecimal getNAVOpenOffset() {
        return mvNAVOpenPrice != null ? new MsgElementDecimal(mvNAVOpenPrice, 4) : null;
    }

    @Override
    public String getSecurityCode() {
        return mvSecurityCode.trim();
    }

    @Override
    public BigInteger getSharesTraded() {
        return mvVolume;
    }

    @Override
    public MsgElementDecimal getVolume() {
        return mvVolume == null ? null : new MsgElementDecimal(mvVolume);
    }

    /**
     * Turnover and the other interface figures below that return null have no field in this
     * layout, so callers must treat null as unavailable.
     */
    @Override
    public MsgElementDecimal getTurnover() {
        return null;
    }

    @Override
    public MsgElementDecimal getHighPrice() {
        return mvHighPrice > -1 ? new MsgElementDecimal(mvHighPrice, 4) : null;
    }

    @Override
    public MsgElementDecimal getLowPrice() {
        return mvLowPrice > -1 ? new MsgElementDecimal(mvLowPrice, 4) : null;
    }

    @Override
    public MsgElementDecimal getLastPrice() {
        // The closing price serves as the last price for this statistics record.
        return mvClosingPrice > -1 ? new MsgElementDecimal(mvClosingPrice, 4) : null;
    }

    @Override
    public MsgElementDecimal getOpeningPrice() {
        return mvOpenPrice > -1 ? new MsgElementDecimal(mvOpenPrice, 4) : null;
    }

    @Override
    public MsgElementDecimal getVWAPPrice() {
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
        return null;
    }

    @Override
    public Long getLastQty() {
        return null;
    }

    @Override
    public MsgElementSession getSession() {
        return null;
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
    public int getLength() {
        // 8 for the code, 1 for the market, three price and offset pairs of 4 + 4 bytes, 8 for the
        // volume, then 4 + 4 for the open price and its offset: 8 + 1 + 24 + 8 + 8 = 49.
        return 49;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8);
        UtlMsgByteBuffer.putChar(pBuffer, mvSecurityMarket);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvHighPrice);
        UtlMsgByteBuffer.putInt32(pBuffer, mvNAVHighOffset);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvLowPrice);
        UtlMsgByteBuffer.putInt32(pBuffer, mvNAVLowOffset);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvClosingPrice);
        UtlMsgByteBuffer.putInt32(pBuffer, mvNAVClosingOffset);
        // A missing volume is written as zero so that the record keeps its fixed width.
        UtlMsgByteBuffer.putUInt64(pBuffer, mvVolume == null ? BigInteger.ZERO : mvVolume);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvOpenPrice);
        UtlMsgByteBuffer.putInt32(pBuffer, mvNAVOpenPrice);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Fields are read strictly in wire order with no tags, so adding or moving a read shifts
        // every later field; the security code keeps its padding here and is trimmed only in
        // getSecurityCode and setKey.
        mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvSecurityMarket = UtlMsgByteBuffer.getChar(pBuffer);
        mvHighPrice = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvNAVHighOffset = UtlMsgByteBuffer.getInt32(pBuffer);
        mvLowPrice = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvNAVLowOffset = UtlMsgByteBuffer.getInt32(pBuffer);
        mvClosingPrice = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvNAVClosingOffset = UtlMsgByteBuffer.getInt32(pBuffer);
        mvVolume = UtlMsgByteBuffer.getUInt64(pBuffer);
        mvOpenPrice = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvNAVOpenPrice = UtlMsgByteBuffer.getInt32(pBuffer);
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // The record is short and fixed in size, so the minimal decode reads everything through
        // the full decode.
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        // Prints the raw stored values, so an unset price shows as -1 and the security code keeps
        // any padding.
        return getClass().getSimpleName() + "(" + getHeaderInformation() + ")[" +
                "SecurityCode=" + mvSecurityCode +
                ";SecurityMarket=" + mvSecurityMarket +
                ";HighPrice=" + mvHighPrice +
                ";NAVHighOffset=" + mvNAVHighOffset +
                ";LowPrice=" + mvLowPrice +
                ";NAVLowOffset=" + mvNAVLowOffset +
                ";ClosingPrice=" + mvClosingPrice +
                ";NAVClosingOffset=" + mvNAVClosingOffset +
                ";Volume=" + mvVolume +
                ";OpenPrice=" + mvOpenPrice +
                ";NAVOpenPrice=" + mvNAVOpenPrice +
                "]";
    }

}

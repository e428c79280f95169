/*
 * Carries per-security trading statistics in a fixed 40-byte binary record: exchange ID, unsigned
 * 32-bit security code, unsigned 64-bit shares traded and turnover, then four signed 32-bit prices
 * (high, low, last, opening). Instances come either from a security dynamic message, whose timing
 * and values are copied and whose code then sets the storage key, or from decoding a buffer. The
 * getters wrap prices and turnover into decimal elements for clients, and each statistic this
 * record does not carry is reported as null. encode and decodeInternal must keep the same field
 * order and widths.
 */
package com.welnerix.mds.msg.type.hkex.ccogmd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSession;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.ccogmd.MsgCcogmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgCcogmdStatistics extends MsgCcogmdBaseMessage implements IMsgBaseStatistics {
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.STATISTICS);
    protected String[] mvKey = new String[1];
    /**
     * Kept as a long so the full unsigned 32-bit range read by getUInt32 fits; -1 marks a message
     * that was neither copied nor decoded.
     */
    protected long mvSecurityCode = -1;
    /**
     * Unsigned 64-bit values are held as BigInteger because they can exceed Long.MAX_VALUE; null
     * until set.
     */
    protected BigInteger mvSharesTraded = null;
    protected BigInteger mvTurnover = null;
    /**
     * Raw integer prices, -1 until set, and turned into decimals only when read through the
     * getters below.
     */
    protected int mvHighPrice = -1;
    protected int mvLowPrice = -1;
    protected int mvLastPrice = -1;
    protected int mvOpeningPrice = -1;

    //==========================================================================
    // Constructor
    //==========================================================================

    public MsgCcogmdStatistics () {
    }
    public MsgCcogmdStatistics (
            final MsgCcogmdSecurityDynamic pSecDynMsg
    ) {
        copyMessageTimeInfo(pSecDynMsg);
        mvExchangeID = pSecDynMsg.getExchangeID();
        mvSecurityCode = pSecDynMsg.getSctyCode();
        mvSharesTraded = pSecDynMsg.getShareTraded();
        mvTurnover = pSecDynMsg.getTurnover();
        mvHighPrice = pSecDynMsg.getHighestTradePrice();
        mvLowPrice = pSecDynMsg.getLowestTradePrice();
        mvLastPrice = pSecDynMsg.getLatestTradePrice();
        mvOpeningPrice = pSecDynMsg.getOpeningPrice();
        // Called after the code is copied because the key is taken from mvSecurityCode at call
        // time.
        setKey();
    }

    //==========================================================================
    // Implementation of IMsgBaseMessage
    //==========================================================================

    @Override
    public String[] getKey () {
        return mvKey;
    }

    @Override
    public int getLength () {
        // 4 bytes exchange + 4 code + 8 shares + 8 turnover + 4 prices of 4 bytes each = 40.
        return 40;
    }

    @Override
    public MsgMessageTypeStore getType () {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass () {
        return (MsgCcogmdObjectClass.CCOGMD_STATISTICS);
    }

    @Override
    public MdsStorageType getStorageType () {
        return (MdsStorageType.Single);
    }

    @Override
    public String getSecurityCode () {
        // Decimal text of the number with no padding, so code 5 yields "5".
        return String.valueOf(mvSecurityCode);
    }

    @Override
    public BigInteger getSharesTraded () {
        return (mvSharesTraded);
    }

    @Override
    public MsgElementDecimal getVolume() {
        // Null shares stay null here rather than being wrapped.
        return (mvSharesTraded == null? null : new MsgElementDecimal(mvSharesTraded));
    }

    @Override
    public MsgElementDecimal getTurnover () {
        return (new MsgElementDecimal(mvTurnover));
    }

    @Override
    public MsgElementDecimal getHighPrice () {
        // All four prices pass the same fixed scale argument of 3, so a change of price precision
        // must touch each price getter.
        return (new MsgElementDecimal(mvHighPrice, 3));
    }

    @Override
    public MsgElementDecimal getLowPrice () {
        return (new MsgElementDecimal(mvLowPrice, 3));
    }

    @Override
    public MsgElementDecimal getLastPrice () {
        return (new MsgElementDecimal(mvLastPrice, 3));
    }

    @Override
    public MsgElementDecimal getVWAPPrice() {
        // Not in this record; this and the other null getters tell the client the statistic is
        // absent.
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
    public MsgElementDecimal getOpeningPrice () {
        return (new MsgElementDecimal(mvOpeningPrice, 3));
    }

    @Override
    public Long getLastQty () {
        return (null);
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
    protected void setKey () {
        // The key is the same unpadded decimal string that getSecurityCode returns.
        mvKey[0] = String.valueOf(mvSecurityCode);
    }

    @Override
    public void encode (
            final ByteBuffer pBuffer
    ) throws Exception {
        UtlMsgByteBuffer.putString(pBuffer, mvExchangeID.toString(), 4);
        // The order of these calls is the byte order of the record and must match decodeInternal
        // line for line.
        UtlMsgByteBuffer.putUInt32(pBuffer,mvSecurityCode);
        UtlMsgByteBuffer.putUInt64(pBuffer,mvSharesTraded);
        UtlMsgByteBuffer.putUInt64(pBuffer,mvTurnover);
        UtlMsgByteBuffer.putInt32(pBuffer,mvHighPrice);
        UtlMsgByteBuffer.putInt32(pBuffer,mvLowPrice);
        UtlMsgByteBuffer.putInt32(pBuffer,mvLastPrice);
        UtlMsgByteBuffer.putInt32(pBuffer,mvOpeningPrice);
    }
    @Override
    protected MsgBaseMessage decodeInternal (
            final int pMessageLength,
            final ByteBuffer pBuffer
    ) throws MsgMessageCodecException {
        // Only the exchange text is trimmed; every other field is binary and read at its fixed
        // width.
        mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getString(pBuffer, 4).trim());
        mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvSharesTraded = UtlMsgByteBuffer.getUInt64(pBuffer);
        mvTurnover = UtlMsgByteBuffer.getUInt64(pBuffer);
        mvHighPrice = UtlMsgByteBuffer.getInt32(pBuffer);
        mvLowPrice = UtlMsgByteBuffer.getInt32(pBuffer);
        mvLastPrice = UtlMsgByteBuffer.getInt32(pBuffer);
        mvOpeningPrice = UtlMsgByteBuffer.getInt32(pBuffer);
        return (this);
    }
    @Override
    protected MsgBaseMessage minimalDecodeInternal (
            final int pMessageLength,
            final ByteBuffer pBuffer
    ) throws MsgMessageCodecException {
        // Fixed layout, so minimal decoding is the full decode.
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public boolean equals (
            final Object obj
    ) {
        if (!(obj instanceof MsgCcogmdStatistics)) {
            return (false);
        }

        MsgCcogmdStatistics lvMsg = (MsgCcogmdStatistics) obj;

        // Compares the security code and all statistics but not exchange or timing; BigInteger
        // values are compared by value through equals.
        return (
                mvSecurityCode == lvMsg.mvSecurityCode
                && mvSharesTraded.equals(lvMsg.mvSharesTraded)
                && mvTurnover.equals(lvMsg.mvTurnover)
                && mvHighPrice == lvMsg.mvHighPrice
                && mvLowPrice == lvMsg.mvLowPrice
                && mvLastPrice == lvMsg.mvLastPrice
                && mvOpeningPrice == lvMsg.mvOpeningPrice
        );
    }

    @Override
    public String toString () {        
        // Prints the raw integer prices, not the decimal elements the getters return.
        return (getClass().getSimpleName() + "[ExchangeID=" + mvExchangeID
                + ", SecurityCode=" + mvSecurityCode
                + ", SharesTraded=" + mvSharesTraded
                + ", Turnover=" + mvTurnover
                + ", HighPrice=" + mvHighPrice
                + ", LowPrice=" + mvLowPrice
                + ", LastPrice=" + mvLastPrice
                + ", OpeningPrice=" + mvOpeningPrice
                + "]");
    }
}

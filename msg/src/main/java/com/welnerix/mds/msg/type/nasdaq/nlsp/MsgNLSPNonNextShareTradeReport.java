package com.welnerix.mds.msg.type.nasdaq.nlsp;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTrade;
import com.welnerix.mds.msg.element.MsgElementDealType;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementMsgTrade;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Date;

/**
 * The MsgNLSPNonNextShareTradeReport object class implements the NASDAQ NLSP specific trade report message.
 *
 */
public class MsgNLSPNonNextShareTradeReport extends MsgNLSPTrade implements IMsgBaseTrade {

    /**
     * One static type store is shared by every instance.
     */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.TRADE);

    protected String[] mvKey = new String[1];

    // Fields
    private char mvOriginMarketID;
    private String mvSecurityCode = "";
    private char mvSecurityMarket;
    private BigInteger mvTradePrice;
    /**
     * -1 marks a size that has not been set; the quantity getters return null for it. Decoding
     * reads an unsigned 32-bit value, so the value is never negative after decode.
     */
    private long mvTradeSize = -1;
    private char mvSaleModifier1;
    private char mvSaleModifier2;
    private char mvSaleModifier3;
    private char mvSaleModifier4;
    private BigInteger mvVolume;

    private boolean mvIsLongForm = false;

    /**
     * Without an argument the message uses the short price form.
     */
    public MsgNLSPNonNextShareTradeReport() {
    }

    /**
     * Creates the message in either the short price form or the long price form.
     *
     * @param pIsLongForm set to true if the type has long fields
     */
    public MsgNLSPNonNextShareTradeReport(final boolean pIsLongForm) {
        mvIsLongForm = pIsLongForm;
    }

    /**
     * Sets the key for the message type
     */
    @Override
    protected void setKey() {
        // The key is the trimmed security code. getKey returns this same array, so a later setKey
        // changes what earlier callers hold.
        mvKey[0] = mvSecurityCode.trim();
    }

    /**
     * Gets the key for the message type. This key should identify the message. The format of the key varies depending
     * on the class of the message.
     */
    @Override
    public String[] getKey() {
        return mvKey;
    }

    /**
     * Gets the message type this message is associated with. Potentially a message object can be
     * associated with multiple message types.
     */
    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    /**
     * Obtains the internal cache type used for storing this object
     */
    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.List;
    }

    /**
     * Obtains the object class for the message.
     */
    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgNasdaqObjectClass.NLSP_NON_NEXTSHARES_TRADE_REPORT;
    }

    /**
     * Gets the OriginMarketID field
     */
    public char getOriginMarketID() {
        return mvOriginMarketID;
    }

    /**
     * Gets the SecurityMarket field
     */
    public char getSecurityMarket() {
        return mvSecurityMarket;
    }

    /**
     * Returns TradeID field
     */
    public String getTradeID() {
        return mvTradeID;
    }

    /**
     * Returns SaleModifier1 field
     */
    public char getSaleModifier1() {
        return mvSaleModifier1;
    }

    /**
     * Returns SaleModifier2 field
     */
    public char getSaleModifier2() {
        return mvSaleModifier2;
    }

    /**
     * Returns SaleModifier3 field
     */
    public char getSaleModifier3() {
        return mvSaleModifier3;
    }

    /**
     * Returns SaleModifier4 field
     */
    public char getSaleModifier4() {
        return mvSaleModifier4;
    }

    /**
     * Returns Volume field
     */
    public BigInteger getVolume() {
        return mvVolume;
    }

    @Override
    public String getSecurityCode() {
        return mvSecurityCode.trim();
    }

    @Override
    public BigInteger getOrderID() {
        return null;
    }

    @Override
    public BigInteger getID() {
        // The ID is the position in the list storage, which matches the List storage type, not a
        // value from the message.
        return BigInteger.valueOf(getStorageListIndex());
    }

    @Override
    public MsgElementDecimal getPrice() {
        // The price carries four implied decimal places, for example 1234500 becomes 123.4500.
        return mvTradePrice != null ? new MsgElementDecimal(new BigDecimal(mvTradePrice, 4)) : null;
    }

    @Override
    public MsgElementDecimal getQty() {
        return mvTradeSize > -1 ? new MsgElementDecimal(mvTradeSize) : null;
    }

    @Override
    public BigInteger getQuantity() {
        return mvTradeSize > -1 ? BigInteger.valueOf(mvTradeSize) : null;
    }

    @Override
    public MsgElementMsgTrade getTrdType() {
        // TODO: could be mapped more fields
        switch (mvSaleModifier4) {
            case 'X':
                return MsgElementMsgTrade.DirectOffExchangeTrade;
            case 'o':
            case 'x':
                return MsgElementMsgTrade.OddLotTrade;
            case '@':
            default:
                return MsgElementMsgTrade.AutoMatchNormal;
        }
    }

    @Override
    public Boolean getTrdCancelFlag() {
        return mvTrdCancelFlag;
    }

    @Override
    public Boolean getTrdAmendFlag() {
        return null;
    }

    @Override
    public Date getTradeTime() {
        // The trade time is the message header time; no separate trade timestamp is decoded.
        return new Date(getMessageTime());
    }

    @Override
    public MsgElementSide getTradeDirection() {
        return MsgElementSide.Unknown;
    }

    @Override
    public MsgElementDealType getDealType() {
        // A blank modifier also counts as a reported trade.
        switch (mvSaleModifier3) {
            case 'Z':
            case 'L':
            case ' ': return MsgElementDealType.ReportedTrade;
            default: return MsgElementDealType.None;
        }
    }

    /**
     * Gets the length of the message specific fields.
     */
    @Override
    public int getLength() {
        // The 20 covers OriginMarketID 1, SecurityCode 8, SecurityMarket 1 and TradeID 10; then
        // price 8 or 4, size 4, four sale modifiers 4 and volume 8. That gives 40 for the short
        // form and 44 for the long form.
        return 20 + (mvIsLongForm ? 8 : 4) + 4 + 4 + 8;
    }

    /**
     * Encodes the message specific fields to the byte buffer.
     *
     * @param pBuffer The byte buffer to encode to
     * @throws Exception If there is an error encoding the message
     */
    @Override
    public void encode(final ByteBuffer pBuffer) throws Exception {
        // Field order and widths must stay in step with decodeInternal and getLength.
        UtlMsgByteBuffer.putChar(pBuffer, mvOriginMarketID); // char 1
        UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8); // char 8
        UtlMsgByteBuffer.putChar(pBuffer, mvSecurityMarket); // char 1
        UtlMsgByteBuffer.putString(pBuffer, mvTradeID, 10); // char 10
        if (mvIsLongForm) {
            // A null price is written as zero, so an unset price decodes back as 0 rather than
            // null.
            UtlMsgByteBuffer.putUInt64(pBuffer, mvTradePrice == null ? BigInteger.ZERO : mvTradePrice);
        } else {
            UtlMsgByteBuffer.putUInt32(pBuffer, mvTradePrice == null ? 0 : mvTradePrice.longValue());
        }
        UtlMsgByteBuffer.putUInt32(pBuffer, mvTradeSize); // uint32 4
        UtlMsgByteBuffer.putChar(pBuffer, mvSaleModifier1); // char 1
        UtlMsgByteBuffer.putChar(pBuffer, mvSaleModifier2); // char 1
        UtlMsgByteBuffer.putChar(pBuffer, mvSaleModifier3); // char 1
        UtlMsgByteBuffer.putChar(pBuffer, mvSaleModifier4); // char 1
        UtlMsgByteBuffer.putUInt64(pBuffer, mvVolume == null ? BigInteger.ZERO : mvVolume);  // uint64 8
    }

    /**
     * Decodes the message specific fields from the byte buffer.
     *
     * @param pMessageLength The message length as passed back from the decoder
     * @param pBuffer        The byte buffer to decode from
     * @return This message object
     * @throws MsgMessageCodecException If there is an error decoding the message
     */
    @Override
    protected MsgBaseMessage decodeInternal(final int pMessageLength, final ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Decode the fields
        mvOriginMarketID = UtlMsgByteBuffer.getChar(pBuffer); // char 1
        // The 8-character code keeps its padding here; setKey and getSecurityCode trim it, but
        // toString shows it raw.
        mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8); // char 8
        mvSecurityMarket = UtlMsgByteBuffer.getChar(pBuffer); // char 1
        mvTradeID = UtlMsgByteBuffer.getString(pBuffer, 10); // char 10
        // The price width depends on mvIsLongForm and must match encode and getLength, or every
        // later field is read from the wrong offset.
        mvTradePrice = mvIsLongForm ? UtlMsgByteBuffer.getUInt64(pBuffer) : BigInteger.valueOf(UtlMsgByteBuffer.getUInt32(pBuffer));
        mvTradeSize = UtlMsgByteBuffer.getUInt32(pBuffer); // uint32 4
        mvSaleModifier1 = UtlMsgByteBuffer.getChar(pBuffer); // char 1
        mvSaleModifier2 = UtlMsgByteBuffer.getChar(pBuffer); // char 1
        mvSaleModifier3 = UtlMsgByteBuffer.getChar(pBuffer); // char 1
        mvSaleModifier4 = UtlMsgByteBuffer.getChar(pBuffer); // char 1
        mvVolume = UtlMsgByteBuffer.getUInt64(pBuffer); // uint64 8

        return this;
    }

    /**
     * Minimally decodes the message fields from the byte buffer. This implementation simply calls the
     * {@link #decodeInternal(int, java.nio.ByteBuffer)} method.
     *
     * @param pMessageLength The message length as passed back from the decoder
     * @param pBuffer        The byte buffer to decode from
     * @return This message object
     * @throws MsgMessageCodecException If there is an error decoding the message
     */
    @Override
    protected MsgBaseMessage minimalDecodeInternal(final int pMessageLength, final ByteBuffer pBuffer) throws MsgMessageCodecException {
        // No field is skipped, so minimal decode does the same work as a full decode.
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName()
                + "(" + getHeaderInformation() + ")"
                + "[OriginMarketID=" + mvOriginMarketID
                + ";SecurityCode=" + mvSecurityCode
                + ";SecurityMarket=" + mvSecurityMarket
                + ";TradeID=" + mvTradeID
                + ";TradePrice=" + mvTradePrice
                + ";TradeSize=" + mvTradeSize
                + ";SaleModifier=" + mvSaleModifier1
                + mvSaleModifier2
                + mvSaleModifier3
                + mvSaleModifier4
                + ";Volume=" + mvVolume
                + "]";
    }
}

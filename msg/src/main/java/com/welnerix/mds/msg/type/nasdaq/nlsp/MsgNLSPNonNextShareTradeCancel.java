/*
 * Carries a trade cancellation for a non-NextShares security and converts it between its wire
 * layout and the trade-cancel interface. Only one field varies: the trade price, which is an
 * unsigned 32-bit field in the short form and a 64-bit field in the long form. The flag chosen at
 * construction steers encode, decodeInternal and getLength alike, so it must be fixed before any
 * of them runs. Decoding and encoding walk the fields in the same order, and the getters turn raw
 * values into BigInteger or scaled decimals, with -1 or null standing for absent values.
 */
package com.welnerix.mds.msg.type.nasdaq.nlsp;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradeCancel;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqBaseMessage;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;

/*
* Trade cancel message for NLSP non-NextShares securities.
*/
public class MsgNLSPNonNextShareTradeCancel extends MsgNasdaqBaseMessage implements IMsgBaseTradeCancel {

    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.TRADE_CANCEL);

    protected String[] mvKey = new String[1];

    private char mvOriginMarketID;
    private String mvSecurityCode = "";
    private char mvSecurityMarket;
    private String mvTradeID;
    private BigInteger mvTradePrice;
    /**
     * -1 until decoded; getTradeSize returns null for it.
     */
    private long mvTradeSize = -1;
    private char mvSaleModifier1;
    private char mvSaleModifier2;
    private char mvSaleModifier3;
    private char mvSaleModifier4;
    private BigInteger mvVolume;

    /**
     * Fixed per instance: the no-argument constructor gives the short form, and the long-form
     * subclass passes true.
     */
    private boolean mvIsLongForm = false;

    public MsgNLSPNonNextShareTradeCancel() {
    }

    public MsgNLSPNonNextShareTradeCancel(boolean pIsLongForm) {
        mvIsLongForm = pIsLongForm;
    }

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
        return MsgNasdaqObjectClass.NLSP_NON_NEXTSHARES_TRADE_CANCEL;
    }

    @Override
    public String getSecurityCode() {
        return mvSecurityCode.trim();
    }

    @Override
    public BigInteger getTradeID() {
        // Example: a stored ID of "0000004711" parses to 4711. Any failure, such as a non-numeric
        // ID or a null one before decode, falls back to the message sequence number narrowed to
        // int.
        long lvTradeID;
        try {
            lvTradeID = Long.parseLong(mvTradeID.trim());
        } catch (Exception e) {
            lvTradeID = (int) getSeqNum();
        }
        return BigInteger.valueOf(lvTradeID);
    }

    public char getOriginMarketID() {
        return mvOriginMarketID;
    }

    public char getSecurityMarket() {
        return mvSecurityMarket;
    }

    public MsgElementDecimal getTradePrice() {
        // The raw integer becomes the unscaled value of a BigDecimal with scale 4, so 1234500
        // yields 123.4500.
        return mvTradePrice != null ? new MsgElementDecimal(new BigDecimal(mvTradePrice, 4)) : null;
    }

    public BigInteger getTradeSize() {
        return mvTradeSize > -1 ? BigInteger.valueOf(mvTradeSize) : null;
    }

    public char getSaleModifier1() {
        return mvSaleModifier1;
    }

    public char getSaleModifier2() {
        return mvSaleModifier2;
    }

    public char getSaleModifier3() {
        return mvSaleModifier3;
    }

    public char getSaleModifier4() {
        return mvSaleModifier4;
    }

    public BigInteger getVolume() {
        return mvVolume;
    }

    @Override
    public int getLength() {
        // Short form: 1 + 8 + 1 + 10 + 4 + 4 + 4 + 8 = 40 bytes; the long form widens the price by
        // 4 bytes, giving 44.
        return 1 + 8 + 1 + 10 + (mvIsLongForm ? 8 : 4) + 4 + 1 + 1 + 1 + 1 + 8;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        UtlMsgByteBuffer.putChar(pBuffer, mvOriginMarketID);
        UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8);
        UtlMsgByteBuffer.putChar(pBuffer, mvSecurityMarket);
        UtlMsgByteBuffer.putString(pBuffer, mvTradeID, 10);
        if (mvIsLongForm) {
            // A null price is written as zero in either width so that the record keeps its length.
            UtlMsgByteBuffer.putUInt64(pBuffer, mvTradePrice == null ? BigInteger.ZERO : mvTradePrice);
        } else {
            UtlMsgByteBuffer.putUInt32(pBuffer, mvTradePrice == null ? 0 : mvTradePrice.longValue());
        }
        UtlMsgByteBuffer.putUInt32(pBuffer, mvTradeSize);
        UtlMsgByteBuffer.putChar(pBuffer, mvSaleModifier1);
        UtlMsgByteBuffer.putChar(pBuffer, mvSaleModifier2);
        UtlMsgByteBuffer.putChar(pBuffer, mvSaleModifier3);
        UtlMsgByteBuffer.putChar(pBuffer, mvSaleModifier4);
        UtlMsgByteBuffer.putUInt64(pBuffer, mvVolume == null ? BigInteger.ZERO : mvVolume);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        mvOriginMarketID = UtlMsgByteBuffer.getChar(pBuffer);
        mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvSecurityMarket = UtlMsgByteBuffer.getChar(pBuffer);
        mvTradeID = UtlMsgByteBuffer.getString(pBuffer, 10);
        // Reads 8 or 4 bytes according to the flag; decoding with the wrong form misaligns every
        // later field.
        mvTradePrice = mvIsLongForm ? UtlMsgByteBuffer.getUInt64(pBuffer) : BigInteger.valueOf(UtlMsgByteBuffer.getUInt32(pBuffer));
        mvTradeSize = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvSaleModifier1 = UtlMsgByteBuffer.getChar(pBuffer);
        mvSaleModifier2 = UtlMsgByteBuffer.getChar(pBuffer);
        mvSaleModifier3 = UtlMsgByteBuffer.getChar(pBuffer);
        mvSaleModifier4 = UtlMsgByteBuffer.getChar(pBuffer);
        mvVolume = UtlMsgByteBuffer.getUInt64(pBuffer);
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // The record has no optional parts beyond the price width, so the minimal decode simply
        // runs the full one.
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        // The left operand is already a String, so the four modifier chars are appended side by
        // side as text rather than added as numbers.
        return getClass().getSimpleName() + "(" + getHeaderInformation() + ")[" +
                "OriginMarketID=" + mvOriginMarketID +
                ";SecurityCode=" + mvSecurityCode +
                ";SecurityMarket=" + mvSecurityMarket +
                ";TradeID=" + mvTradeID +
                ";TradePrice=" + mvTradePrice +
                ";TradeSize=" + mvTradeSize +
                ";SaleModifier=" + mvSaleModifier1 + mvSaleModifier2 + mvSaleModifier3 + mvSaleModifier4 +
                ";Volume=" + mvVolume +
                "]";
    }

}

/*
 * Decodes and encodes a fixed 44-byte NextShares trade report: security, trade ID, price, size,
 * NAV offset, four sale modifiers and an unsigned 64-bit volume. decodeInternal fills the fields
 * in wire order, and encode writes them back in that same order, so both must change together. The
 * trade accessors read these original fields directly, and -1 or null defaults mark values never
 * decoded. Reports are keyed by trimmed security code and use list storage.
 */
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

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Date;

public class MsgNLSPNextShareTradeReport extends MsgNLSPTrade implements IMsgBaseTrade {
    /**
     * Listed only as TRADE, unlike the correction class, which adds TRADE_CANCEL.
     */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.TRADE);

    /**
     * One-element key array filled by setKey; getKey returns this same instance on every call.
     */
    protected String[] mvKey = new String[1];

    // NextShares Trade Report
    private char                    mvOriginMarketID;       // 1 bytes: ASCII character
    /**
     * Empty rather than null so that trimming works before any decode.
     */
    private String                  mvSecurityCode = "";    // 8 bytes
    private char                    mvSecurityMarket;       // 1 bytes: ASCII character
    /**
     * -1 means the value was never decoded; the price and size getters return null while it
     * remains.
     */
    private long                    mvTradePrice = -1;      // 4 bytes: Unsigned Int32: (4 Decimal Places)
    private long                    mvTradeSize = -1;       // 4 bytes: Unsigned Int32
    /**
     * Boxed so that null can mean "not decoded"; encode writes 0 in that case.
     */
    private Integer                 mvNAVOffset;            // 4 bytes: Signed Int32   : (4 Decimal Places)
    private char                    mvSaleModifier1;        // 1 bytes: ASCII character
    private char                    mvSaleModifier2;        // 1 bytes: ASCII character
    private char                    mvSaleModifier3;        // 1 bytes: ASCII character
    private char                    mvSaleModifier4;        // 1 bytes: ASCII character
    private BigInteger              mvVolume;               // 8 bytes: Unsigned Int64


    @Override
    protected void setKey() {
        // Trims the fixed-width 8-byte field, so "ABCD    " keys as "ABCD".
        mvKey[0] = mvSecurityCode.trim();
    }

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public MsgMessageTypeStore getType() { return mvClientMessageType; }

    @Override
    public MdsStorageType getStorageType() {return MdsStorageType.List;}

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgNasdaqObjectClass.NLSP_NEXTSHARES_TRADE_REPORT;
    }

    public char getOriginMarketID() {
        return mvOriginMarketID;
    }

    public char getSecurityMarket() {
        return mvSecurityMarket;
    }

    public MsgElementDecimal getNAVOffset() {
        // Signed, with four implied decimals, so a raw -2500 gives -0.2500.
        return (mvNAVOffset != null) ? new MsgElementDecimal(mvNAVOffset, 4) : null;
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
    public String getSecurityCode() {return this.mvSecurityCode.trim();}

    @Override
    public BigInteger getOrderID() {return null;}
    
    @Override
    public BigInteger getID() {return BigInteger.valueOf(getStorageListIndex());}

    @Override
    public MsgElementDecimal getPrice() {
        // Four implied decimals, so a raw 1234500 gives 123.4500.
        return (mvTradePrice > -1L) ? new MsgElementDecimal(mvTradePrice, 4) : null;
    }

    @Override
    public MsgElementDecimal getQty() {
        // No scale argument, because the size field carries no implied decimals.
        return (mvTradeSize > -1L) ? new MsgElementDecimal(mvTradeSize) : null;
    }

    @Override
    public BigInteger getQuantity() {
        return (mvTradeSize > -1L) ? BigInteger.valueOf(mvTradeSize) : null;
    }

    @Override
    public MsgElementMsgTrade getTrdType(){
        // Uses the same mapping as the correction class, but on the original fourth modifier: 'X'
        // gives off-exchange, 'o' or 'x' gives odd lot, and anything else gives normal auto-match.
        switch (this.mvSaleModifier4) {
            case 'X':
                return MsgElementMsgTrade.DirectOffExchangeTrade;
            case 'o':
            case 'x':
                return MsgElementMsgTrade.OddLotTrade;
            default:
                return MsgElementMsgTrade.AutoMatchNormal;
        }
    }

    @Override
    public Boolean getTrdCancelFlag(){return this.mvTrdCancelFlag;}

    @Override
    public Boolean getTrdAmendFlag(){return null;}

    /**
     * Returns the time of the trade
     */
    @Override
    public Date getTradeTime() { return new Date(getMessageTime());}
    
    @Override
    public MsgElementSide getTradeDirection(){return MsgElementSide.Unknown;}

    @Override
    public MsgElementDealType getDealType() {
        // A third sale modifier of space, 'L' or 'Z' marks a reported trade; any other value gives
        // None.
        switch (this.mvSaleModifier3) {
            case ' ':
            case 'L':
            case 'Z':
                return MsgElementDealType.ReportedTrade;
            default:
                return MsgElementDealType.None;
        }
    }

    @Override
    public int getLength() {
        // 0x2c is 44: 1+8+1+10 for origin, code, market and trade ID, 4+4+4 for price, size and
        // NAV offset, four one-byte modifiers, and 8 for volume.
        return 0x002c;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // Mirrors the read order of decodeInternal. In this message the size precedes the NAV
        // offset, the reverse of the correction layout.
        UtlMsgByteBuffer.putChar(pBuffer, mvOriginMarketID);
        UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8);
        UtlMsgByteBuffer.putChar(pBuffer, mvSecurityMarket);
        UtlMsgByteBuffer.putString(pBuffer, mvTradeID, 10);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvTradePrice);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvTradeSize);
        // A null offset is written as 0, so a never-decoded report still encodes.
        UtlMsgByteBuffer.putInt32(pBuffer, mvNAVOffset != null ? mvNAVOffset : 0);
        UtlMsgByteBuffer.putChar(pBuffer, mvSaleModifier1);
        UtlMsgByteBuffer.putChar(pBuffer, mvSaleModifier2);
        UtlMsgByteBuffer.putChar(pBuffer, mvSaleModifier3);
        UtlMsgByteBuffer.putChar(pBuffer, mvSaleModifier4);
        // A null volume is written as zero.
        UtlMsgByteBuffer.putUInt64(pBuffer, mvVolume == null ? BigInteger.ZERO : mvVolume);
    }


    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Each read advances the buffer position, so the order of these assignments defines the
        // wire layout and must match encode.
        mvOriginMarketID    = UtlMsgByteBuffer.getChar(pBuffer);
        mvSecurityCode      = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvSecurityMarket    = UtlMsgByteBuffer.getChar(pBuffer);
        mvTradeID           = UtlMsgByteBuffer.getString(pBuffer, 10);
        mvTradePrice        = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvTradeSize         = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvNAVOffset         = UtlMsgByteBuffer.getInt32(pBuffer);
        mvSaleModifier1     = UtlMsgByteBuffer.getChar(pBuffer);
        mvSaleModifier2     = UtlMsgByteBuffer.getChar(pBuffer);
        mvSaleModifier3     = UtlMsgByteBuffer.getChar(pBuffer);
        mvSaleModifier4     = UtlMsgByteBuffer.getChar(pBuffer);
        mvVolume            = UtlMsgByteBuffer.getUInt64(pBuffer);
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Delegates to the full decode, so both decode paths populate every field.
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        // Shows raw values: the untrimmed code, unscaled price, and -1 for fields never decoded.
        // The modifiers are appended as characters after the preceding String.
        return getClass().getSimpleName() + "(" + getHeaderInformation() + ")[OriginMarketID=" + mvOriginMarketID +
                ";SecurityCode=" + mvSecurityCode + ";SecurityMarket=" + mvSecurityMarket +
                ";TradeID=" + mvTradeID + ";TradePrice=" + mvTradePrice + ";TradeSize=" + mvTradeSize +
                ";NAVOffset=" + mvNAVOffset + ";SaleModifier=" + mvSaleModifier1 + mvSaleModifier2 +
                mvSaleModifier3 +  mvSaleModifier4 + ";Volume=" + mvVolume + "]";
    }
}

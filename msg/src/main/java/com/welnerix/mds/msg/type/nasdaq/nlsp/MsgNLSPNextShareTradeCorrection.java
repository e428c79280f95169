/*
 * Decodes and encodes a fixed 70-byte NextShares trade correction, which carries both the original
 * trade (ID, price, NAV offset, size, four sale modifiers) and its replacement, followed by an
 * unsigned 64-bit volume. decodeInternal fills the fields in wire order, and encode writes them
 * back in that same order, so the two methods must change together. The trade-facing accessors
 * (getPrice, getQty, getQuantity, getTrdType, getDealType) read the replacement values, while
 * getTradePrice, getTradeSize and getNavOffset expose the original ones. Messages are keyed by
 * trimmed security code, and the storage index comes from the numeric new trade ID.
 */
package com.welnerix.mds.msg.type.nasdaq.nlsp;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTrade;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradeCancel;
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

public class MsgNLSPNextShareTradeCorrection extends MsgNLSPTrade implements IMsgBaseTrade, IMsgBaseTradeCancel {
    /**
     * The type store lists both TRADE and TRADE_CANCEL, unlike the trade report class, which lists
     * only TRADE.
     */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.TRADE, MsgMessageType.TRADE_CANCEL);

    /**
     * One-element key array: setKey fills slot 0, and getKey hands out this same array instance,
     * so holders of it see later setKey writes.
     */
    protected String[] mvKey = new String[1];

    // NextShares Trade Correction
    private char                    mvOriginMarketID;       // 1 bytes: ASCII character
    /**
     * Starts empty rather than null so that setKey and getSecurityCode can trim before any decode.
     */
    private String                  mvSecurityCode = "";    // 8 bytes
    private char                    mvSecurityMarket;       // 1 bytes: ASCII character
    /**
     * -1 marks a price never decoded; the getters test for values above -1 and return null while
     * the sentinel remains.
     */
    private long                    mvTradePrice = -1;      // 4 bytes: Unsigned Int32: (4 Decimal Places)
    /**
     * Boxed so that null can mean "not decoded"; encode writes 0 in that case.
     */
    private Integer                 mvNAVOffset;            // 4 bytes: Signed Int32   : (4 Decimal Places)
    private long                    mvTradeSize = -1;       // 4 bytes: Unsigned Int32
    private char                    mvSaleModifier1;        // 1 bytes: ASCII character
    private char                    mvSaleModifier2;        // 1 bytes: ASCII character
    private char                    mvSaleModifier3;        // 1 bytes: ASCII character
    private char                    mvSaleModifier4;        // 1 bytes: ASCII character
    private String                  mvNewTradeID;           // 10 bytes
    private long                    mvNewTradePrice = -1;   // 4 bytes: Unsigned Int32      : (4 Decimal Places)
    private Integer                 mvNewNAVOffset;         // 4 bytes: Signed Int32        : (4 Decimal Places)
    private long                    mvNewTradeSize = -1;    // 4 bytes: Unsigned Int32
    private char                    mvNewSaleModifier1;     // 1 bytes: ASCII character
    private char                    mvNewSaleModifier2;     // 1 bytes: ASCII character
    private char                    mvNewSaleModifier3;     // 1 bytes: ASCII character
    private char                    mvNewSaleModifier4;     // 1 bytes: ASCII character
    /**
     * Null until decoded; encode substitutes zero.
     */
    private BigInteger              mvVolume;               // 8 bytes: Unsigned Int64


    @Override
    protected void setKey() {
        // Trims the fixed-width 8-byte field, so a padded code such as "ABCD    " keys as "ABCD".
        mvKey[0] = mvSecurityCode.trim();
    }

    @Override
    public int getStorageListIndex() {
        // Parses the trimmed new trade ID as a decimal number, e.g. "0000004711" gives 4711. A
        // null or non-numeric ID throws, and the method falls back to the message sequence number.
        // The long is narrowed to int, which keeps only its low 32 bits.
        try {
            return (int) Long.parseLong(mvNewTradeID.trim());
        } catch (Exception e) {
            return (int) getSeqNum();
        }
    }

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public MsgMessageTypeStore getType() { return mvClientMessageType; }

    @Override
    public MdsStorageType getStorageType() {return MdsStorageType.Single;}

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgNasdaqObjectClass.NLSP_NEXTSHARES_TRADE_CORRECTION;
    }

    public char getOriginMarketID() {
        return mvOriginMarketID;
    }

    public char getSecurityMarket() {
        return mvSecurityMarket;
    }

    public MsgElementDecimal getTradePrice() {
        // Original price, with four implied decimal places per the field layout, so a raw 1234500
        // gives 123.4500.
        return (mvTradePrice > -1L) ? new MsgElementDecimal(mvTradePrice, 4) : null;
    }

    public MsgElementDecimal getNavOffset() {
        return (mvNAVOffset != null) ? new MsgElementDecimal(mvNAVOffset, 4) : null;
    }

    public BigInteger getTradeSize() {
        return (mvTradeSize > -1L) ? BigInteger.valueOf(mvTradeSize) : null;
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

    public String getNewTradeID() {
        return mvNewTradeID;
    }

    public MsgElementDecimal getNewNAVOffset() {
        return (mvNewNAVOffset != null) ? new MsgElementDecimal(mvNewNAVOffset, 4) : null;
    }

    public char getNewSaleModifier1() {
        return mvNewSaleModifier1;
    }

    public char getNewSaleModifier2() {
        return mvNewSaleModifier2;
    }

    public char getNewSaleModifier3() {
        return mvNewSaleModifier3;
    }

    public char getNewSaleModifier4() {
        return mvNewSaleModifier4;
    }

    public BigInteger getVolume() {
        return mvVolume;
    }

    @Override
    public String getSecurityCode() {return this.mvSecurityCode.trim();}

    @Override
    public BigInteger getOrderID() {return null;}

    /**
     * Uses the storage index, so the ID follows the new trade ID or the sequence-number fallback.
     */
    @Override
    public BigInteger getID() {return BigInteger.valueOf(getStorageListIndex());}

    @Override
    public MsgElementDecimal getPrice() {
        // Trade consumers get the corrected price here, not the original mvTradePrice.
        return (mvNewTradePrice > -1L) ? new MsgElementDecimal(mvNewTradePrice, 4) : null;
    }

    @Override
    public MsgElementDecimal getQty() {
        // Built without a scale argument, unlike the price, because the size field has no implied
        // decimals.
        return (mvNewTradeSize > -1L) ? new MsgElementDecimal(mvNewTradeSize) : null;
    }

    @Override
    public BigInteger getQuantity() {
        return (mvNewTradeSize > -1L) ? BigInteger.valueOf(mvNewTradeSize) : null;
    }

    @Override
    public MsgElementMsgTrade getTrdType(){
        switch (this.mvNewSaleModifier4) {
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
        switch (this.mvNewSaleModifier3) {
            case ' ':
            case 'L':
            case 'Z':
                return MsgElementDealType.ReportedTrade;
            default:
                return MsgElementDealType.None;
        }
    }

    /* The trade ID is the new trade ID of the correction, falling back to the
    sequence number when it is not numeric. */
    @Override
    public BigInteger getTradeID(){return BigInteger.valueOf(getStorageListIndex());}


    @Override
    public int getLength() {
        // Sum of the widths read by decodeInternal: 1+8+1+10+4+4+4+4 = 36 for the original trade,
        // 10+4+4+4+4 = 26 for the new one, and 8 for volume, giving 70.
        return 0x0046; // 70
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // Writes fields in exactly the order decodeInternal reads them. Here the NAV offset
        // precedes the size, the reverse of the trade report layout.
        UtlMsgByteBuffer.putChar(pBuffer, mvOriginMarketID);
        UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8);
        UtlMsgByteBuffer.putChar(pBuffer, mvSecurityMarket);
        // The inherited trade ID is written as a 10-byte field, like the new trade ID further on.
        UtlMsgByteBuffer.putString(pBuffer, mvTradeID, 10);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvTradePrice);
        // A null offset is written as 0, so encoding an undecoded message and decoding it back
        // yields 0 rather than null.
        UtlMsgByteBuffer.putInt32(pBuffer, mvNAVOffset != null ? mvNAVOffset : 0);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvTradeSize);
        UtlMsgByteBuffer.putChar(pBuffer, mvSaleModifier1);
        UtlMsgByteBuffer.putChar(pBuffer, mvSaleModifier2);
        UtlMsgByteBuffer.putChar(pBuffer, mvSaleModifier3);
        UtlMsgByteBuffer.putChar(pBuffer, mvSaleModifier4);
        UtlMsgByteBuffer.putString(pBuffer, mvNewTradeID, 10);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvNewTradePrice);
        UtlMsgByteBuffer.putInt32(pBuffer, mvNewNAVOffset != null ? mvNewNAVOffset : 0);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvNewTradeSize);
        UtlMsgByteBuffer.putChar(pBuffer, mvNewSaleModifier1);
        UtlMsgByteBuffer.putChar(pBuffer, mvNewSaleModifier2);
        UtlMsgByteBuffer.putChar(pBuffer, mvNewSaleModifier3);
        UtlMsgByteBuffer.putChar(pBuffer, mvNewSaleModifier4);
        UtlMsgByteBuffer.putUInt64(pBuffer, mvVolume == null ? BigInteger.ZERO : mvVolume);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Each read advances the buffer from its current position, so the order of these
        // assignments is the wire layout and must match encode.
        mvOriginMarketID    = UtlMsgByteBuffer.getChar(pBuffer);
        mvSecurityCode      = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvSecurityMarket    = UtlMsgByteBuffer.getChar(pBuffer);
        mvTradeID           = UtlMsgByteBuffer.getString(pBuffer, 10);
        mvTradePrice        = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvNAVOffset         = UtlMsgByteBuffer.getInt32(pBuffer);
        mvTradeSize         = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvSaleModifier1     = UtlMsgByteBuffer.getChar(pBuffer);
        mvSaleModifier2     = UtlMsgByteBuffer.getChar(pBuffer);
        mvSaleModifier3     = UtlMsgByteBuffer.getChar(pBuffer);
        mvSaleModifier4     = UtlMsgByteBuffer.getChar(pBuffer);
        mvNewTradeID        = UtlMsgByteBuffer.getString(pBuffer, 10);
        mvNewTradePrice     = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvNewNAVOffset      = UtlMsgByteBuffer.getInt32(pBuffer);
        mvNewTradeSize      = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvNewSaleModifier1  = UtlMsgByteBuffer.getChar(pBuffer);
        mvNewSaleModifier2  = UtlMsgByteBuffer.getChar(pBuffer);
        mvNewSaleModifier3  = UtlMsgByteBuffer.getChar(pBuffer);
        mvNewSaleModifier4  = UtlMsgByteBuffer.getChar(pBuffer);
        mvVolume            = UtlMsgByteBuffer.getUInt64(pBuffer);
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // The minimal decode runs the full parse, so both paths set every field.
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        // Prints raw field values: the untrimmed security code, unscaled prices, and -1 for prices
        // or sizes never decoded. Because the left operand is already a String, the four modifiers
        // are appended as characters, not summed.
        return getClass().getSimpleName() + "(" + getHeaderInformation() + ")[OriginMarketID=" + mvOriginMarketID +
                ";SecurityCode=" + mvSecurityCode + ";SecurityMarket=" + mvSecurityMarket +
                ";TradeID=" + mvTradeID + ";TradePrice=" + mvTradePrice + ";NAVOffset=" + mvNAVOffset +
                ";TradeSize=" + mvTradeSize + ";SaleModifier=" + mvSaleModifier1 + mvSaleModifier2 +
                mvSaleModifier3 +  mvSaleModifier4 + ";NewTradeID=" + mvNewTradeID +
                ";NewTradePrice=" + mvNewTradePrice + ";NewNAVOffset=" + mvNewNAVOffset +
                ";NewTradeSize=" + mvNewTradeSize + ";NewSaleModifier=" + mvNewSaleModifier1 +
                mvNewSaleModifier2 + mvNewSaleModifier3 + mvNewSaleModifier4 + ";Volume=" + mvVolume + "]";
    }
}

/*
 * Decodes a read-only instrument class record from a byte buffer into fields that getters and
 * toString expose. decodeInternal reads the fields strictly in wire order. It widens unsigned
 * values into the next larger Java type and trims text fields. It then reads an optional tick step
 * size, whose presence it infers from the declared message length. minimalDecodeInternal runs the
 * same full decode and encode writes nothing. The message reports the security-definition type, no
 * storage, no key and no orderbook.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

/**
 * Class Definition
 */
public class MsgOmddClassDefinition extends MsgOmddBaseMessage {
    /**
     * Widths of the two padding runs. Index 0 is the two bytes after the commodity code, and index
     * 1 is the single byte that closes the message after the optional tick step size.
     */
    private static final int[] FILLER_BYTE_COUNT = new int[] { 2, 1 };
    /**
     * Fixed byte widths of the text fields. Each field is read in full and then trimmed, so
     * changing a width shifts every later field.
     */
    private static final int BASE_CURRENCY_BYTE_COUNT = 3;
    private static final int INSTRUMENT_CLASS_ID_BYTE_COUNT = 14;
    private static final int INSTRUMENT_CLASS_NAME_BYTE_COUNT = 32;
    private static final int IS_FRACTIONS_BYTE_COUNT = 1;
    private static final int SETTLEMENT_CURRENCY_ID_BYTE_COUNT = 32;

    /**
     * One instance is shared by every message of this class. The class, combination and commodity
     * definition messages all report this same security-definition type and are told apart only by
     * their object class.
     */
    private static final MsgMessageTypeStore MessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_DEFINITION);

    @Override
    public String[] getKey() {
        return null;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return MessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgOmdObjectClass.OMDD_CLASS_DEFINITION;
    }

    @Override
    public int getLength() {
        return 0;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.None;
    }

    @Override
    protected void setKey() {

    }

    /**
     * Country Code
     */
    private short mvCountry;

    /**
     * Market Code
     */
    private short mvMarket;

    /**
     * Instrument Group
     */
    private short mvInstrumentGroup;

    /**
     * Modifier
     */
    private short mvModifier;

    /**
     * Commodity Code
     */
    private int mvCommodityCode;

    /**
     * Price Quotation Factor
     */
    private int mvPriceQuotationFactor;

    /**
     * Contract Size
     */
    private long mvContractSize;

    /**
     * Decimal In Strike Price
     */
    private int mvDecimalInStrikePrice;

    /**
     * Decimal In Contract Size
     */
    private int mvDecimalInContractSize;

    /**
     * Decimal In Premium
     */
    private int mvDecimalInPremium;

    /**
     * Ranking Type
     */
    private int mvRankingType;

    /**
     * Tradable
     */
    private short mvTradable;

    /**
     * Premium Unit For Price
     */
    private short mvPremiumUnit4Price;

    /**
     * Base Currency
     */
    private String mvBaseCurrency;

    /**
     * Instrument Class ID (14 characters, trimmed)
     */
    private String mvInstrumentClassID;

    /**
     * Instrument Class Name
     */
    private String mvInstrumentClassName;

    /**
     * Is Fractions
     */
    private String mvIsFractions;

    /**
     * Settlement Currency ID
     */
    private String mvSettlementCurrencyID;

    /**
     * Effective Tomorrow
     */
    private short mvEffectiveTomorrow;

    @Override
    public Long getOrderbookID() {
        // A class definition is not bound to one orderbook here, so no ID is given.
        return null;
    }

    public short getCountry() {
        return mvCountry;
    }

    public short getMarket() {
        return mvMarket;
    }

    public short getInstrumentGroup() {
        return mvInstrumentGroup;
    }

    public short getModifier() {
        return mvModifier;
    }

    public int getCommodityCode() {
        return mvCommodityCode;
    }

    public int getPriceQuotationFactor() {
        return mvPriceQuotationFactor;
    }

    public long getContractSize() {
        return mvContractSize;
    }

    public int getDecimalInStrikePrice() {
        return mvDecimalInStrikePrice;
    }

    public int getDecimalInContractSize() {
        return mvDecimalInContractSize;
    }

    public int getDecimalInPremium() {
        return mvDecimalInPremium;
    }

    public int getRankingType() {
        return mvRankingType;
    }

    public short getTradable() {
        return mvTradable;
    }

    public short getPremiumUnit4Price() {
        return mvPremiumUnit4Price;
    }

    public String getBaseCurrency() {
        return mvBaseCurrency;
    }

    public String getInstrumentClassID() {
        return mvInstrumentClassID;
    }

    public String getInstrumentClassName() {
        return mvInstrumentClassName;
    }

    public String getIsFractions() {
        return mvIsFractions;
    }

    public String getSettlementCurrencyID() {
        return mvSettlementCurrencyID;
    }

    public short getEffectiveTomorrow() {
        return mvEffectiveTomorrow;
    }

    /**
     * Tick Step Size, only read when the message is long enough to contain it
     */
    private int mvTickStepSize = 0;

    /**
     * Returns 0 when the declared length did not leave room for the field, so a missing value
     * cannot be told apart from a sent zero.
     */
    public int getTickStepSize() {
        return mvTickStepSize;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // only getter
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Start of the body. It is kept so the optional-field check can compare the position
        // against pMessageLength, which is measured from here.
        int lvPosition = pBuffer.position();
        // Unsigned 8-bit values come back as short and unsigned 16-bit ones as int, so the full
        // unsigned range fits without turning negative.
        mvCountry = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvMarket = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvInstrumentGroup = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvModifier = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvCommodityCode = UtlMsgByteBuffer.getUInt16(pBuffer);
        // Two padding bytes are consumed and discarded so the following fields line up with the
        // wire layout.
        UtlMsgByteBuffer.getString(pBuffer, FILLER_BYTE_COUNT[0]);
        // The price quotation factor is read as signed 32-bit. The contract size below is unsigned
        // 32-bit and is therefore widened to long so that values above Integer.MAX_VALUE stay
        // positive.
        mvPriceQuotationFactor = UtlMsgByteBuffer.getInt32(pBuffer);
        mvContractSize = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvDecimalInStrikePrice = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvDecimalInContractSize = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvDecimalInPremium = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvRankingType = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvTradable = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvPremiumUnit4Price = UtlMsgByteBuffer.getUInt8(pBuffer);
        // The five text fields follow back to back at fixed widths, and MdsMsgUtil.trim is applied
        // to each before it is stored.
        mvBaseCurrency = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, BASE_CURRENCY_BYTE_COUNT));
        mvInstrumentClassID = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, INSTRUMENT_CLASS_ID_BYTE_COUNT));
        mvInstrumentClassName = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, INSTRUMENT_CLASS_NAME_BYTE_COUNT));
        mvIsFractions = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, IS_FRACTIONS_BYTE_COUNT));
        mvSettlementCurrencyID = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, SETTLEMENT_CURRENCY_ID_BYTE_COUNT));
        // This is the last fixed field. The check after it reads the tick step size only when
        // exactly five bytes remain: four for the value and one for the closing filler. For
        // example, if the body ends one byte after this field, the check fails, mvTickStepSize
        // keeps 0 and only the filler is consumed. Because the test is an exact equality, a body
        // with any other remainder also skips the field.
        mvEffectiveTomorrow = UtlMsgByteBuffer.getUInt8(pBuffer);
        // Optional Tick Step Size field
        if (pBuffer.position() + 4 + 1 /*Because of following filler*/== lvPosition + pMessageLength) {
            // length of message is correct to read complete Tick Step Size field
            mvTickStepSize = UtlMsgByteBuffer.getInt32(pBuffer);
        }
        // The closing filler is consumed in both branches, so the position moves past it whether
        // or not the tick step size was present.
        UtlMsgByteBuffer.getString(pBuffer, FILLER_BYTE_COUNT[1]);

        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
    throws MsgMessageCodecException {
        // The minimal path performs the full decode, so both paths populate the same fields.
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        // Includes the base sequence number and every decoded field, with TickStepSize shown as 0
        // when it was absent.
        return getClass().getSimpleName() + "(" + getSeqNum() + "){"
                + "Country:" + mvCountry
                + ", Market:" + mvMarket
                + ", InstrumentGroup:" + mvInstrumentGroup
                + ", Modifier:" + mvModifier
                + ", CommodityCode:" + mvCommodityCode
                + ", PriceQuotationFactor:" + mvPriceQuotationFactor
                + ", ContractSize:" + mvContractSize
                + ", DecimalInStrikePrice:" + mvDecimalInStrikePrice
                + ", DecimalInContractSize:" + mvDecimalInContractSize
                + ", DecimalInPremium:" + mvDecimalInPremium
                + ", RankingType:" + mvRankingType
                + ", Tradable:" + mvTradable
                + ", PremiumUnit4Price:" + mvPremiumUnit4Price
                + ", BaseCurrency:" + mvBaseCurrency
                + ", InstrumentClassID:" + mvInstrumentClassID
                + ", InstrumentClassName:" + mvInstrumentClassName
                + ", IsFractions:" + mvIsFractions
                + ", SettlementCurrencyID:" + mvSettlementCurrencyID
                + ", EffectiveTomorrow:" + mvEffectiveTomorrow
                + ", TickStepSize:" + mvTickStepSize
                + "}";
    }
}

/*
 * Decodes a fixed-layout binary series definition record into instance fields, which the getters
 * and toString then read, while encode and setKey do nothing and no key is produced.
 * decodeInternal reads a fixed prefix in wire order, then tells two record layouts apart by
 * checking whether exactly the bytes of the longer layout remain within pMessageLength. Only the
 * longer layout sets the price quotation factor, price method and first trading time. Both layouts
 * then read the effective expiry date and last trading time at the same offset.
 * minimalDecodeInternal runs the same full decode.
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
 * Name: Series Definition (extended)
 * ClassName: MsgOmddSeriesDefinitionExtended
 */
@SuppressWarnings("unused")
public class MsgOmddSeriesDefinitionExtended extends MsgOmddBaseMessage {

    /**
     * Byte widths of the fixed-width text and filler fields in the record, used both to read them
     * and to size the layout check.
     */
    private static final int SYMBOL_BYTE_COUNT = 32;
    private static final int ISIN_CODE_BYTE_COUNT = 12;
    private static final int FILLER1_BYTE_COUNT = 1;
    private static final int EFFECTIVE_EXP_DATE_BYTE_COUNT = 8;

    /**
     * One type store shared by every instance, so all of them report SECURITY_DEFINITION.
     */
    private static final MsgMessageTypeStore MessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_DEFINITION);
    /*
     * Series Definition
     */
    private long mvOrderBookID;
    private String mvSymbol;
    private short mvCountry;
    private short mvMarket;
    private short mvInstrumentGroup;
    private short mvModifier;
    private int mvCommodityCode;
    private int mvExpirationDate;
    private int mvStrikePrice;
    private long mvContractSize;
    private String mvISINCode;
    private short mvSeriesStatus;
    private short mvEffectiveTomorrow;

    @Override
    public String[] getKey() {
        // setKey is empty, so there is never a key to return and callers get null rather than an
        // array.
        return null;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return MessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgOmdObjectClass.OMDD_SERIES_DEFINITION_EXTENDED;
    }

    @Override
    public int getLength() {
        return 0;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.None;
    }

    /**
     * Starts at -1 and is only assigned when the longer layout is decoded, so -1 remains after
     * decoding a shorter record.
     */
    private int mvPriceQuotationFactor = -1;
    private short mvPriceMethod;
    private String mvEffectiveExpDate;
    private long mvDateTimeLastTrading;
    /**
     * Left at 0 unless the longer layout is decoded, because only that branch reads it.
     */
    private long mvDateTimeFirstTrading;

    @Override
    public Long getOrderbookID() {
        return mvOrderBookID;
    }

    public String getSymbol() {
        return mvSymbol;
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

    public int getExpirationDate() {
        return mvExpirationDate;
    }

    public int getStrikePrice() {
        return mvStrikePrice;
    }

    public long getContractSize() {
        return mvContractSize;
    }

    public String getISINCode() {
        return mvISINCode;
    }

    public short getSeriesStatus() {
        return mvSeriesStatus;
    }

    public short getEffectiveTomorrow() {
        return mvEffectiveTomorrow;
    }

    public String getEffectiveExpDate() {
        return mvEffectiveExpDate;
    }

    public long getDateTimeLastTrading() {
        return mvDateTimeLastTrading;
    }

    public int getPriceQuotationFactor() {
        return mvPriceQuotationFactor;
    }

    public short getPriceMethod() {
        return mvPriceMethod;
    }

    public long getDateTimeFirstTrading() {
        return mvDateTimeFirstTrading;
    }

    @Override
    protected void setKey() {
        // NA
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // NA
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Start of the record, kept so the bytes still expected can be compared with
        // pMessageLength.
        int lvPosition = pBuffer.position();
        // Each read advances the buffer position, so the fields must be read in exactly this wire
        // order.
        mvOrderBookID = UtlMsgByteBuffer.getUInt32(pBuffer);
        // Symbol and ISIN are fixed-width text fields and are trimmed after reading.
        mvSymbol = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, SYMBOL_BYTE_COUNT));
        // Single-byte fields are stored in shorts.
        mvCountry = (short) UtlMsgByteBuffer.getUInt8(pBuffer);
        mvMarket = (short) UtlMsgByteBuffer.getUInt8(pBuffer);
        mvInstrumentGroup = (short) UtlMsgByteBuffer.getUInt8(pBuffer);
        mvModifier = (short) UtlMsgByteBuffer.getUInt8(pBuffer);
        mvCommodityCode = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvExpirationDate = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvStrikePrice = UtlMsgByteBuffer.getInt32(pBuffer);
        mvContractSize = UtlMsgByteBuffer.getInt64(pBuffer);
        mvISINCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, ISIN_CODE_BYTE_COUNT));
        mvSeriesStatus = (short) UtlMsgByteBuffer.getUInt8(pBuffer);
        mvEffectiveTomorrow = (short) UtlMsgByteBuffer.getUInt8(pBuffer);
        // the extended layout is recognised by its remaining length
        boolean lvHasNewFields = pBuffer.position() + FILLER1_BYTE_COUNT + Integer.BYTES + Byte.BYTES
                + EFFECTIVE_EXP_DATE_BYTE_COUNT + Long.BYTES + Long.BYTES == lvPosition + pMessageLength;
        // The fixed prefix is 4+32+1+1+1+1+2+2+4+8+12+1+1 = 70 bytes, and the longer layout needs
        // 1+4+1+8+8+8 = 30 more. For example, pMessageLength 100 gives 70+30 == 100 and takes this
        // branch. Any other length, such as 92, takes the shorter branch.
        if (lvHasNewFields) {
            mvPriceQuotationFactor = UtlMsgByteBuffer.getInt32(pBuffer);
            mvPriceMethod = (short) UtlMsgByteBuffer.getUInt8(pBuffer);
            UtlMsgByteBuffer.getString(pBuffer, FILLER1_BYTE_COUNT);
        } else {
            // The shorter layout has 6 bytes here, the same width as quotation factor, price
            // method and filler (4+1+1), so the expiry date below starts at the same offset in
            // both layouts.
            UtlMsgByteBuffer.getString(pBuffer, 6);
        }

        // Present in both layouts.
        mvEffectiveExpDate = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, EFFECTIVE_EXP_DATE_BYTE_COUNT));
        mvDateTimeLastTrading = UtlMsgByteBuffer.getInt64(pBuffer);
        if (lvHasNewFields) {
            // Exists only in the longer layout, which is 8 bytes longer than the shorter one (100
            // versus 92).
            mvDateTimeFirstTrading = UtlMsgByteBuffer.getInt64(pBuffer);
        }
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // No lighter decode path exists, so the full decode runs here.
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        // Prints every field, including the -1 and 0 left in fields that a shorter record does not
        // carry.
        return this.getClass().getSimpleName() + "(" + getSeqNum() + "){" +
                "OrderBookID:" + mvOrderBookID +
                ", Symbol:" + mvSymbol +
                ", Country:" + mvCountry +
                ", Market:" + mvMarket +
                ", InstrumentGroup:" + mvInstrumentGroup +
                ", Modifier:" + mvModifier +
                ", CommodityCode:" + mvCommodityCode +
                ", ExpirationDate:" + mvExpirationDate +
                ", StrikePrice:" + mvStrikePrice +
                ", ContractSize:" + mvContractSize +
                ", ISINCode:" + mvISINCode +
                ", MsgOmddSeriesStatus:" + mvSeriesStatus +
                ", EffectiveTomorrow:" + mvEffectiveTomorrow +
                ", PriceQuotationFactor:" + mvPriceQuotationFactor +
                ", PriceMethod:" + mvPriceMethod +
                ", EffectiveExpDate:" + mvEffectiveExpDate +
                ", DateTimeLastTrading:" + mvDateTimeLastTrading +
                ", DateTimeFirstTrading:" + mvDateTimeFirstTrading +
                '}';
    }
}

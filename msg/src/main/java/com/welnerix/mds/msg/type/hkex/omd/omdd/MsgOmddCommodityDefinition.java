/*
 * Decodes a read-only commodity record from a byte buffer, reading fixed numeric and text fields
 * in wire order. It then reads an optional commodity ID, whose presence it judges from the
 * declared message length. Every text field is trimmed except that optional ID.
 * minimalDecodeInternal performs the same full decode and encode writes nothing. Like the class
 * definition, the message reports the security-definition type, no storage and no orderbook.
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
 * Commodity definition
 * 
 */
public class MsgOmddCommodityDefinition extends MsgOmddBaseMessage {
    private static final int ISIN_CODE_BYTE_COUNT = 12;
    private static final int BASE_CURRENCY_BYTE_COUNT = 3;
    private static final int COMMODITY_NAME_BYTE_COUNT = 32;
    private static final int UNDERLYING_CODE_BYTE_COUNT = 20;
    /**
     * Width of the optional ID. Together with FILLER_BYTE_COUNT it forms the eight-byte tail that
     * the length check looks for.
     */
    private static final int COMMODITY_ID_BYTE_COUNT = 6;
    /**
     * Trailing padding, consumed whether or not the commodity ID is present.
     */
    private static final int FILLER_BYTE_COUNT = 2;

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
        return MsgOmdObjectClass.OMDD_COMMODITY_DEFINITION;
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
     * Commodity Code
     */
    private int mvCommodityCode;

    /**
     * Decimal In Underlying Price
     */
    private int mvDecimalInUnderlyingPrice;

    /**
     * ISIN Code
     */
    private String mvISINCode;

    /**
     * Base Currency
     */
    private String mvBaseCurrency;

    /**
     * Underlying Price Unit
     */
    private short mvUnderlyingPriceUnit;

    /**
     * Commodity Name
     */
    private String mvCommodityName;

    /**
     * Nominal Value
     */
    private long mvNominalValue;

    /**
     * Underlying Code
     */
    private String mvUnderlyingCode;

    /**
     * Underlying Type
     */
    private short mvUnderlyingType;

    /**
     * Effective Tomorrow
     */
    private short mvEffectiveTomorrow;

    /**
     * Commodity ID, only read when the message is long enough to contain it
     */
    private String mvCommodityID = null;

    @Override
    public Long getOrderbookID() {
        // No orderbook is associated with this record, so null is returned.
        return null;
    }

    public int getCommodityCode() {
        return mvCommodityCode;
    }

    public int getDecimalInUnderlyingPrice() {
        return mvDecimalInUnderlyingPrice;
    }

    public String getISINCode() {
        return mvISINCode;
    }

    public String getBaseCurrency() {
        return mvBaseCurrency;
    }

    public short getUnderlyingPriceUnit() {
        return mvUnderlyingPriceUnit;
    }

    public String getCommodityName() {
        return mvCommodityName;
    }

    public long getNominalValue() {
        return mvNominalValue;
    }

    public String getUnderlyingCode() {
        return mvUnderlyingCode;
    }

    public short getUnderlyingType() {
        return mvUnderlyingType;
    }

    public short getEffectiveTomorrow() {
        return mvEffectiveTomorrow;
    }

    public String getCommodityID() {
        // Null when the message did not carry the optional ID.
        return mvCommodityID;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // only getter
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Body start, used with pMessageLength to decide whether the optional ID is present.
        int lvPosition = pBuffer.position();
        mvCommodityCode = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvDecimalInUnderlyingPrice = UtlMsgByteBuffer.getUInt16(pBuffer);
        // Text fields are read at fixed widths and trimmed. A change to any width moves every
        // later field.
        mvISINCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, ISIN_CODE_BYTE_COUNT));
        mvBaseCurrency = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, BASE_CURRENCY_BYTE_COUNT));
        mvUnderlyingPriceUnit = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvCommodityName = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, COMMODITY_NAME_BYTE_COUNT));
        // The nominal value is a signed 64-bit read, so it fits a long directly.
        mvNominalValue = UtlMsgByteBuffer.getInt64(pBuffer);
        mvUnderlyingCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, UNDERLYING_CODE_BYTE_COUNT));
        mvUnderlyingType = UtlMsgByteBuffer.getUInt8(pBuffer);
        // This is the last fixed field. The check after it reads the ID only when exactly eight
        // bytes remain: six for the ID and two of filler. For example, if the body ends two bytes
        // after this field, the check fails, the ID stays null and only the filler is skipped.
        // Because the comparison is exact, any other remainder also skips the ID. When the ID is
        // read, it is stored untrimmed.
        mvEffectiveTomorrow = UtlMsgByteBuffer.getUInt8(pBuffer);
        // Optional Commodity ID field
        if (pBuffer.position() + COMMODITY_ID_BYTE_COUNT + FILLER_BYTE_COUNT/*Because of following filler*/== lvPosition + pMessageLength) {
            // length of message is correct to read complete Commodity ID field
            mvCommodityID = UtlMsgByteBuffer.getString(pBuffer, COMMODITY_ID_BYTE_COUNT);
        }
        UtlMsgByteBuffer.getString(pBuffer, FILLER_BYTE_COUNT);
        
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Delegates to the full decode, so the optional ID is handled the same way on this path.
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        // CommodityID prints as null when the message lacked it.
        return getClass().getSimpleName() + "(" + getSeqNum() + "){"
                + "CommodityCode:" + mvCommodityCode
                + ", DecimalInUnderlyingPrice:" + mvDecimalInUnderlyingPrice
                + ", ISINCode:" + mvISINCode
                + ", BaseCurrency:" + mvBaseCurrency
                + ", UnderlyingPriceUnit:" + mvUnderlyingPriceUnit
                + ", CommodityName:" + mvCommodityName
                + ", NominalValue:" + mvNominalValue
                + ", UnderlyingCode:" + mvUnderlyingCode
                + ", UnderlyingType:" + mvUnderlyingType
                + ", EffectiveTomorrow:" + mvEffectiveTomorrow
                + ", CommodityID:" + mvCommodityID
                + "}";
    }
}

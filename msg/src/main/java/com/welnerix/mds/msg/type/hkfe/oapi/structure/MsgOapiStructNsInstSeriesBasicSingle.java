/*
 * Reads and writes a fixed-width binary record that describes one series. It starts with an
 * upper-level series block and is followed by two signed 32-bit values, two uint16 values,
 * fixed-width text fields for the ISIN and dates, and two uint8 flags. encodeInternal and decode
 * walk the same order, and getLength adds the sub-item header, 60 own bytes and the nested series
 * length. Unlike the basic series record, decode does not name the nested series.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

/**
 * This structure specifies information about a series.
 */
public class MsgOapiStructNsInstSeriesBasicSingle extends AMsgOapiStruct {
    public static final int StructID = 37302;
    
    protected MsgOapiStructSeriesEx mvUpperLevelSeries = new MsgOapiStructSeriesEx();
    /**
     * These fields have no initial value, so they hold 0 or null until decode runs. With no
     * setters, encodeInternal can only send values that were decoded or these defaults.
     */
    protected int mvContractSize;
    protected int mvPriceQuotFactor;
    protected int mvStateNumber;
    protected int mvExCoupon;
    protected String mvIsinCode;
    protected String mvSettlementDate;
    protected String mvFirstSettlementDate;
    protected String mvDateNotation;
    protected short mvDeliverable;
    protected String mvEffectiveExpDate;
    protected short mvExtInfoSource;
    protected String mvFiller1;

    @Override
    public int getStructID() {
        return StructID;
    }

    @Override
    public int getLength() {
        // The own fields take 60 bytes: 4+4 for the two int32 values, 2+2 for the uint16 values,
        // 12 for the ISIN, three 8-byte dates (24), 1 flag byte, another 8-byte date, 1 flag byte
        // and 2 filler bytes.
        return MsgOapiStructSubItemHeader.getStaticLength() + (4 + 4 + 2 + 2 + 12 + 8 + 8 + 8 + 1 + 8 + 1 + 2) + mvUpperLevelSeries.getLength();
    }
    
    public MsgOapiStructSeriesEx getUpperLevelSeries() {
        return (mvUpperLevelSeries);
    }

    public int getContractSize() {
        return (mvContractSize);
    }

    public int getPriceQuotFactor() {
        return (mvPriceQuotFactor);
    }

    public int getStateNumber() {
        return (mvStateNumber);
    }

    public int getExCoupon() {
        return (mvExCoupon);
    }

    public String getIsinCode() {
        return (mvIsinCode);
    }

    public String getSettlementDate() {
        return (mvSettlementDate);
    }

    public String getFirstSettlementDate() {
        return (mvFirstSettlementDate);
    }

    public String getDateNotation() {
        return (mvDateNotation);
    }

    public short getDeliverable() {
        return (mvDeliverable);
    }

    public String getEffectiveExpDate() {
        return (mvEffectiveExpDate);
    }

    public short getExtInfoSource() {
        return (mvExtInfoSource);
    }

    public String getFiller1() {
        return (mvFiller1);
    }

    @Override
    protected void encodeInternal(ByteBuffer pBuffer) {
        mvUpperLevelSeries.encode(pBuffer);
        // Contract size and price quotation factor are written as signed 32-bit values, while the
        // next two counters use the unsigned 16-bit form.
        UtlMsgByteBuffer.putInt32(pBuffer, mvContractSize);
        UtlMsgByteBuffer.putInt32(pBuffer, mvPriceQuotFactor);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvStateNumber);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvExCoupon);
        UtlMsgByteBuffer.putString(pBuffer, mvIsinCode, 12);
        UtlMsgByteBuffer.putString(pBuffer, mvSettlementDate, 8);
        UtlMsgByteBuffer.putString(pBuffer, mvFirstSettlementDate, 8);
        UtlMsgByteBuffer.putString(pBuffer, mvDateNotation, 8);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvDeliverable);
        UtlMsgByteBuffer.putString(pBuffer, mvEffectiveExpDate, 8);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvExtInfoSource);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 2);
    }

    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
        mvUpperLevelSeries.decode(pBuffer, pIsFromExchange);
        mvContractSize = UtlMsgByteBuffer.getInt32(pBuffer);
        mvPriceQuotFactor = UtlMsgByteBuffer.getInt32(pBuffer);
        mvStateNumber = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvExCoupon = UtlMsgByteBuffer.getUInt16(pBuffer);
        // Only the ISIN is trimmed; the four date strings keep their full 8 characters.
        mvIsinCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 12));
        mvSettlementDate = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvFirstSettlementDate = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvDateNotation = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvDeliverable = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvEffectiveExpDate = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvExtInfoSource = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, 2);
    }

    @Override
    public String toString() {
        // Filler1 is left out of the text form.
        return ("MsgOapiStructNsInstSeriesBasicSingle[" + mvUpperLevelSeries + ", ContractSize=" + mvContractSize
                + ", PriceQuotFactor=" + mvPriceQuotFactor + ", StateNumber=" + mvStateNumber + ", ExCoupon=" + mvExCoupon
                + ", IsinCode=" + mvIsinCode + ", SettlementDate=" + mvSettlementDate + ", FirstSettlementDate=" + mvFirstSettlementDate
                + ", DateNotation=" + mvDateNotation + ", Deliverable=" + mvDeliverable + ", EffectiveExpDate=" + mvEffectiveExpDate
                + ", ExtInfoSource=" + mvExtInfoSource + "]");
    }
}

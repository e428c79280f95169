/*
 * Describes an instrument-class record whose body starts with two nested series structures,
 * followed by a fixed 116-byte block of integers, unsigned counts, flag bytes and fixed-width
 * text. The constructor creates both series objects, which encode, decode and getLength then use
 * in place; decode fills them first because they come first in the buffer. Text fields are trimmed
 * after decoding, except the trailing 2-character filler. The filler only preserves the layout and
 * is not exposed through a getter or toString.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgOapiStructNsInstClassBasic extends AMsgOapiStruct {

    public static final int StructID = 37101;

    // Member Variables
    protected MsgOapiStructSeriesEx mvSeries;
    /**
     * Neither series field is reassigned after construction, so getSeries and getUpperLevelSeries
     * return the same objects that each decode refills.
     */
    protected MsgOapiStructSeriesEx mvUpperLevelSeries;
    /**
     * The six values from here through mvOptMinTradeVal are signed 32-bit integers on the wire.
     */
    protected int mvPriceQuotFactor;
    protected int mvContractSize;
    protected int mvRedemptionValue;
    protected int mvUndisclosedMinOrdVal;
    protected int mvOptMinOrdVal;
    protected int mvOptMinTradeVal;
    /**
     * The six values from here through mvSettlementDays are unsigned 16-bit on the wire and held
     * in int to cover 0 to 65535.
     */
    protected int mvDerivateLevel;
    protected int mvDecInStrikePrice;
    protected int mvDecInContrSize;
    protected int mvRntId;
    protected int mvVirtCommodity;
    protected int mvSettlementDays;
    /**
     * Unsigned bytes are held in short, since the Java byte type would read values above 127 as
     * negative.
     */
    protected short mvSettlDayUnit;
    /**
     * The char widths noted on these text fields are the same counts that encodeInternal and
     * decode pass for each field.
     */
    protected String mvIncId; // char(14)
    protected String mvName; // char(32)
    protected String mvTrcId; // char(10)
    protected String mvBaseCur; // char(3)
    protected short mvTraded;
    protected short mvPriceUnitPremium;
    protected short mvPriceUnitStrike;
    protected short mvIndicativePrices;
    protected short mvTrdCurUnit;
    protected short mvDbOperation;
    protected String mvCsdId; // char(12)
    protected String mvFiller1; // char(2)

    // Constructor
    public MsgOapiStructNsInstClassBasic() {
        mvSeries = new MsgOapiStructSeriesEx();
        // Creating both objects here lets getLength, encodeInternal and decode call them directly,
        // and their own lengths feed into getLength.
        mvUpperLevelSeries = new MsgOapiStructSeriesEx();
    }

    // Message length
    public int getStructID() {
        return StructID;
    }

    public int getLength() {
        // 116 = 6 × 4 (signed 32-bit) + 6 × 2 (unsigned 16-bit) + 1 (settlement unit) + 14 + 32 +
        // 10 + 3 (text) + 6 × 1 (flag bytes) + 12 + 2 (text and filler), i.e. 24 + 12 + 1 + 59 + 6
        // + 14. The two series lengths are added separately because each instance reports its own.
        return MsgOapiStructSubItemHeader.getStaticLength() + 116 + mvSeries.getLength() + mvUpperLevelSeries.getLength();
    }

    // Getters
    public MsgOapiStructSeriesEx getSeries() {
        return mvSeries;
    }

    public MsgOapiStructSeriesEx getUpperLevelSeries() {
        return mvUpperLevelSeries;
    }

    public int getPriceQuotFactor() {
        return mvPriceQuotFactor;
    }

    public int getContractSize() {
        return mvContractSize;
    }

    public int getRedemptionValue() {
        return mvRedemptionValue;
    }

    public int getUndisclosedMinOrdVal() {
        return mvUndisclosedMinOrdVal;
    }

    public int getOptMinOrdVal() {
        return mvOptMinOrdVal;
    }

    public int getOptMinTradeVal() {
        return mvOptMinTradeVal;
    }

    public int getDerivateLevel() {
        return mvDerivateLevel;
    }

    public int getDecInStrikePrice() {
        return mvDecInStrikePrice;
    }

    public int getDecInContrSize() {
        return mvDecInContrSize;
    }

    public int getRntId() {
        return mvRntId;
    }

    public int getVirtCommodity() {
        return mvVirtCommodity;
    }

    public int getSettlementDays() {
        return mvSettlementDays;
    }

    public short getSettlDayUnit() {
        return mvSettlDayUnit;
    }

    public String getIncId() {
        return mvIncId;
    }

    public String getName() {
        return mvName;
    }

    public String getTrcId() {
        return mvTrcId;
    }

    public String getBaseCur() {
        return mvBaseCur;
    }

    public short getTraded() {
        return mvTraded;
    }

    public short getPriceUnitPremium() {
        return mvPriceUnitPremium;
    }

    public short getPriceUnitStrike() {
        return mvPriceUnitStrike;
    }

    public short getIndicativePrices() {
        return mvIndicativePrices;
    }

    public short getTrdCurUnit() {
        return mvTrdCurUnit;
    }

    public short getDbOperation() {
        return mvDbOperation;
    }

    public String getCsdId() {
        return mvCsdId;
    }

    // Coder
    protected void encodeInternal(ByteBuffer pBuffer) {
        // The nested series are written first, each writing its own bytes, so the scalar block
        // starts immediately after them.
        mvSeries.encode(pBuffer);
        mvUpperLevelSeries.encode(pBuffer);
        UtlMsgByteBuffer.putInt32(pBuffer, mvPriceQuotFactor);
        UtlMsgByteBuffer.putInt32(pBuffer, mvContractSize);
        UtlMsgByteBuffer.putInt32(pBuffer, mvRedemptionValue);
        UtlMsgByteBuffer.putInt32(pBuffer, mvUndisclosedMinOrdVal);
        UtlMsgByteBuffer.putInt32(pBuffer, mvOptMinOrdVal);
        UtlMsgByteBuffer.putInt32(pBuffer, mvOptMinTradeVal);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvDerivateLevel);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvDecInStrikePrice);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvDecInContrSize);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvRntId);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvVirtCommodity);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvSettlementDays);
        // The settlement unit byte sits between the 16-bit group and the text fields, while the
        // other six flag bytes come after the text.
        UtlMsgByteBuffer.putUInt8(pBuffer, mvSettlDayUnit);
        UtlMsgByteBuffer.putString(pBuffer, mvIncId, 14);
        UtlMsgByteBuffer.putString(pBuffer, mvName, 32);
        UtlMsgByteBuffer.putString(pBuffer, mvTrcId, 10);
        UtlMsgByteBuffer.putString(pBuffer, mvBaseCur, 3);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvTraded);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvPriceUnitPremium);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvPriceUnitStrike);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvIndicativePrices);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvTrdCurUnit);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvDbOperation);
        UtlMsgByteBuffer.putString(pBuffer, mvCsdId, 12);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 2);
    }

    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
        // pIsFromExchange is passed through to both nested series; none of this structure's own
        // fields uses it.
        mvSeries.decode(pBuffer, pIsFromExchange);
        mvUpperLevelSeries.decode(pBuffer, pIsFromExchange);
        mvPriceQuotFactor = UtlMsgByteBuffer.getInt32(pBuffer);
        mvContractSize = UtlMsgByteBuffer.getInt32(pBuffer);
        mvRedemptionValue = UtlMsgByteBuffer.getInt32(pBuffer);
        mvUndisclosedMinOrdVal = UtlMsgByteBuffer.getInt32(pBuffer);
        mvOptMinOrdVal = UtlMsgByteBuffer.getInt32(pBuffer);
        mvOptMinTradeVal = UtlMsgByteBuffer.getInt32(pBuffer);
        mvDerivateLevel = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvDecInStrikePrice = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvDecInContrSize = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvRntId = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvVirtCommodity = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvSettlementDays = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvSettlDayUnit = UtlMsgByteBuffer.getUInt8(pBuffer);
        // Each text field is passed through MdsMsgUtil.trim after reading, so the getters return
        // the trimmed form, while encodeInternal writes it again at the full fixed width.
        mvIncId = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 14));
        mvName = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 32));
        mvTrcId = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 10));
        mvBaseCur = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 3));
        mvTraded = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvPriceUnitPremium = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvPriceUnitStrike = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvIndicativePrices = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvTrdCurUnit = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvDbOperation = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvCsdId = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 12));
        // The filler is read without trimming, which advances the buffer by its 2 bytes and keeps
        // them for re-encoding.
        mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, 2);
    }

    // Printer
    public String toString() {
        // Each nested series prints through its own toString, and the filler is left out of the
        // output.
        return "MsgOapiStructNsInstClassBasic[" +
                mvSeries +
                ", " + mvUpperLevelSeries +
                ", PriceQuotFactor=" + mvPriceQuotFactor +
                ", ContractSize=" + mvContractSize +
                ", RedemptionValue=" + mvRedemptionValue +
                ", UndisclosedMinOrdVal=" + mvUndisclosedMinOrdVal +
                ", OptMinOrdVal=" + mvOptMinOrdVal +
                ", OptMinTradeVal=" + mvOptMinTradeVal +
                ", DerivateLevel=" + mvDerivateLevel +
                ", DecInStrikePrice=" + mvDecInStrikePrice +
                ", DecInContrSize=" + mvDecInContrSize +
                ", RntId=" + mvRntId +
                ", VirtCommodity=" + mvVirtCommodity +
                ", SettlementDays=" + mvSettlementDays +
                ", SettlDayUnit=" + mvSettlDayUnit +
                ", IncId=" + mvIncId +
                ", Name=" + mvName +
                ", TrcId=" + mvTrcId +
                ", BaseCur=" + mvBaseCur +
                ", Traded=" + mvTraded +
                ", PriceUnitPremium=" + mvPriceUnitPremium +
                ", PriceUnitStrike=" + mvPriceUnitStrike +
                ", IndicativePrices=" + mvIndicativePrices +
                ", TrdCurUnit=" + mvTrdCurUnit +
                ", DbOperation=" + mvDbOperation +
                ", CsdId=" + mvCsdId +
                "]";
    }

}

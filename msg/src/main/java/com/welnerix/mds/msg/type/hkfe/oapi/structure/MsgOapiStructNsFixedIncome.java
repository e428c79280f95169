/*
 * Maps a fixed 32-byte fixed-income body onto fields: a signed 64-bit value, an unsigned 32-bit
 * value, four unsigned 16-bit counts, four 2-character date fields, two unsigned bytes and a
 * 2-character filler. encodeInternal and decode walk these fields in the same order and with the
 * same widths, and getLength counts the same bytes. Any change to a field must therefore be made
 * in all three methods together.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

public class MsgOapiStructNsFixedIncome extends AMsgOapiStruct {

    public static final int StructID = 37202;

    // Member Variables
    protected long mvNominalValue;
    /**
     * Kept in a long because the wire value is an unsigned 32-bit number, which can exceed the
     * range of int.
     */
    protected long mvCouponInterest;
    /**
     * The four 16-bit fields that follow are unsigned on the wire and held in int, which covers
     * their full range of 0 to 65535.
     */
    protected int mvDecInNominal;
    protected int mvCouponSettlementDays;
    protected int mvCouponFrequency;
    protected int mvRateDetermDays;
    /**
     * Each of the four date fields takes only 2 characters in the body.
     */
    protected String mvDateRelease;
    protected String mvDateTermination;
    protected String mvDateDated;
    protected String mvDateProceed;
    /**
     * Unsigned bytes from 0 to 255 are held in short because the Java byte type is signed.
     */
    protected short mvFixedIncomeType;
    protected short mvDayCalcRule;
    /**
     * The filler is read and written to keep the byte layout intact, but it has no getter and is
     * left out of toString.
     */
    protected String mvFiller1; // char(2)

    // Constructor
    public MsgOapiStructNsFixedIncome() {
    }

    // Message length
    public int getStructID() {
        return StructID;
    }

    public int getLength() {
        // 32 = 8 (signed 64-bit) + 4 (unsigned 32-bit) + 4 × 2 (16-bit counts) + 4 × 2 (date
        // fields) + 1 + 1 (byte fields) + 2 (filler).
        return MsgOapiStructSubItemHeader.getStaticLength() + 32;
    }

    // Getters
    public long getNominalValue() {
        return mvNominalValue;
    }

    public long getCouponInterest() {
        return mvCouponInterest;
    }

    public int getDecInNominal() {
        return mvDecInNominal;
    }

    public int getCouponSettlementDays() {
        return mvCouponSettlementDays;
    }

    public int getCouponFrequency() {
        return mvCouponFrequency;
    }

    public int getRateDetermDays() {
        return mvRateDetermDays;
    }

    public String getDateRelease() {
        return mvDateRelease;
    }

    public String getDateTermination() {
        return mvDateTermination;
    }

    public String getDateDated() {
        return mvDateDated;
    }

    public String getDateProceed() {
        return mvDateProceed;
    }

    public short getFixedIncomeType() {
        return mvFixedIncomeType;
    }

    public short getDayCalcRule() {
        return mvDayCalcRule;
    }

    // Coder
    protected void encodeInternal(ByteBuffer pBuffer) {
        UtlMsgByteBuffer.putInt64(pBuffer, mvNominalValue);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvCouponInterest);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvDecInNominal);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvCouponSettlementDays);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvCouponFrequency);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvRateDetermDays);
        UtlMsgByteBuffer.putString(pBuffer, mvDateRelease, 2);
        UtlMsgByteBuffer.putString(pBuffer, mvDateTermination, 2);
        UtlMsgByteBuffer.putString(pBuffer, mvDateDated, 2);
        UtlMsgByteBuffer.putString(pBuffer, mvDateProceed, 2);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvFixedIncomeType);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvDayCalcRule);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 2);
    }

    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
        mvNominalValue = UtlMsgByteBuffer.getInt64(pBuffer);
        mvCouponInterest = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvDecInNominal = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvCouponSettlementDays = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvCouponFrequency = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvRateDetermDays = UtlMsgByteBuffer.getUInt16(pBuffer);
        // The date strings are stored as read; unlike in the instrument-class structures, no trim
        // step is applied to them.
        mvDateRelease = UtlMsgByteBuffer.getString(pBuffer, 2);
        mvDateTermination = UtlMsgByteBuffer.getString(pBuffer, 2);
        mvDateDated = UtlMsgByteBuffer.getString(pBuffer, 2);
        mvDateProceed = UtlMsgByteBuffer.getString(pBuffer, 2);
        mvFixedIncomeType = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvDayCalcRule = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, 2);
    }

    // Printer
    public String toString() {
        return "MsgOapiStructNsFixedIncome[" +
                "NominalValue=" + mvNominalValue +
                ", CouponInterest=" + mvCouponInterest +
                ", DecInNominal=" + mvDecInNominal +
                ", CouponSettlementDays=" + mvCouponSettlementDays +
                ", CouponFrequency=" + mvCouponFrequency +
                ", RateDetermDays=" + mvRateDetermDays +
                ", DateRelease=" + mvDateRelease +
                ", DateTermination=" + mvDateTermination +
                ", DateDated=" + mvDateDated +
                ", DateProceed=" + mvDateProceed +
                ", FixedIncomeType=" + mvFixedIncomeType +
                ", DayCalcRule=" + mvDayCalcRule +
                "]";
    }

}

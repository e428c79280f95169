/*
 * Holds a fixed 56-byte securities instrument-class body. In order, it contains a signed 32-bit
 * limit, three unsigned 16-bit counts, an unsigned unit byte, fixed-width text fields of 32 and 12
 * characters, and a final unsigned byte. encodeInternal and decode use the same order and widths,
 * and decode trims both text fields after reading them.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgOapiStructNsInstClassSecur extends AMsgOapiStruct {

    public static final int StructID = 37105;

    // Member Variables
    protected int mvExercLimit;
    /**
     * These three 16-bit values are unsigned on the wire and held in int to cover the range 0 to
     * 65535.
     */
    protected int mvDecInDeliv;
    protected int mvClearedDecInQty;
    protected int mvDecInFixing;
    /**
     * Unsigned bytes are held in short because the Java byte type is signed.
     */
    protected short mvExercLimitUnit;
    protected String mvSettlCurId; // char(32)
    protected String mvCsdId; // char(12)
    protected short mvFixingReq;

    // Constructor
    public MsgOapiStructNsInstClassSecur() {
    }

    // Message length
    public int getStructID() {
        return StructID;
    }

    public int getLength() {
        // 56 = 4 (signed 32-bit) + 3 × 2 (16-bit counts) + 1 (unit byte) + 32 + 12 (text fields) +
        // 1 (final byte).
        return MsgOapiStructSubItemHeader.getStaticLength() + 56;
    }

    // Getters
    public int getExercLimit() {
        return mvExercLimit;
    }

    public int getDecInDeliv() {
        return mvDecInDeliv;
    }

    public int getClearedDecInQty() {
        return mvClearedDecInQty;
    }

    public int getDecInFixing() {
        return mvDecInFixing;
    }

    public short getExercLimitUnit() {
        return mvExercLimitUnit;
    }

    public String getSettlCurId() {
        return mvSettlCurId;
    }

    public String getCsdId() {
        return mvCsdId;
    }

    public short getFixingReq() {
        return mvFixingReq;
    }

    // Coder
    protected void encodeInternal(ByteBuffer pBuffer) {
        UtlMsgByteBuffer.putInt32(pBuffer, mvExercLimit);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvDecInDeliv);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvClearedDecInQty);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvDecInFixing);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvExercLimitUnit);
        UtlMsgByteBuffer.putString(pBuffer, mvSettlCurId, 32);
        UtlMsgByteBuffer.putString(pBuffer, mvCsdId, 12);
        // No filler follows, so the body ends at this byte, which keeps the total at 56.
        UtlMsgByteBuffer.putUInt8(pBuffer, mvFixingReq);
    }

    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
        mvExercLimit = UtlMsgByteBuffer.getInt32(pBuffer);
        mvDecInDeliv = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvClearedDecInQty = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvDecInFixing = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvExercLimitUnit = UtlMsgByteBuffer.getUInt8(pBuffer);
        // Only these two text fields are trimmed, so the getters return trimmed values, while
        // encodeInternal writes them back at 32 and 12 characters.
        mvSettlCurId = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 32));
        mvCsdId = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 12));
        mvFixingReq = UtlMsgByteBuffer.getUInt8(pBuffer);
    }

    // Printer
    public String toString() {
        return "MsgOapiStructNsInstClassSecur[" +
                "ExercLimit=" + mvExercLimit +
                ", DecInDeliv=" + mvDecInDeliv +
                ", ClearedDecInQty=" + mvClearedDecInQty +
                ", DecInFixing=" + mvDecInFixing +
                ", ExercLimitUnit=" + mvExercLimitUnit +
                ", SettlCurId=" + mvSettlCurId +
                ", CsdId=" + mvCsdId +
                ", FixingReq=" + mvFixingReq +
                "]";
    }

}

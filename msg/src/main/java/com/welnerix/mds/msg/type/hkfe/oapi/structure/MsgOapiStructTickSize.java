/*
 * Holds three signed 32-bit values, a step size with its lower and upper limits, and reads and
 * writes them in that order for a fixed 12 bytes.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

public class MsgOapiStructTickSize extends AMsgOapiStruct {

    @Override
    public int getLength() {
        // Three 4-byte integers, so 3 × 4 = 12.
        return 12;
    }

    protected int mvStepSize;
    protected int mvLowerLimit;
    protected int mvUpperLimit;

    public int getStepSize() {
        return mvStepSize;
    }

    public int getLowerLimit() {
        return mvLowerLimit;
    }

    public int getUpperLimit() {
        return mvUpperLimit;
    }

    @Override
    protected void encodeInternal(ByteBuffer pBuffer) {
        UtlMsgByteBuffer.putInt32(pBuffer, mvStepSize);
        UtlMsgByteBuffer.putInt32(pBuffer, mvLowerLimit);
        UtlMsgByteBuffer.putInt32(pBuffer, mvUpperLimit);
    }

    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
        // Fields are read in the same order encodeInternal writes them; changing one order without
        // the other shifts every value.
        mvStepSize = UtlMsgByteBuffer.getInt32(pBuffer);
        mvLowerLimit = UtlMsgByteBuffer.getInt32(pBuffer);
        mvUpperLimit = UtlMsgByteBuffer.getInt32(pBuffer);
    }

    @Override
    public String toString() {
        return "MsgOapiStructTickSize[StepSize=" + mvStepSize + ", LowerLimit=" + mvLowerLimit + ", UpperLimit="
                + mvUpperLimit + "]";
    }
}

/*
 * Reads and writes a 4-byte header made of two unsigned 16-bit values, a named struct id followed
 * by a size. Its static length is added by other structs to their body length.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

public class MsgOapiStructSubItemHeader extends AMsgOapiStruct {
    @Override
    public int getLength() {
        return 4;
    }

    public static int getStaticLength() {
        return 4;
    }

    /**
     * -1 marks a header that has been neither decoded nor set; after decode both fields hold a
     * value from 0 to 65535.
     */
    protected int mvNamedStruct = -1;
    protected int mvSize = 0;

    public int getNamedStruct() {
        return mvNamedStruct;
    }

    public int getSize() {
        return mvSize;
    }

    @Override
    protected void encodeInternal(ByteBuffer pBuffer) {
        UtlMsgByteBuffer.putUInt16(pBuffer, mvNamedStruct);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvSize);
    }

    /**
     * Writes a header straight from the given values without needing an instance, in the same
     * order as encodeInternal.
     */
    protected static void encodeDirect(ByteBuffer pBuffer, int pNamedStruct, int pSize) {
        UtlMsgByteBuffer.putUInt16(pBuffer, pNamedStruct);
        UtlMsgByteBuffer.putUInt16(pBuffer, pSize);
    }

    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
        mvNamedStruct = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvSize = UtlMsgByteBuffer.getUInt16(pBuffer);
    }

    @Override
    public String toString() {
        return "MsgOapiStructSubItemHeader[NamedStruct=" + mvNamedStruct + ", Size=" + mvSize + "]";
    }
}

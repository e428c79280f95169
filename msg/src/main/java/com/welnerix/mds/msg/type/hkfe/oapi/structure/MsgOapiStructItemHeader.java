/*
 * Reads and writes a 4-byte header holding two unsigned 16-bit counts, items first and size
 * second. The instance form encodes the values left by decode. encodeDirect writes the same layout
 * straight from its arguments, without building an object.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

/**
 * Item Header.
 */
public class MsgOapiStructItemHeader extends AMsgOapiStruct
{
    public static int getStaticLength()
    {
        // Two 16-bit fields give 4 bytes.
        return 4;
    }
    
    protected int mvItems = 0;
    protected int mvSize = 0;

    @Override
    public int getLength()
    {
        return getStaticLength();
    }

    /**
     * @return the items
     */
    public int getItems()
    {
        return mvItems;
    }

    /**
     * @return the size
     */
    public int getSize()
    {
        return mvSize;
    }
    
    @Override
    protected void encodeInternal(ByteBuffer pBuffer)
    {
        UtlMsgByteBuffer.putUInt16(pBuffer, mvItems);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvSize);
    }
    
    /**
     * Must keep the same order as encodeInternal, items before size, or readers using decode will
     * swap the two values.
     */
    public static void encodeDirect(ByteBuffer pBuffer, int pItems, int pSize)
    {
        UtlMsgByteBuffer.putUInt16(pBuffer, pItems);
        UtlMsgByteBuffer.putUInt16(pBuffer, pSize);
    }

    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange)
    {
        // Both counts are unsigned 16-bit values returned in int, so they range from 0 to 65535.
        mvItems = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvSize = UtlMsgByteBuffer.getUInt16(pBuffer);
    }
    
    @Override
    public String toString()
    {
        return "MsgOapiStructItemHeader[Items=" + mvItems + ", Size=" + mvSize + "]";
    }
}

/*
 * Encodes and decodes a fixed 20-byte non-standard block size body after the sub-item header. The
 * body holds a signed 64-bit maximum, an unsigned 32-bit minimum and block, an unsigned-byte lot
 * type and a 3-byte filler. The maximum and minimum have different wire widths even though both
 * are held in long, so encodeInternal and decode must keep their matching put/get calls.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

/**
 * Non-Standard Block Size data.
 */
public class MsgOapiStructNsBlockSize extends AMsgOapiStruct
{
    public static final int StructID = 0x90EF;
    
    /**
     * Signed 64-bit on the wire, while the minimum and block are unsigned 32-bit.
     */
    protected long mvMaximumSize;
    protected long mvMinimumSize;
    protected long mvBlock;
    /**
     * An unsigned byte held in a short, range 0..255.
     */
    protected short mvLotType;
    protected String mvFiller1;

    @Override
    public int getStructID()
    {
        return StructID;
    }

    @Override
    public int getLength()
    {
        // 20 = 8 (maximum) + 4 (minimum) + 4 (block) + 1 (lot type) + 3 (filler).
        return MsgOapiStructSubItemHeader.getStaticLength() + 20;
    }

    /**
     * @return the maximumSize
     */
    public long getMaximumSize()
    {
        return mvMaximumSize;
    }

    /**
     * @return the minimumSize
     */
    public long getMinimumSize()
    {
        return mvMinimumSize;
    }

    /**
     * @return the block
     */
    public long getBlock()
    {
        return mvBlock;
    }

    /**
     * @return the lotType
     */
    public short getLotType()
    {
        return mvLotType;
    }

    @Override
    protected void encodeInternal(ByteBuffer pBuffer)
    {
        UtlMsgByteBuffer.putInt64(pBuffer, mvMaximumSize);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvMinimumSize);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvBlock);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvLotType);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 3);
    }
    
    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange)
    {
        mvMaximumSize = UtlMsgByteBuffer.getInt64(pBuffer);
        // Unsigned 32-bit values are read into long, so they range from 0 to 4294967295 with no
        // sign wrap.
        mvMinimumSize = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvBlock = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvLotType = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, 3);
    }

    @Override
    public String toString()
    {
        return "MsgOapiStructNsBlockSize[MaximumSize=" + mvMaximumSize + ", MinimumSize=" + mvMinimumSize + ", Block=" + mvBlock + ", LotType=" + mvLotType + "]";
    }
}

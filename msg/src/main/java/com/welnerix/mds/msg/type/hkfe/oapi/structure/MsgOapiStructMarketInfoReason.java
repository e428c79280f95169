/*
 * Carries one unsigned-byte reason code, padded by a 3-byte filler to a 4-byte body after the
 * sub-item header. decode reads the filler too, so the buffer position ends at the structure's end
 * and encode can write the same bytes back.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

/**
 * This structure will provide the reason for edited price information.
 */
public class MsgOapiStructMarketInfoReason extends AMsgOapiStruct
{
    public static final int StructID = 0x8113;
    
    /**
     * An unsigned byte held in a short (0..255); it is exposed through getEditedPriceInfoReason.
     */
    protected short mvEditedPriceInfoResaon;
    protected String mvFiller1;

    @Override
    public int getStructID()
    {
        return StructID;
    }

    @Override
    public int getLength()
    {
        // 4 = 1-byte reason + 3-byte filler.
        return MsgOapiStructSubItemHeader.getStaticLength() + 4;
    }

    /**
     * @return the editedPriceInfoResaon
     */
    public short getEditedPriceInfoReason()
    {
        return mvEditedPriceInfoResaon;
    }

    @Override
    protected void encodeInternal(ByteBuffer pBuffer)
    {
        UtlMsgByteBuffer.putUInt8(pBuffer, mvEditedPriceInfoResaon);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 3);
    }
    
    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange)
    {
        mvEditedPriceInfoResaon = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, 3);
    }

    @Override
    public String toString()
    {
        return "MsgOapiStructMarketInfoReason[EditedPriceInfoReason=" + this.mvEditedPriceInfoResaon + "]";
    }
}

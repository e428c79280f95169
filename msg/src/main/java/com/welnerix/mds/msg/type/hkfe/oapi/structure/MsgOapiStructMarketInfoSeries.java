/*
 * Encodes and decodes series-level market info. A nested MsgOapiStructSeriesEx comes first,
 * followed by a 32-bit reserved integer, an unsigned-byte all-or-none flag and a 3-byte filler.
 * The total length grows with the nested series length. setSeries swaps the nested object that
 * getLength, encodeInternal and decode all use.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

/**
 * Series level of Market Info data.
 */
public class MsgOapiStructMarketInfoSeries extends AMsgOapiStruct
{
    public static final int StructID = 0x810E;
    
    protected MsgOapiStructSeriesEx mvSeries = new MsgOapiStructSeriesEx();
    protected int mvReserved;
    protected short mvAllOrNone;
    /**
     * Starts as an empty string, so encoding a new instance before any decode passes a non-null
     * value to the 3-byte filler write.
     */
    protected String mvFiller1 = "";

    @Override
    public int getStructID()
    {
        return StructID;
    }

    @Override
    public int getLength()
    {
        // 8 = 4 (reserved) + 1 (all-or-none) + 3 (filler), added to the variable series length.
        return MsgOapiStructSubItemHeader.getStaticLength() + 8 + mvSeries.getLength();
    }

    /**
     * @return the series
     */
    public MsgOapiStructSeriesEx getSeries()
    {
        return mvSeries;
    }

    /**
     * @return the allOrNone
     */
    public short getAllOrNone()
    {
        return mvAllOrNone;
    }

    /**
     * Later calls to decode fill the supplied object in place. A null argument would make
     * getLength, encodeInternal and decode throw NullPointerException.
     */
    public void setSeries(MsgOapiStructSeriesEx pSeries)
    {
        this.mvSeries = pSeries;
    }
    
    @Override
    protected void encodeInternal(ByteBuffer pBuffer)
    {
        mvSeries.encode(pBuffer);
        UtlMsgByteBuffer.putInt32(pBuffer, mvReserved);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvAllOrNone);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 3);
    }
    
    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange)
    {
        // The series is decoded first because it comes before the fixed fields in the byte layout.
        mvSeries.decode(pBuffer, pIsFromExchange);
        mvReserved = UtlMsgByteBuffer.getInt32(pBuffer);
        mvAllOrNone = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, 3);
    }

    @Override
    public String toString()
    {
        return "MsgOapiStructMarketInfoSeries[" + mvSeries + ", Reserved=" + this.mvReserved + ", AllOrNone=" + this.mvAllOrNone + "]";
    }
}

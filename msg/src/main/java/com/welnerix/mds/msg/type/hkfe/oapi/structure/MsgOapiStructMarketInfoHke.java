/*
 * Encodes and decodes a 16-byte body of two signed 64-bit values, turnover value then
 * trade-reported volume, placed after the sub-item header. encodeInternal and decode must keep
 * this same order, because nothing else in the bytes marks which value is which.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

/**
 * HKE Market Info data.
 */
public class MsgOapiStructMarketInfoHke extends AMsgOapiStruct
{
    public static final int StructID = 0x8114;
    
    protected long mvTurnoverValue;
    protected long mvTradeReportedVolume;

    @Override
    public int getStructID()
    {
        return StructID;
    }

    @Override
    public int getLength()
    {
        // 16 = two 8-byte fields.
        return MsgOapiStructSubItemHeader.getStaticLength() + 16;
    }

    /**
     * @return the turnoverValue
     */
    public long getTurnoverValue()
    {
        return mvTurnoverValue;
    }

    /**
     * @return the tradeReportedVolume
     */
    public long getTradeReportedVolume()
    {
        return mvTradeReportedVolume;
    }

    @Override
    protected void encodeInternal(ByteBuffer pBuffer)
    {
        UtlMsgByteBuffer.putInt64(pBuffer, mvTurnoverValue);
        UtlMsgByteBuffer.putInt64(pBuffer, mvTradeReportedVolume);
    }
    
    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange)
    {
        // Read order matches encodeInternal: turnover value first, then trade-reported volume.
        mvTurnoverValue = UtlMsgByteBuffer.getInt64(pBuffer);
        mvTradeReportedVolume = UtlMsgByteBuffer.getInt64(pBuffer);
    }

    @Override
    public String toString()
    {
        return "MsgOapiStructMarketInfoSeries[TurnoverValue=" + this.mvTurnoverValue + ", TradeReportedVolume=" + this.mvTradeReportedVolume + "]";
    }
}

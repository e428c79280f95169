/*
 * Encodes and decodes a fixed 44-byte market summary body that follows the sub-item header. The
 * body holds four signed 32-bit prices, signed 64-bit volume and turnover, an unsigned 32-bit deal
 * count, a 6-character time, a 1-character trend indicator and an unsigned byte deal source.
 * encodeInternal and decode use the same field order. On decode only the trend indicator passes
 * through MdsMsgUtil.trim; the time is kept as read.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

/**
 * Base for Market Info data.
 */
public class MsgOapiStructMarketInfoBase extends AMsgOapiStruct
{
    public static final int StructID = 0x810A;

    /**
     * Prices are stored as the raw 32-bit integers from the wire; no scaling is applied in this
     * class.
     */
    protected int mvOpeningPrice;
    protected int mvHighPrice;
    protected int mvLowPrice;
    protected int mvLastPrice;
    protected long mvVolume;
    protected long mvTurnover;
    /**
     * The deal count is unsigned 32-bit on the wire, so it is held in a long to keep values above
     * 2147483647 positive.
     */
    protected long mvNumberOfDeals;
    protected String mvTime;
    protected String mvTrendIndicator;
    /**
     * An unsigned byte held in a short, range 0..255.
     */
    protected short mvDealSource;

    @Override
    public int getStructID()
    {
        return StructID;
    }

    @Override
    public int getLength()
    {
        // 44 = 4 prices × 4 bytes (16) + volume 8 + turnover 8 + deals 4 + time 6 + trend 1 + deal
        // source 1.
        return MsgOapiStructSubItemHeader.getStaticLength() + 44;
    }

    /**
     * @return the openingPrice
     */
    public int getOpeningPrice()
    {
        return mvOpeningPrice;
    }

    /**
     * @return the highPrice
     */
    public int getHighPrice()
    {
        return mvHighPrice;
    }

    /**
     * @return the lowPrice
     */
    public int getLowPrice()
    {
        return mvLowPrice;
    }

    /**
     * @return the lastPrice
     */
    public int getLastPrice()
    {
        return mvLastPrice;
    }

    /**
     * @return the volume
     */
    public long getVolume()
    {
        return mvVolume;
    }

    /**
     * @return the turnover
     */
    public long getTurnover()
    {
        return mvTurnover;
    }

    /**
     * @return the numberOfDeals
     */
    public long getNumberOfDeals()
    {
        return mvNumberOfDeals;
    }

    /**
     * @return the time
     */
    public String getTime()
    {
        return mvTime;
    }

    /**
     * @return the trendIndicator
     */
    public String getTrendIndicator()
    {
        return mvTrendIndicator;
    }

    /**
     * @return the dealSource
     */
    public short getDealSource()
    {
        return mvDealSource;
    }

    @Override
    protected void encodeInternal(ByteBuffer pBuffer)
    {
        UtlMsgByteBuffer.putInt32(pBuffer, mvOpeningPrice);
        UtlMsgByteBuffer.putInt32(pBuffer, mvHighPrice);
        UtlMsgByteBuffer.putInt32(pBuffer, mvLowPrice);
        UtlMsgByteBuffer.putInt32(pBuffer, mvLastPrice);
        UtlMsgByteBuffer.putInt64(pBuffer, mvVolume);
        UtlMsgByteBuffer.putInt64(pBuffer, mvTurnover);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvNumberOfDeals);
        // The time is written at a fixed width of 6 so that the trend indicator and deal source
        // stay at fixed offsets.
        UtlMsgByteBuffer.putString(pBuffer, mvTime, 6);
        UtlMsgByteBuffer.putString(pBuffer, mvTrendIndicator, 1);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvDealSource);
    }

    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange)
    {
        mvOpeningPrice = UtlMsgByteBuffer.getInt32(pBuffer);
        mvHighPrice = UtlMsgByteBuffer.getInt32(pBuffer);
        mvLowPrice = UtlMsgByteBuffer.getInt32(pBuffer);
        mvLastPrice = UtlMsgByteBuffer.getInt32(pBuffer);
        mvVolume = UtlMsgByteBuffer.getInt64(pBuffer);
        mvTurnover = UtlMsgByteBuffer.getInt64(pBuffer);
        mvNumberOfDeals = UtlMsgByteBuffer.getUInt32(pBuffer);
        // The time is not trimmed, so it keeps the full 6-character width read from the buffer.
        mvTime = UtlMsgByteBuffer.getString(pBuffer, 6);
        // Only this field passes through MdsMsgUtil.trim. Callers compare against the trimmed
        // value, not the raw wire character.
        mvTrendIndicator = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 1));
        mvDealSource = UtlMsgByteBuffer.getUInt8(pBuffer);
    }

    @Override
    public String toString()
    {
        return "MsgOapiStructMarketInfoBase[OpeningPrice=" + mvOpeningPrice + ", HighPrice=" + mvHighPrice + ", LowPrice=" + mvLowPrice + ", LastPrice=" + mvLastPrice
            + ", Volume=" + mvVolume + ", Turnover=" + mvTurnover + ", NumberOfDeals=" + mvNumberOfDeals + ", Time=" + mvTime + ", TrendIndicator=" + mvTrendIndicator
            + ", DealSource=" + mvDealSource + "]";
    }
}

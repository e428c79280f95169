/*
 * Encodes and decodes a trade ticker structure. The layout is a nested trading code, then a signed
 * 64-bit quantity, an unsigned 32-bit block, two unsigned bytes and a 2-byte filler.
 * encodeInternal and decode walk these fields in the same order, and that shared order is the byte
 * layout: reordering one without the other breaks round-tripping. getLength must also change
 * whenever a fixed field is added or resized.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

/**
 * Trade Ticker data.
 */
public class MsgOapiStructHalfTradeTicker extends AMsgOapiStruct
{
    public static final int StructID = 0x8665;
    
    protected MsgOapiStructTradingCode mvTradingCode = new MsgOapiStructTradingCode();
    protected long mvTradeQuantity;
    /**
     * An unsigned 32-bit value on the wire, held in a long so values above Integer.MAX_VALUE stay
     * positive.
     */
    protected long mvBlock;
    /**
     * Unsigned bytes are held in short so the full 0..255 range fits.
     */
    protected short mvBidOrAsk;
    protected short mvDealSource;
    protected String mvFiller1;
    
    @Override
    public int getStructID()
    {
        return StructID;
    }

    @Override
    public int getLength()
    {
        // The 16 fixed bytes are 8 (quantity) + 4 (block) + 1 (bid/ask) + 1 (deal source) + 2
        // (filler); the trading code adds its own variable length.
        return MsgOapiStructSubItemHeader.getStaticLength() + 16 + mvTradingCode.getLength();
    }

    /**
     * @return the tradingCode
     */
    public MsgOapiStructTradingCode getTradingCode()
    {
        return mvTradingCode;
    }

    /**
     * @return the tradeQuantity
     */
    public long getTradeQuantity()
    {
        return mvTradeQuantity;
    }

    /**
     * @return the block
     */
    public long getBlock()
    {
        return mvBlock;
    }

    /**
     * @return the bidOrAsk
     */
    public short getBidOrAsk()
    {
        return mvBidOrAsk;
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
        mvTradingCode.encode(pBuffer);
        UtlMsgByteBuffer.putInt64(pBuffer, mvTradeQuantity);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvBlock);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvBidOrAsk);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvDealSource);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 2);
    }
    
    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange)
    {
        mvTradingCode.decode(pBuffer, pIsFromExchange);
        mvTradeQuantity = UtlMsgByteBuffer.getInt64(pBuffer);
        mvBlock = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvBidOrAsk = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvDealSource = UtlMsgByteBuffer.getUInt8(pBuffer);
        // The filler is kept rather than skipped, so the decode cursor advances past it and a
        // decoded instance re-encodes the same bytes.
        mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, 2);
    }

    @Override
    public String toString()
    {
        return "MsgOapiStructHalfTradeTicker[" + this.mvTradingCode + ", TradeQuantity=" + this.mvTradeQuantity + ", Block=" + this.mvBlock + ", BidOrAsk=" + this.mvBidOrAsk + ", DealSource=" + this.mvDealSource + "]";
    }
}

/*
 * Maps one fixed-width binary record of price and volume statistics for a security to and from
 * this message object. Prices, volume and turnover are stored as raw long integers, and a single
 * decimal count is stored with them. The price getters combine each raw price with that count into
 * a MsgElementDecimal; volume and turnover are wrapped without it. encode and decodeInternal share
 * one field order that must match getLength, and the message is keyed by security code with Single
 * storage.
 */
package com.welnerix.mds.msg.type.aliyun;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSession;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.aliyun.MsgAliyunObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * 股票、基金行情
 */
public class MsgAliyunStatistics extends MsgAliyunBaseMessage implements IMsgBaseStatistics
{

    @Override
    public IMsgObjectClass getObjectClass()
    {
        return MsgAliyunObjectClass.Statistics;
    }

    @Override
    public MdsStorageType getStorageType()
    {
        return MdsStorageType.Single;
    }
    @Override
    public MsgMessageTypeStore getType()
    {
        return new MsgMessageTypeStore(MsgMessageType.STATISTICS);
    }
    
    /**
     * The key is the security code only.
     */
    @Override
    protected void setKey()
    {
        this.setKey(this.getSecurityCode());
    }


    protected String[] mvKey = new String[1];

    /**
     * Raw integer value as read from the record; the getters pair it with mvDecimal instead of
     * converting it here.
     */
    protected long mvOpeningPrice;

    protected long mvHighPrice;

    protected long mvLowPrice;

    protected long mvLastPrice;

    protected long mvVolume;

    protected long mvTurnover;

    /**
     * One decimal count shared by the opening, high, low and last prices; volume and turnover are
     * not scaled by it in their getters.
     */
    protected int mvDecimal;


    @Override
    public MsgElementDecimal getOpeningPrice()
    {
        // Builds a new MsgElementDecimal on every call from the raw price and mvDecimal, so
        // callers never share the stored state.
        return  new MsgElementDecimal(mvOpeningPrice,mvDecimal);

    }

    @Override
    public MsgElementDecimal getHighPrice()
    {
        return  new MsgElementDecimal(mvHighPrice,mvDecimal);
    }

    @Override
    public MsgElementDecimal getLowPrice()
    {
        return  new MsgElementDecimal(mvLowPrice,mvDecimal);
    }

    @Override
    public MsgElementDecimal getLastPrice()
    {
        return  new MsgElementDecimal(mvLastPrice,mvDecimal);
    }

    @Override
    public BigInteger getSharesTraded()
    {
        // Both getSharesTraded and getVolume come from mvVolume, one as a BigInteger and one as a
        // decimal element without the price scale.
        return BigInteger.valueOf(mvVolume);
    }

    @Override
    public MsgElementDecimal getTurnover()
    {
        // Wraps the raw turnover without mvDecimal, unlike the four prices.
        return new MsgElementDecimal(mvTurnover);
    }

    @Override
    public MsgElementDecimal getVolume() {
        return new MsgElementDecimal(mvVolume);
    }

    @Override
    public MsgElementDecimal getVWAPPrice() {
        // The record has no field for this, so it returns null, as do the other getters that
        // return null below.
        return null;
    }

    @Override
    public Long getShortSellSharesTraded() {
        return null;
    }

    @Override
    public MsgElementDecimal getShortSellTurnover() {
        return null;
    }

    @Override
    public Long getNumberOfDeals() {
        return null;
    }

    @Override
    public Long getLastQty() {
        return null;
    }

    @Override
    public MsgElementSession getSession() {
        return null;
    }

    @Override
    public Integer getBidNumOfOrders() {
        return null;
    }

    @Override
    public BigInteger getBidVolume() {
        return null;
    }

    @Override
    public Integer getAskNumOfOrders() {
        return null;
    }

    @Override
    public BigInteger getAskVolume() {
        return null;
    }

    @Override
    public int getLength()
    {
        // 2 + 20 bytes of text, then six 8-byte longs (48) and a 4-byte int, which makes 74.
        return 74;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {

        UtlMsgByteBuffer.putString(pBuffer, this.getMarketID(), 2);
        UtlMsgByteBuffer.putString(pBuffer, this.getSecurityCode(), 20);
        // The six longs go at offsets 22, 30, 38, 46, 54 and 62, and the decimal count at 70;
        // decodeInternal must read them in this same order.
        UtlMsgByteBuffer.putInt64(pBuffer,this.mvOpeningPrice);
        UtlMsgByteBuffer.putInt64(pBuffer,this.mvHighPrice);
        UtlMsgByteBuffer.putInt64(pBuffer,this.mvLowPrice);
        UtlMsgByteBuffer.putInt64(pBuffer,this.mvLastPrice);
        UtlMsgByteBuffer.putInt64(pBuffer,this.mvVolume);
        UtlMsgByteBuffer.putInt64(pBuffer,this.mvTurnover);
        UtlMsgByteBuffer.putInt32(pBuffer,this.mvDecimal);

    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pMsgData) throws MsgMessageCodecException {

        // Market ID and code are trimmed on read, so a round trip through encode writes the
        // trimmed values.
        this.setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, 2)));
        this.setStockCode(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, 20)));

        // The read order must match encode exactly, because each getInt64 advances the buffer
        // position by 8 bytes.
        this.mvOpeningPrice=UtlMsgByteBuffer.getInt64(pMsgData);
        this.mvHighPrice=UtlMsgByteBuffer.getInt64(pMsgData);
        this.mvLowPrice=UtlMsgByteBuffer.getInt64(pMsgData);
        this.mvLastPrice=UtlMsgByteBuffer.getInt64(pMsgData);
        this.mvVolume=UtlMsgByteBuffer.getInt64(pMsgData);
        this.mvTurnover=UtlMsgByteBuffer.getInt64(pMsgData);
        this.mvDecimal=UtlMsgByteBuffer.getInt32(pMsgData);
        return this;

    }

    /**
     * The setters do no scaling or checks; a price set here must already be an integer in the
     * scale given by mvDecimal.
     */
    public void setOpeningPrice(long pOpeningPrice) {
        this.mvOpeningPrice=pOpeningPrice;
    }

    public void setHighPrice(long pHighPrice) {
        this.mvHighPrice=pHighPrice;
    }

    public void setLowPrice(long pLowPrice) {
        this.mvLowPrice=pLowPrice;
    }

    public void setLastPrice(long pLastPrice) {
        this.mvLastPrice=pLastPrice;
    }
    public void setVolume(long pVolume) {
        this.mvVolume=pVolume;
    }

    public void setTurnover(long pTurnover) {
        this.mvTurnover=pTurnover;
    }

    public  void setDecimal(int pDecimal)
    {
        this.mvDecimal=pDecimal;
    }
    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        // Prices are printed through their getters, so they carry mvDecimal. Volume and turnover
        // are printed raw, and the decimal count itself is not printed.
        return this.getClass().getSimpleName()
                + "[ExchangeID=" + getMarketID()
                + ",SecurityCode=" + getSecurityCode()
                + ",OpeningPrice=" + getOpeningPrice()
                + ",HighPrice=" + getHighPrice()
                + ",LowPrice=" + getLowPrice()
                + ",LastPrice=" + getLastPrice()
                + ",Volume=" + mvVolume
                + ",Turnover=" + mvTurnover
                + "]";
    }



}

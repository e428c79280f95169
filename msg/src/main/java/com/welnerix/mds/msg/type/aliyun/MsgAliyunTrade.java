/*
 * Maps one fixed-width binary trade record to and from this message object and exposes it through
 * the generic trade interface. decodeInternal and encode share one field order that adds up to the
 * 59 bytes from getLength. Several interface values are fixed in code and do not come from the
 * record: the trade type is always AutoMatchNormal and the direction is always Unknown. The
 * message is keyed by security code with List storage, and the chained with-methods fill in the
 * fields before encoding.
 */
package com.welnerix.mds.msg.type.aliyun;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTrade;
import com.welnerix.mds.msg.element.MsgElementDealType;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementMsgTrade;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.aliyun.MsgAliyunObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Date;

/**
 * 成交信息
 */
public class MsgAliyunTrade extends MsgAliyunBaseMessage implements IMsgBaseTrade
{

    /**
     * 2 + 20 text bytes, four 8-byte longs (32), a 1-byte flag and a 4-byte int make 59.
     */
    @Override
    public int getLength()
    {
        return 59;
    }

    @Override
    public IMsgObjectClass getObjectClass()
    {
        return MsgAliyunObjectClass.Trade;
    }

    /**
     * Unlike the security-definition and statistics messages, this one uses List storage under its
     * security-code key.
     */
    @Override
    public MdsStorageType getStorageType()
    {
        return MdsStorageType.List;
    }
    @Override
    public MsgMessageTypeStore getType()
    {
        return new MsgMessageTypeStore(MsgMessageType.TRADE);
    }
    @Override
    protected void setKey()
    {
        this.setKey(this.getSecurityCode());
    }


    private  long mvTradeID;
    /**
     * The price starts at -1 until decodeInternal or withPrice sets it, so getPrice on a new
     * object wraps -1.
     */
    private long mvPrice=-1;
    private long mvQty;
    /**
     * Passed directly to java.util.Date, so it is read as milliseconds since the epoch.
     */
    private long mvTradeTime;
    private String mvTradeCancelFlag;
    private  int mvDecimal;

    @Override
    protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException {
        // The market ID is stored as read, without the trim applied to the stock code on the next
        // line.
        this.setMarketID(UtlMsgByteBuffer.getString(pMsgData, 2));
        this.setStockCode(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, 20)));
        // After the two text fields, the trade ID, price, quantity and time are read as 8-byte
        // longs at offsets 22, 30, 38 and 46, the cancel flag at 54 and the decimal count at 55.
        mvTradeID= UtlMsgByteBuffer.getInt64( pMsgData);
        mvPrice=UtlMsgByteBuffer.getInt64( pMsgData);
        mvQty=UtlMsgByteBuffer.getInt64( pMsgData);
        mvTradeTime=UtlMsgByteBuffer.getInt64( pMsgData);
        mvTradeCancelFlag= UtlMsgByteBuffer.getString(pMsgData, 1);
        mvDecimal= UtlMsgByteBuffer.getInt32(pMsgData);
        return this;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception{
        // Writes the fields in the same order and widths that decodeInternal reads them.
        UtlMsgByteBuffer.putString(pBuffer, this.getMarketID(), 2);
        UtlMsgByteBuffer.putString(pBuffer, this.getSecurityCode(),20);
        UtlMsgByteBuffer.putInt64(pBuffer, mvTradeID);
        UtlMsgByteBuffer.putInt64(pBuffer,mvPrice);
        UtlMsgByteBuffer.putInt64(pBuffer,mvQty);
        UtlMsgByteBuffer.putInt64(pBuffer,mvTradeTime);
        UtlMsgByteBuffer.putString(pBuffer, mvTradeCancelFlag, 1);
        UtlMsgByteBuffer.putInt32(pBuffer,mvDecimal);
    }

    @Override
    public BigInteger getOrderID() {
        // The order ID returned here is the trade ID from the record.
        return BigInteger.valueOf(mvTradeID);
    }

    @Override
    public BigInteger getID() {
        return null;
    }

    @Override
    public MsgElementDecimal getPrice() {
        // The price carries mvDecimal; the quantity in getQty does not.
        return new MsgElementDecimal(mvPrice,mvDecimal);
    }

    @Override
    public MsgElementDecimal getQty() {
        return new MsgElementDecimal(mvQty);
    }

    @Override
    public BigInteger getQuantity() {
        return BigInteger.valueOf(mvQty);
    }

    @Override
    public Date getTradeTime() {
        return new Date(mvTradeTime);
    }

    @Override
    public MsgElementMsgTrade getTrdType() {
        return MsgElementMsgTrade.AutoMatchNormal;
    }

    @Override
    public Boolean getTrdCancelFlag() {
        // True only when the flag is exactly "Y". A null flag, a lower-case "y" or any other value
        // gives false.
        return "Y".equals(mvTradeCancelFlag);
    }

    @Override
    public Boolean getTrdAmendFlag() {
        return null;
    }

    @Override
    public MsgElementSide getTradeDirection() {
        return MsgElementSide.Unknown;
    }

    @Override
    public MsgElementDealType getDealType() {
        return null;
    }

    /**
     * Each with-method returns this, so the fields can be set in one chained expression before
     * encode.
     */
    public MsgAliyunTrade withPrice(long p)
    {
        this.mvPrice=p;
        return this;
    }

    public MsgAliyunTrade withQty(long p)
    {
        this.mvQty=p;
        return this;
    }

    public MsgAliyunTrade withTradeTime(long p)
    {
        this.mvTradeTime=p;
        return this;
    }

    public MsgAliyunTrade withTradeCancelFlag(String p)
    {
        this.mvTradeCancelFlag=p;
        return this;
    }

    public MsgAliyunTrade withTradeID(long p)
    {
        this.mvTradeID=p;
        return this;
    }

    public MsgAliyunTrade withDecimal(int p)
    {
        this.mvDecimal=p;
        return this;
    }

}

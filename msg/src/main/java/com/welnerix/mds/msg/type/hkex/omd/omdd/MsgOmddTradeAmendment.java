/*
 * Holds a trade amendment read from a fixed 36-byte body. The getters return the decoded fields
 * unconverted, except that a price flagged by isNullValue becomes null. The key is the trade ID as
 * text, and the message has no storage.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgOmddTradeAmendment extends MsgOmddBaseMessage
{
	/**
	 * Pads the 33 bytes of fields up to the 36 reported by getLength: 8 trade ID, 4 combo group, 4
	 * price, 8 quantity, 8 time and 1 state.
	 */
	private static final int FILLER_BYTE_COUNT = 3;

    private static final MsgMessageTypeStore MessageType = new MsgMessageTypeStore(MsgMessageType.TRADE_AMENDMENT);

    private String[] mvKey = new String[1];

    @Override
    public String[] getKey()
    {
        return mvKey;
    }

    @Override
    public MsgMessageTypeStore getType()
    {
        return MessageType;
    }
    
    @Override
    public IMsgObjectClass getObjectClass()
    {
        return MsgOmdObjectClass.OMDD_TRADE_AMENDMENT;
    }

    @Override
    public int getLength()
    {
        return 36;
    }

    @Override
    public MdsStorageType getStorageType()
    {
        return MdsStorageType.None;
    }

    @Override
    protected void setKey()
    {
        // String.valueOf turns a null trade ID into the text "null", so calling setKey before
        // decoding gives that key.
        mvKey[0] = String.valueOf(mvTradeID);
    }

    private BigInteger mvTradeID = null; 
    private long mvComboGroupID; 
    private int mvPrice; 
    private BigInteger mvQuantity;
    private BigInteger mvTradeTime;
    private short mvTradeState;

    @Override
    public Long getOrderbookID()
    {
        // This body carries no orderbook ID, so the result is always null.
        return null;
    }

    public BigInteger getTradeID()
    {
        return mvTradeID;
    }

    public long getComboGroupID()
    {
        return mvComboGroupID;
    }

    public Integer getPrice()
    {
        // Returns the raw unscaled price; no decimal count is applied here.
        return (isNullValue(mvPrice)) ? null : mvPrice; 
    }

    public BigInteger getQuantity()
    {
        return mvQuantity; 
    }

    public BigInteger getTradeTime()
    {
        return mvTradeTime; 
    }

    public short getTradeState()
    {
        return mvTradeState; 
    }
    
    @Override
    public void encode(ByteBuffer pBuffer) throws Exception
    {
    }
    
    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
    {
        // pMessageLength is not consulted, so exactly 36 bytes are consumed whatever the stated
        // length.
        mvTradeID = UtlMsgByteBuffer.getUInt64(pBuffer);
        mvComboGroupID = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvPrice = UtlMsgByteBuffer.getInt32(pBuffer);
        mvQuantity = UtlMsgByteBuffer.getUInt64(pBuffer);
        mvTradeTime = UtlMsgByteBuffer.getUInt64(pBuffer);
        mvTradeState = UtlMsgByteBuffer.getUInt8(pBuffer);

        UtlMsgByteBuffer.getString(pBuffer, FILLER_BYTE_COUNT);

        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
    {
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "(" + getSeqNum() + "){TradeID:" + mvTradeID + ", ComboGroupID:" + mvComboGroupID + ", Price:" + mvPrice + ", Quantity:" + mvQuantity + ", TradeTime:" + mvTradeTime
                + ", TradeState:" + mvTradeState + "}";
    }
}

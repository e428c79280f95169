/*
 * Holds one aggregated trade ticker read from a fixed binary layout. decodeInternal and encode
 * walk the same field order; here the quantity is a 64-bit BigInteger and the time comes before
 * the type, flag and direction. Beyond the wire fields, the object carries a storage list size and
 * a limit that callers set, and copyContent overwrites this ticker's wire fields with those of
 * another ticker. Once the ticker is marked cancelled, its trade time is hidden.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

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
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdUtil;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Date;

public class MsgOmdcTradeTicker extends MsgOmdBaseMessage implements IMsgBaseTrade 
{
	
	/**
	 * Width in bytes of the direction field on the wire.
	 */
	private static final int               DataLength_TradeDirection = 1;
	private static final MsgMessageTypeStore mvClientMessageType  = new MsgMessageTypeStore(MsgMessageType.TRADE_TICKER);
	/**
	 * Neither value is encoded, decoded or copied by copyContent; both stay -1 until their setters
	 * are called.
	 */
	private int mvStorageListSize = -1;
	private int mvStorageListLimitSize = -1;
	protected String[] mvKey                  = new String[1];
	protected long     mvSecurityCode         = -1;
	protected long     mvTickerID             = -1;
	protected int      mvPrice                = -1;
	/**
	 * Stays null until decodeInternal, copyContent or setQuantity sets it; getQty and getQuantity
	 * then return null.
	 */
	protected BigInteger mvAggregateQuantity  = null;
	protected BigInteger mvTradeTime          = null;
	protected short    mvTrdType              = -1;
	protected char     mvTrdCancelFlag        = 'N';
	protected String   mvTradeDirection       = "  ";

   	public String[] getKey()
	{ return this.mvKey; }

/**
 * Narrowing cast of the ticker ID, so IDs above Integer.MAX_VALUE wrap to negative indexes.
 */
@Override
	public int getStorageListIndex() 
	{ return (int)mvTickerID; 
	}

	public int getStorageListSize()
    { return mvStorageListSize ; }
	
	public int getStorageListLimitSize(){return mvStorageListLimitSize;};
	
	/**
	 * Four more than the single-trade length, which matches the quantity being read with getUInt64
	 * here instead of getUInt32.
	 */
	public int getLength()
    { return 32; }

    public MsgMessageTypeStore getType()
    { return mvClientMessageType; }
    
    public IMsgObjectClass getObjectClass()
    { return MsgOmdObjectClass.OMDC_TRADE_TICKER; }
    
    public MdsStorageType getStorageType()
    { return MdsStorageType.List; }

    public String getSecurityCode()
    { return String.valueOf(mvSecurityCode); }

    public BigInteger getOrderID()
    { return null; }

    public BigInteger getID()
    { return BigInteger.valueOf(mvTickerID); }

    public MsgElementDecimal getPrice()
    { return new MsgElementDecimal(mvPrice, 3); }

    public MsgElementDecimal getQty()
    { 
    	// Null-safe, so a ticker with no quantity yields null rather than a decimal.
    	return( mvAggregateQuantity == null 
    			? null 
				: new MsgElementDecimal(mvAggregateQuantity) );
    }

    public BigInteger getQuantity()
    { return mvAggregateQuantity; }
    
    public Date getTradeTime()
    { 
    	// A cancelled ticker returns null even when a time was decoded; otherwise the raw value is
    	// converted.
    	return( getTrdCancelFlag() ? null : MsgOmdUtil.convertNanoSecondToDate(mvTradeTime) ); 
    }

    public MsgElementMsgTrade getTrdType()
    { return MsgElementMsgTrade.getEnum(mvTrdType); }

    public Boolean getTrdCancelFlag()
    { return (mvTrdCancelFlag == 'Y'); }
    
    public Boolean getTrdAmendFlag()
    { return null; }

    public MsgElementSide getTradeDirection()
    { 
		// "B" maps to Bid and "A" to Ask; every other value, including the default "  ", maps to
		// Unknown.
		switch( mvTradeDirection )
		{
			case "B": return MsgElementSide.Bid;
			case "A": return MsgElementSide.Ask;
			default:  return MsgElementSide.Unknown;
		}
    }

    public MsgElementDealType getDealType()
    { return null; }

    /**
     * After this call, getTradeTime returns null.
     */
    public void setCancel()
    { this.mvTrdCancelFlag = 'Y'; }

	/**
	 * The new value is also what encode writes.
	 */
	public void setQuantity( BigInteger pValue )
	{ this.mvAggregateQuantity = pValue; }
	
   	protected void setKey()
	{  this.mvKey[0]  = String.valueOf(mvSecurityCode); }

	public void setStorageListSize(int pValue)
	{ this.mvStorageListSize  = pValue; }
	
	public void setStorageListLimitSize(int pValue)
	{ this.mvStorageListLimitSize = pValue; }

	public void setTradeDirection(String pValue)
	{ this.mvTradeDirection = pValue; }
	
	/**
	 * Messages that are not tickers are ignored without an error; null is ignored too, because
	 * instanceof is false for null. The eight wire fields are copied, including the cancel flag.
	 * The storage list size, the limit and the key array are not copied.
	 */
	public void copyContent(MsgBaseMessage pMessage) 
	{
		if( !(pMessage instanceof MsgOmdcTradeTicker))
		{ return; }
		
		MsgOmdcTradeTicker lvMessage = (MsgOmdcTradeTicker)pMessage;
		this.mvSecurityCode       = lvMessage.mvSecurityCode;
		this.mvTickerID           = lvMessage.mvTickerID;
		this.mvPrice              = lvMessage.mvPrice;
		this.mvAggregateQuantity  = lvMessage.mvAggregateQuantity;
		this.mvTradeTime          = lvMessage.mvTradeTime;
		this.mvTrdType            = lvMessage.mvTrdType;
		this.mvTrdCancelFlag      = lvMessage.mvTrdCancelFlag;
		this.mvTradeDirection     = lvMessage.mvTradeDirection;

		// Refreshes this instance's own key from the security code just copied.
		setKey();
	}


	/**
	 * The field order here must stay identical to the order in decodeInternal.
	 */
	public void encode(ByteBuffer pBuffer) throws Exception
    {
        UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvTickerID);
        UtlMsgByteBuffer.putInt32(pBuffer, mvPrice);
        UtlMsgByteBuffer.putUInt64(pBuffer, mvAggregateQuantity);
        UtlMsgByteBuffer.putUInt64(pBuffer, mvTradeTime);
        UtlMsgByteBuffer.putInt16(pBuffer, mvTrdType);
        UtlMsgByteBuffer.putChar(pBuffer, mvTrdCancelFlag);
        UtlMsgByteBuffer.putString(pBuffer, mvTradeDirection, DataLength_TradeDirection);
    }
    
    /**
     * The cancel byte is stored as read, with no normalising; only 'Y' counts as cancelled.
     */
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
    {
        mvSecurityCode        = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvTickerID            = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvPrice               = UtlMsgByteBuffer.getInt32(pBuffer);
        mvAggregateQuantity   = UtlMsgByteBuffer.getUInt64(pBuffer);
        mvTradeTime           = UtlMsgByteBuffer.getUInt64(pBuffer);
        mvTrdType             = UtlMsgByteBuffer.getInt16(pBuffer);
        mvTrdCancelFlag       = UtlMsgByteBuffer.getChar(pBuffer);
        mvTradeDirection      = UtlMsgByteBuffer.getString(pBuffer, DataLength_TradeDirection);

        return this;
    }
    
    /**
     * Reads only the security code; all other fields keep their defaults.
     */
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
    {
        mvSecurityCode        = UtlMsgByteBuffer.getUInt32(pBuffer);

        return this;
    }
    
    public String toString()
    {
		// Calls longValue on the quantity and the time, so both must be non-null; the time is
		// divided by 1,000,000 before formatting.
		return this.getClass().getSimpleName() + "(" 
			+ getSeqNum() + ")" + "[" + "SecurityCode=" + mvSecurityCode + ", TickerID=" + mvTickerID + ", Price="
			+ mvPrice + ", AggregateQuantity=" + mvAggregateQuantity.longValue() + ", TradeTime="
			+ mvTradeTime + "(" + MdsMsgUtil.formatDateTime(mvTradeTime.longValue()/1000000) + "), TrdType=" 
			+ mvTrdType+ "(" + getTrdType() + "), TrdCancelFlag=" + mvTrdCancelFlag + ", TradeDirection="
			+ mvTradeDirection + "]";
    }
}

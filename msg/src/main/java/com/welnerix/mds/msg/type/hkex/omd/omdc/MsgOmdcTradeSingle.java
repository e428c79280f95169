/*
 * Holds one trade record read from a fixed binary layout: decodeInternal fills the fields in wire
 * order, and encode writes them back in that same order. The getters turn the raw fields into
 * decimals, enums, dates and strings for callers of the trade interface. The message is keyed by
 * its security code through setKey, and its place in list storage is the trade ID. clone rebuilds
 * the key on the copy from the copied security code.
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

public class MsgOmdcTradeSingle extends MsgOmdBaseMessage implements IMsgBaseTrade 
{

	/**
	 * Width in bytes passed to putString and getString for the direction field.
	 */
	private static final int               DataLength_TradeDirection = 1;
	/**
	 * One type store shared by every instance and returned by getType.
	 */
	private static final MsgMessageTypeStore mvClientMessageType  = new MsgMessageTypeStore(MsgMessageType.TRADE);

	/**
	 * One-element key array that setKey fills with the security code; getKey hands out this same
	 * array, so a later setKey is visible to holders of it.
	 */
	protected String[] mvKey              = new String[1];
	/**
	 * The -1 values and the null time mark fields that have not been decoded or copied yet.
	 */
	protected long     mvSecurityCode     = -1;
	protected long     mvTradeID          = -1;
	protected int      mvPrice            = -1;
	protected long     mvQuantity         = -1;
	protected short    mvTrdType          = -1;
	protected char     mvTrdCanncelFlag   = 'N';
	protected String   mvTradeDirection   = "  ";
	/**
	 * toString calls longValue on this, so it needs a decoded or cloned message.
	 */
	protected BigInteger mvTradeTime        = null;

   	public String[] getKey()
	{ return this.mvKey; }

	/**
	 * Fixed at 28 whatever the field contents; encode and decodeInternal must keep to this size if
	 * fields change.
	 */
	public int getLength()
    { return 28; }

    public MsgMessageTypeStore getType() 
    { return mvClientMessageType; }
    
    public IMsgObjectClass getObjectClass()
    { return MsgOmdObjectClass.OMDC_TRADE; }
    
    public MdsStorageType getStorageType()
    { return MdsStorageType.List; }

    /**
     * Narrowing cast: a trade ID above Integer.MAX_VALUE wraps, so 2147483648 becomes -2147483648.
     */
    public int getStorageListIndex()
    { return (int)mvTradeID; }
    
    public String getSecurityCode()
    { return String.valueOf(mvSecurityCode); }

    public BigInteger getOrderID()
    { return null; }

    public BigInteger getID()
    { return BigInteger.valueOf(mvTradeID); }

    /**
     * The raw integer price is passed together with the scale argument 3.
     */
    public MsgElementDecimal getPrice()
    { return new MsgElementDecimal(mvPrice, 3); }

    public MsgElementDecimal getQty()
    { return new MsgElementDecimal(mvQuantity); }

    public BigInteger getQuantity()
    { return BigInteger.valueOf(mvQuantity); }

    public MsgElementMsgTrade getTrdType()
    { return MsgElementMsgTrade.getEnum(mvTrdType); }

    /**
     * Only the exact char 'Y' counts as cancelled.
     */
    public Boolean getTrdCancelFlag()
    { return (mvTrdCanncelFlag == 'Y'); }
    
    public Boolean getTrdAmendFlag()
    { return null; }

    public Date getTradeTime()
    { return MsgOmdUtil.convertNanoSecondToDate(mvTradeTime); }

    public MsgElementSide getTradeDirection()
    { 
		// Only "B" and "A" are mapped, so the default "  " gives Unknown; a null set through
		// setTradeDirection makes the switch throw NullPointerException.
		switch( mvTradeDirection )
		{
			case "B": return MsgElementSide.Bid;
			case "A": return MsgElementSide.Ask;
			default:  return MsgElementSide.Unknown;
		}
    }

    public MsgElementDealType getDealType()
    { return null; }

	public void setTradeDirection(String pValue)
	{ this.mvTradeDirection = pValue; }
	
    /**
     * Copies the decoded fields into a new instance, which gets its own key array. The cancel flag
     * is not copied, so the copy keeps the default 'N' until setCancel is called on it.
     */
    public MsgOmdcTradeSingle clone() 
    {
        MsgOmdcTradeSingle lvClone = new MsgOmdcTradeSingle();
        
        lvClone.mvSecurityCode        = this.mvSecurityCode;
        lvClone.mvTradeID             = this.mvTradeID;
        lvClone.mvPrice               = this.mvPrice;
        lvClone.mvQuantity            = this.mvQuantity;
        lvClone.mvTrdType             = this.mvTrdType;
        lvClone.mvTradeTime           = this.mvTradeTime;
        lvClone.mvTradeDirection      = this.mvTradeDirection;
        
        // The key is built from the copied security code, so this must run after the field copies.
        lvClone.setKey();
        
        return lvClone;
    }

    public void setCancel()
    { this.mvTrdCanncelFlag = 'Y'; }
    
    /**
     * Must run after mvSecurityCode is set, or the key holds "-1".
     */
    protected void setKey()
    {  this.mvKey[0]  = String.valueOf(mvSecurityCode); }

    /**
     * The write order must match the read order in decodeInternal field for field, or a round trip
     * puts values in the wrong fields.
     */
    public void encode(ByteBuffer pBuffer) throws Exception
    {
		UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvTradeID);
        UtlMsgByteBuffer.putInt32(pBuffer, mvPrice);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvQuantity);
        UtlMsgByteBuffer.putInt16(pBuffer, mvTrdType);
        UtlMsgByteBuffer.putChar(pBuffer, mvTrdCanncelFlag);
        UtlMsgByteBuffer.putString(pBuffer, mvTradeDirection, DataLength_TradeDirection);
        UtlMsgByteBuffer.putUInt64(pBuffer, mvTradeTime);
    }
    
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
    {
        mvSecurityCode        = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvTradeID             = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvPrice               = UtlMsgByteBuffer.getInt32(pBuffer);
        mvQuantity            = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvTrdType             = UtlMsgByteBuffer.getInt16(pBuffer);
        mvTrdCanncelFlag      = UtlMsgByteBuffer.getChar(pBuffer);
        mvTradeDirection      = UtlMsgByteBuffer.getString(pBuffer, DataLength_TradeDirection);
        mvTradeTime           = UtlMsgByteBuffer.getUInt64(pBuffer);

        // Any cancel byte other than 'Y', such as a space or zero, is stored as 'N', so
        // getTrdCancelFlag and toString only ever see two values.
        if ( mvTrdCanncelFlag != 'Y' )
        { mvTrdCanncelFlag = 'N'; }
        
        return this;
    }

    /**
     * Reads only the leading security code and leaves the rest of the buffer unread; all other
     * fields keep their defaults.
     */
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
    {
        mvSecurityCode        = UtlMsgByteBuffer.getUInt32(pBuffer);
        
        return this;
    }
    
    public String toString()
    {
		// The raw time is divided by 1,000,000 before formatting, so 1,500,000,000 is formatted as
		// 1500.
		return this.getClass().getSimpleName() + "(" 
			+ getSeqNum() + ")" + "[" + "SecurityCode=" + mvSecurityCode + ", TradeID=" + mvTradeID + ", Price=" + mvPrice
			+ ", Quantity=" + mvQuantity + ", TrdType="
			+ mvTrdType + "(" + getTrdType() + "), TradeDirection=" 
			+ mvTradeDirection + ", TradeTime=" + mvTradeTime + "("
			+ MdsMsgUtil.formatDateTime(mvTradeTime.longValue()/1000000) + ")"
			+ ", TradeCancelFlag=" + mvTrdCanncelFlag + "]";
    }

}

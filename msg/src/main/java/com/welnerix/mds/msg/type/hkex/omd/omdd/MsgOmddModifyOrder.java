/*
 * Decodes one order-modification record from a byte buffer into plain fields and exposes them
 * through getters. Only decoding fills the object: getKey returns null and the storage type is
 * None, so no storage key is produced. Full and minimal decode both read the whole record.
 * toString renders the decoded fields together with the inherited sequence number.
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

public class MsgOmddModifyOrder extends MsgOmddBaseMessage
{
	//***************************************************************
	// Private members.
	//***************************************************************
	private final static int FILLER_BYTE_COUNT = 1;
	/**
	 * Shared by every instance; getType always returns this one store, built for MODIFY_ORDER.
	 */
	private final static MsgMessageTypeStore MessageType = new MsgMessageTypeStore(MsgMessageType.MODIFY_ORDER);
	
	/**
	 * Read as an unsigned 32-bit value, so it is held in a long to keep IDs above
	 * Integer.MAX_VALUE positive.
	 */
	private long mvOrderbookID;
	/**
	 * An unsigned 64-bit value needs BigInteger, because values at or above 2^63 do not fit a
	 * signed long.
	 */
	private BigInteger mvOrderID;
	/**
	 * Signed raw price; no decimal scaling is applied anywhere in this class.
	 */
	private int mvPrice;
	private long mvQuantity;
	/**
	 * Unsigned 8-bit value widened to short, so values 128 to 255 stay positive.
	 */
	private short mvSide;
	private int mvOrderType;
	private long mvOrderBookPosition;

	//***************************************************************
	// Implementation of the abstract methods
	//***************************************************************

	@Override
	public String[] getKey()
	{
		return null;
	}
	
	@Override
	public MsgMessageTypeStore getType()
	{
		return MessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgOmdObjectClass.OMDD_MODIFY_ORDER;
	}

	@Override
	public int getLength()
	{
		return 0;
	};
	
	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.None;
	}

	@Override
	protected void setKey()
	{
	}	

	@Override
	public Long getOrderbookID()
	{
		return mvOrderbookID;
	}

	//***************************************************************
	// Message specific public methods.
	//***************************************************************
	public BigInteger getOrderID()
	{
		return mvOrderID;
	}

	public int getPrice()
	{
		return mvPrice;
	}

	public long getQuantity()
	{
		return mvQuantity;
	}

	public short getSide()
	{
		return mvSide;
	}

	public int getOrderType()
	{
		return mvOrderType;
	}

	public long getOrderBookPosition()
	{
		return mvOrderBookPosition;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
	}

	/**
	 * Reads the fields strictly in layout order: orderbook ID, order ID, price, quantity, side,
	 * one filler byte, order type, position. Moving any read shifts every later field.
	 * pMessageLength is not consulted.
	 */
	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		mvOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvOrderID = UtlMsgByteBuffer.getUInt64(pBuffer);
		mvPrice = UtlMsgByteBuffer.getInt32(pBuffer);
		mvQuantity = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvSide = UtlMsgByteBuffer.getUInt8(pBuffer);
		// Consumes the single filler byte so the order type is read from the right offset; the
		// returned string is discarded.
		UtlMsgByteBuffer.getString(pBuffer, MsgOmddModifyOrder.FILLER_BYTE_COUNT);
		mvOrderType = UtlMsgByteBuffer.getUInt16(pBuffer);
		mvOrderBookPosition = UtlMsgByteBuffer.getUInt32(pBuffer);

		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// Minimal decode is identical to full decode here, so every field is read either way.
		return decodeInternal(pMessageLength, pBuffer);
	}	
	
	@Override
	public String toString()
	{
		// The filler byte is not shown.
		String lvRetVal = 
			getClass().getSimpleName() + 
			"(" + getSeqNum() + "){" + 
			"OrderbookID:" + mvOrderbookID + ", " +
			"OrderID:" + mvOrderID + ", " +
			"Price:" + mvPrice + ", " +
			"Quantity:" + mvQuantity + ", " +
			"Side:" + mvSide + ", " +
			"OrderType:" + mvOrderType + ", " +
			"OrderBookPosition:" + mvOrderBookPosition + "}";
			
		return lvRetVal;
	}
}

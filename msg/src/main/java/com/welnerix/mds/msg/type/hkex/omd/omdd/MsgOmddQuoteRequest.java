/*
 * Carries one quote request for a series. Decode reads the orderbook ID, lot count and bid/ask
 * flag, skips filler, and then reads the series name only when the message length has room for it.
 * Encode writes the same layout back. The series name serves as both the single storage key and
 * the security code. The raw flag is mapped to a side enum for callers of the quote-request
 * interface.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseQuoteRequestInformation;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

public class MsgOmddQuoteRequest extends MsgOmddBaseMessage implements IMsgBaseQuoteRequestInformation
{
	//***************************************************************
	// Private members.
	//***************************************************************
	private final static int FILLER_BYTE_COUNT = 3;
	private final static MsgMessageTypeStore MessageType = new MsgMessageTypeStore(MsgMessageType.QUOTE_REQUEST_INFORMATION);
	/**
	 * One-element array reused for the life of the object; setKey overwrites its slot with the
	 * current series name.
	 */
	private String[] mvKey = new String[1];

	private long mvOrderbookID;
	private int mvNumberOfLots;
	/**
	 * Unsigned 8-bit flag held in a short; getSide maps it to an enum.
	 */
	private short mvBidAskFlag;

	//***************************************************************
	// Constructor(s)
	//***************************************************************
	public MsgOmddQuoteRequest()
	{		
	}

	//***************************************************************
	// Implementation of the abstract methods
	//***************************************************************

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
		return MsgOmdObjectClass.OMDD_QUOTE_REQUEST;
	}
	
	@Override
	public int getLength()
	{
		return 44;
	};

	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.Single;
	};
	
	@Override
	protected void setKey()
	{
		mvKey[0] = mvSeriesName;
	}	
	
	@Override
	public Long getOrderbookID()
	{
		return mvOrderbookID;
	}

	//***************************************************************
	// Inherited public methods
	//***************************************************************
	@Override
	public String getSecurityCode()
	{
		return mvSeriesName;
	}

	@Override
	public MsgElementSide getSide()
	{
		// 0 maps to Bid and 1 to Ask; every other value, for example 2 or 255, falls through to
		// BidAndAsk.
		return	mvBidAskFlag == 0 ? MsgElementSide.Bid : 
				mvBidAskFlag == 1 ? MsgElementSide.Ask : 
				MsgElementSide.BidAndAsk;
	}

	@Override
	public Long getQuantity()
	{
		// Signed lot count widened to Long, so a negative value read from the buffer stays
		// negative.
		return (long)mvNumberOfLots;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		// The write order must match decodeInternal exactly. The FILLER_BYTE_COUNT pad from an
		// empty string places the series name at the offset decode expects.
		UtlMsgByteBuffer.putUInt32(pBuffer, mvOrderbookID);
		UtlMsgByteBuffer.putInt32(pBuffer, mvNumberOfLots);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvBidAskFlag);
		UtlMsgByteBuffer.putString(pBuffer, "", MsgOmddQuoteRequest.FILLER_BYTE_COUNT);
		encodeSeriesName(pBuffer);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// Record start, compared with the post-filler offset so isDecodeSeriesName can weigh the
		// bytes already consumed against pMessageLength.
		int lvPos = pBuffer.position();

		mvOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvNumberOfLots = UtlMsgByteBuffer.getInt32(pBuffer);
		mvBidAskFlag = UtlMsgByteBuffer.getUInt8(pBuffer);
		UtlMsgByteBuffer.getString(pBuffer, MsgOmddQuoteRequest.FILLER_BYTE_COUNT);
		
		// Unlike open interest, no extra width is added, because the series name directly follows
		// the filler. When the check fails, this method leaves mvSeriesName unchanged.
		if (isDecodeSeriesName(pMessageLength, lvPos, pBuffer.position()))
			decodeSeriesName(pBuffer);
		
		return this;
	}
	
	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// Minimal decode is the full decode.
		return this.decodeInternal(pMessageLength, pBuffer);
	}	
	
	@Override
	public String toString()
	{
		// Prints the raw flag rather than the mapped side.
		String lvRetVal = 
			getClass().getSimpleName() + 
			"(" + getSeqNum() + "){" + 
			"SeriesName:" + mvSeriesName + ", " +
			"OrderbookID:" + mvOrderbookID + ", " +
			"NumberOfLots:" + mvNumberOfLots + ", " + 
			"BidAskFlag:" + mvBidAskFlag + "}";
			
		return lvRetVal;
	}
}

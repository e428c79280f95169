/*
 * Decodes a record carrying only an orderbook ID, read as an unsigned 32-bit value; minimal and
 * full decode do the same thing. The object has no key and storage type None. Only decoding fills
 * it, and toString prints the ID with the inherited sequence number.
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

import java.nio.ByteBuffer;

public class MsgOmddOrderbookClear extends MsgOmddBaseMessage
{
	//***************************************************************
	// Private members.
	//***************************************************************
	private final static MsgMessageTypeStore MessageType = new MsgMessageTypeStore(MsgMessageType.DELETE_ORDER);
	/**
	 * Held in a long so unsigned 32-bit IDs above Integer.MAX_VALUE stay positive.
	 */
	private long mvOrderbookID;

	//***************************************************************
	// Implementation of the abstract methods
	//***************************************************************
	@Override
	public Long getOrderbookID()
	{
		return mvOrderbookID;
	}
	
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
		return MsgOmdObjectClass.OMDD_ORDERBOOK_CLEAR;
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
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// Reads only the ID and does not check pMessageLength, so any bytes after it stay unread
		// in the buffer.
		mvOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// Delegates to full decode, which reads just the single field.
		return this.decodeInternal(pMessageLength, pBuffer);
	}	
	
	@Override
	public String toString()
	{
		String lvRetVal = 
			getClass().getSimpleName() + 
			"(" + getSeqNum() + "){" + 
			"OrderbookID:" + mvOrderbookID + "}";
			
		return lvRetVal;
	}
}

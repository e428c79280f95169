/*
 * A payload-free heartbeat message for CCOGMD. Encoding writes nothing and the reported length is
 * zero. Decoding, full or minimal, only steps over a single trailing character and returns the
 * same instance. All instances share one static type store, and the key is a single slot that
 * setKey leaves null.
 */
package com.welnerix.mds.msg.type.hkex.ccogmd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.ccogmd.MsgCcogmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

public class MsgCcogmdHeartbeat extends MsgCcogmdBaseMessage
{
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.HEARTBEAT);		

	/**
	 * One-element key array whose only slot is set to null by setKey, so a heartbeat carries no
	 * identifying key.
	 */
	protected String[] mvKey = new String[1];
		
	public MsgCcogmdHeartbeat()
	{
	}

	@Override
	public String[] getKey()
	{
		return mvKey;
	}

	@Override
	public int getLength()
	{
		// No Length defined
		return 0;
	}

	@Override
	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass()
	{
		// Reports the aggregate order book object class.
		return MsgCcogmdObjectClass.CCOGMD_AGGREGATE_ORDER_BOOK;
	}

	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.Single;
	}

	@Override
	protected void setKey()
	{
      mvKey[0] = null;
	}

	/**
	 * Writes no bytes, consistent with getLength returning zero.
	 */
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer)
			throws MsgMessageCodecException
	{		
		// Skip the 1-character end-of-message marker
		UtlMsgByteBuffer.getString(pBuffer,1);
		
		return this;
	}
	
	/**
	 * Behaves exactly like decodeInternal, leaving the buffer just past the marker character.
	 */
	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		
		// Skip the 1-character end-of-message marker
		UtlMsgByteBuffer.getString(pBuffer,1);
		
		return this; 

	}
}

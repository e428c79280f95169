/*
 * Models a heartbeat with no body. Both decode methods consume no bytes and return the same
 * instance, encode writes nothing, and getLength is zero. Unlike its INTERNAL siblings, its type
 * store is HEARTBEAT, and like them it has no key and single storage.
 */
package com.welnerix.mds.msg.type.hkex.omd;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

public class MsgOmdHeartbeat extends MsgOmdBaseMessage
{
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.HEARTBEAT);
	
	@Override
	public int getLength(){return 0;}
	
	@Override
	public String[] getKey(){return null;}
	
	@Override
	public MsgMessageTypeStore getType(){return mvClientMessageType;}
	
	@Override
	public MdsStorageType getStorageType(){return MdsStorageType.Single;}
	
	@Override
	protected void setKey(){}
	
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception{}
	
	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgOmdObjectClass.OMD_HEARTBEAT;
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength,ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// No fields are read, so the buffer position stays where the caller left it.
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		return this;
	}
}

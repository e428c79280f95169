/*
 * Marks the end of a refresh by carrying one unsigned 32-bit sequence number, four bytes as
 * getLength reports. encode writes it and decodeInternal reads it back. The value stays -1 until a
 * decode sets it. The one-slot key array is never filled, because setKey does nothing.
 */
package com.welnerix.mds.msg.type.hkex.omd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

public class MsgOmdRefreshComplete extends MsgOmdBaseMessage
{
	
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);
	protected String[] mvKey = new String[1];
	/**
	 * Held as a long so that an unsigned 32-bit value above Integer.MAX_VALUE, such as 3000000000,
	 * stays positive.
	 */
	protected long  mvLastSeqNum = -1; 
	
	@Override
	public String[] getKey(){return mvKey;}
	
	@Override
	public int getLength(){return 4;}
	
	@Override
	public MsgMessageTypeStore getType(){return mvClientMessageType;}
	
	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgOmdObjectClass.OMD_REFRESH_COMPLETE;
	}
	@Override
	public MdsStorageType getStorageType(){return MdsStorageType.Single;}
	
	public long getLastSeqNum(){return mvLastSeqNum;}
	
	@Override
	protected void setKey(){}
	
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		UtlMsgByteBuffer.putUInt32(pBuffer, mvLastSeqNum);
	}
	
	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength,ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		//Recover the data members of message type
		mvLastSeqNum = UtlMsgByteBuffer.getUInt32(pBuffer);
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		//Recover the data members of message type
		return decode(pMessageLength, pBuffer);
	}

	@Override
	public String toString() 
	{
		// Shows both the inherited sequence number of this message and the decoded last sequence
		// number it carries.
		return "MsgRefreshComplete ("+getSeqNum()+") [mvLastSeqNum=" + mvLastSeqNum + "]";
	}

}

/*
 * Represents a logon reply: a one-byte unsigned session status followed by three filler bytes,
 * four bytes in all as getLength reports. encode writes the status and then the filler.
 * decodeInternal reads them in the same order, discards the filler and keeps only the status. The
 * default status of -1 lies outside the 0–255 range an unsigned byte can carry, so it cannot be
 * confused with any decoded value.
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

public class MsgOmdLogonResponse extends MsgOmdBaseMessage
{
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);
	/**
	 * A short is used because an unsigned byte value such as 200 would turn negative in a Java
	 * byte.
	 */
	protected short  mvSessionStatus = (short)-1; //Use unsigned byte, e.g. UInt8
	protected String mvFiller        = "   ";
	
	public MsgOmdLogonResponse() {};
	
	public MsgOmdLogonResponse(short pSessionStatus)
	{
		mvSessionStatus = pSessionStatus;
	}
	
	@Override
	public String[] getKey(){return null;}
	
	@Override
	public int getLength(){return 4;}
	
	@Override
	public MsgMessageTypeStore getType(){return mvClientMessageType;}
	
	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgOmdObjectClass.OMD_LOGON_RESPONSE;
	}
	
	@Override
	public MdsStorageType getStorageType(){return MdsStorageType.Single;}
	
	/**
	 * Widens the short to int without changing its value, so a status of 200 reads back as 200.
	 */
	public int getSessionStatus(){return this.mvSessionStatus;}

	@Override
	protected void setKey(){}
	
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		UtlMsgByteBuffer.putUInt8(pBuffer, mvSessionStatus);
		UtlMsgByteBuffer.putString(pBuffer, mvFiller, 3);
	}
	
	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength,ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		short  lvSessionStatus;
		lvSessionStatus = UtlMsgByteBuffer.getUInt8(pBuffer);
		// The filler is read only to move the buffer past it; mvFiller keeps its three-space
		// default.
		UtlMsgByteBuffer.getString(pBuffer, 3);
		mvSessionStatus=lvSessionStatus;
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		return decode(pMessageLength, pBuffer);
	}

	@Override
	public String toString() 
	{
		return "MsgLogonResponse [mvSessionStatus=" + mvSessionStatus + ", mvFiller=" + mvFiller + "]";
	}
}

/*
 * Carries a logon username as a fixed 12-byte field. encode writes mvUsername into that width, and
 * decodeInternal reads 12 bytes back into it. The no-argument constructor leaves the username null
 * until a decode fills it, while the other constructor sets it for sending.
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

public class MsgOmdLogon extends MsgOmdBaseMessage
{
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);
	protected String mvUsername = null;
	
	public MsgOmdLogon() {};
	
	public MsgOmdLogon(String pUsername)
	{
		mvUsername = pUsername;
	}
	
	@Override
	public String[] getKey(){return null;}
	
	/**
	 * Matches the 12-byte field width used in both encode and decodeInternal. Changing one without
	 * the others would misalign the wire layout for every following field.
	 */
	@Override
	public int getLength(){return 12;}
	
	@Override
	public MsgMessageTypeStore getType(){return mvClientMessageType;}
	
	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgOmdObjectClass.OMD_LOGON;
	}
	
	@Override
	public MdsStorageType getStorageType(){return MdsStorageType.Single;}
	
	public String getUsername(){return this.mvUsername;}

	@Override
	protected void setKey(){}
	
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		UtlMsgByteBuffer.putString(pBuffer, mvUsername, 12);
	}
	
	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength,ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		String lvUsername = UtlMsgByteBuffer.getString(pBuffer, 12);
		mvUsername=lvUsername;
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// Delegates to the inherited decode with the same length and buffer instead of reading a
		// subset of fields.
		return decode(pMessageLength, pBuffer);
	}

	@Override
	public String toString(){
		return "MsgLogon [mvUsername=" + mvUsername + "]";
	}
}

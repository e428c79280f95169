/*
 * Represents a disaster-recovery status notice. decodeInternal reads one unsigned 32-bit status
 * into a long, and getDRStatusDesc turns that status into text. The message has no outbound form:
 * encode writes nothing and getLength reports zero. It is classed as an INTERNAL type with single
 * storage and no key. Decoding never touches the internal-broadcast flag, so the flag only
 * reflects what a caller has set.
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

public class MsgOmdDisasterRecoverySignal extends MsgOmdBaseMessage
{
	
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);
	
	/**
	 * Held as a long so that the full unsigned 32-bit range read by decodeInternal fits without
	 * going negative.
	 */
	private long mvDRStatus = 0;
	private boolean mvIsInternalBoardcast = false;
	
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
		return MsgOmdObjectClass.OMD_DISASTER_RECOVERY_SIGNAL;
	}
	
	public void setInternalBoardcast(boolean pValue)
	{
		mvIsInternalBoardcast=pValue;
	}
	
	public boolean isInternalBoardcast()
	{
		return mvIsInternalBoardcast;
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength,
								  ByteBuffer    pBuffer) throws MsgMessageCodecException
	{
		mvDRStatus = UtlMsgByteBuffer.getUInt32(pBuffer);
		return this;
	}
	
	public long getDRStatus()
	{
		return this.mvDRStatus;
	}
	
	public String getDRStatusDesc()
	{
		// The status is cast to int before the switch. For example, status 2 gives "DR completed",
		// and any value other than 1 or 2 gives "Unknown".
		switch((int)mvDRStatus)
		{
		case(1): 
			return "DR in progress";
		case(2): 
			return "DR completed";
		default:
			return "Unknown";
		}
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		return decodeInternal(pMessageLength, pBuffer);
	}
}

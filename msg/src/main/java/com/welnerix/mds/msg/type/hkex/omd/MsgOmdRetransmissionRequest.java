/*
 * Describes a request to resend a range of sequence numbers on one channel. The layout is a
 * two-byte unsigned channel ID, two filler bytes and two four-byte unsigned sequence numbers,
 * twelve bytes as getLength reports. encode writes the fields in that order and decodeInternal
 * reads them in the same order, so the two must change together. The fields start at -1, a value
 * no unsigned decode can produce, until the three-argument constructor or a decode sets them.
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

public class MsgOmdRetransmissionRequest extends MsgOmdBaseMessage
{
	
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);
	/**
	 * An int holds the full unsigned 16-bit range of 0 to 65535, which a Java short cannot.
	 */
	protected int mvChannelID = -1;
	protected String mvFiller = "  ";
	/**
	 * Longs keep unsigned 32-bit sequence numbers above Integer.MAX_VALUE positive.
	 */
	protected long mvBeginSeqNum = -1;
	protected long mvEndSeqNum   = -1;
	
	public MsgOmdRetransmissionRequest() {}
	
	public MsgOmdRetransmissionRequest(int pChannelID, long pBeginSeqNum, long pEndSeqNum)
	{
		mvChannelID = pChannelID;
		mvBeginSeqNum = pBeginSeqNum;
		mvEndSeqNum   = pEndSeqNum;
	}
	
	@Override
	public String[] getKey(){return null;}
	
	@Override
	public int getLength(){return 12;}
	
	@Override
	public MsgMessageTypeStore getType(){return mvClientMessageType;}
	
	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgOmdObjectClass.OMD_RETRANSMISSION_REQUEST;
	}
	
	@Override
	public MdsStorageType getStorageType(){return MdsStorageType.Single;}
	
	public int getChannelID(){return mvChannelID;}
	
	public long getBeginSeqNum() {return mvBeginSeqNum;}
	
	public long getEndSeqNum() {return mvEndSeqNum;}
	
	@Override
	protected void setKey(){}
	
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		UtlMsgByteBuffer.putUInt16(pBuffer, mvChannelID);
		UtlMsgByteBuffer.putString(pBuffer, mvFiller, 2);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvBeginSeqNum);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvEndSeqNum);
	}
	
	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength,  ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		mvChannelID = UtlMsgByteBuffer.getUInt16(pBuffer);
		// The filler is read only to skip it; mvFiller keeps its two-space default, so re-encoding
		// writes that default rather than the received bytes.
		UtlMsgByteBuffer.getString(pBuffer, 2);
		mvBeginSeqNum = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvEndSeqNum = UtlMsgByteBuffer.getUInt32(pBuffer);
		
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
		return "MsgRetransmissionRequest [mvChannelID=" + mvChannelID + ", mvFiller=" + mvFiller + ", mvBeginSeqNum=" + mvBeginSeqNum + ", mvEndSeqNum=" + mvEndSeqNum + "]";
	}
}

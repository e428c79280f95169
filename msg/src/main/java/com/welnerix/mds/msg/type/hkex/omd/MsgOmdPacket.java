/*
 * Groups several OMD messages under one starting sequence number, so that header, length and
 * sequence range describe the whole group. getMsgCount returns the list size, which feeds the
 * inherited header text and the range math in containsSeqNum and getEndSeqNum. getLength sums the
 * length of each member. The packet itself is not turned into or built from bytes: encode does
 * nothing and both decode methods return null.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MsgOmdPacket extends MsgOmdBaseMessage
{
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);
	protected String[] mvKey = new String[1];
	protected List<MsgOmdBaseMessage> mvMessageList;
	
	public MsgOmdPacket(MsgOmdBaseMessage ... pMessage)
	{
		this.mvMessageList = new ArrayList<MsgOmdBaseMessage>();
		// The varargs form copies the given messages into a new list owned by this packet.
		mvMessageList.addAll(Arrays.asList(pMessage));
	}
	
	public MsgOmdPacket(List<MsgOmdBaseMessage> pMessageList)
	{
		// The list form keeps the caller's list reference itself. Later changes to that list
		// change this packet's count, length and sequence range.
		this.mvMessageList = pMessageList;
	}
	
	@Override
	public String[] getKey(){return mvKey;}
	
	@Override
	public int getLength()
	{
		int lvSize = 0;
		for(MsgBaseMessage lvMessage: mvMessageList)
			lvSize += lvMessage.getLength();
		return lvSize;
	}
	
	@Override
	public MsgMessageTypeStore getType(){return mvClientMessageType;}
	
	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgOmdObjectClass.OMD_PACKET;
	}
	
	@Override
	public MdsStorageType getStorageType(){return MdsStorageType.Single;}
	
	@Override
	public int getMsgCount(){return mvMessageList.size();}
	
	/**
	 * check whether a seq no is presented in the packet
	 * 
	 * @param pSeqNum
	 * 
	 * @return boolean 
	 * 1) true - yes, the pSeqNum is contained in this packet
	 * 2) false - no
	 */
	public boolean containsSeqNum(long pSeqNum)
	{
		// With start sequence 100 and three messages, the range is 100 to 102, so 101 matches and
		// 103 does not. With no messages the upper bound falls below the start, so nothing
		// matches.
		if(pSeqNum >= getSeqNum() && pSeqNum <= getSeqNum() + getMsgCount() - 1L) 
			return true;
		else 
			return false;
	}
	
	public long getEndSeqNum()
	{
		// An empty packet would otherwise give the start minus one. Returning the start keeps the
		// end no lower than the start.
		if(getMsgCount() == 0 )
			return getSeqNum();
		
		return getSeqNum() + getMsgCount() - 1L;
	}
	
	public List<MsgOmdBaseMessage> getMessageList(){return mvMessageList;}
	
	public MsgOmdBaseMessage getMessage(int pIndex){return mvMessageList.get(pIndex);}

	@Override
	protected void setKey(){}
	
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception{}
	
	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength,ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		return null;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		return null;
	}

	@Override
	public String toString() 
	{
		return "MsgOmdPacket ("+getSeqNum()+") [mvMessageList=" + mvMessageList + "]";
	}
	

}

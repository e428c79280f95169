package com.welnerix.mds.msg.type.hkex.omd;

import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.type.MsgBaseMessage;

/**
 * Common base for OMD messages. It holds a sequence number, the retransmission-request state and
 * an exchange ID, which defaults to HK.
 */
public abstract class MsgOmdBaseMessage extends MsgBaseMessage
{
	/** System property flag IsNewOmdcSpec (default Y): indicating HKEX adopted the new OMD-C spec or not */
	protected static boolean isNewOmdcSpec=  "Y".equals(System.getProperty("IsNewOmdcSpec", "Y"));
	/** System property flag IsForOldClient (default N) */
	protected static boolean isForOldClient=  "Y".equals(System.getProperty("IsForOldClient", "N"));
			
	
	private long mvSeqNum = 0;
	/**
	 * Only the flag is volatile. Call setRetransRequestedTime before setRetransRequested(true), so
	 * a thread that sees the flag also sees the time.
	 */
	private volatile boolean mvRetransRequested = false;
	/** Indicate the time (ms since 1970) that the message request retransmission */
	private long mvRetransRequestTime = 0;
	
	/** Exchange ID of this quotation message */
	private MsgExchangeID mvExchangeID = MsgExchangeID.HK;
	
	@Override
	public MsgExchangeID getExchangeID()
	{
		return mvExchangeID;
	}

	public void setExchangeID(MsgExchangeID pExchangeID)
	{
		mvExchangeID = pExchangeID;
	}

	@Override
	public String getHeaderInformation()
	{
		return "Seq="+this.getSeqNum()+";MsgCount="+this.getMsgCount();
	}
	
	public long getSeqNum() 
	{
		return mvSeqNum;
	}
	
	public void setSeqNum(long pSeq)
	{
		mvSeqNum = pSeq;
	}
	
	/**
	 * A single message counts as one. MsgOmdPacket overrides this, and its sequence range depends
	 * on it.
	 */
	public int getMsgCount()
	{
		return 1;
	}
	
	//Feature for MDS processing retransmission request
	public boolean getRetransRequested()
	{
		return mvRetransRequested;
	}
	
	public long getRetransRequestTime()
	{
		return mvRetransRequestTime;
	}
	
	public void setRetransRequested(boolean pRequested)
	{
		mvRetransRequested=pRequested;
	}
	
	public void setRetransRequestedTime(long pTime){
		mvRetransRequestTime = pTime;
	}
	
	/**
	 * Copies only the retransmission flag and time. The sequence number and exchange ID stay as
	 * they are.
	 */
	public void copyRetransInfo(MsgOmdBaseMessage pMessage)
	{
		mvRetransRequested = pMessage.mvRetransRequested;
		mvRetransRequestTime = pMessage.mvRetransRequestTime;
	}
	
	//Generic static helper methods for concrete sub-classes
	public static boolean isNullValue(int pValue){
		return (pValue==Integer.MIN_VALUE);
	}
	
	public static boolean isNullValue(long pValue){
		return (pValue==Long.MIN_VALUE);
	}
	
	
}

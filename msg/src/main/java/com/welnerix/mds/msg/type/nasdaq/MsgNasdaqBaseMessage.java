/*
 * Shared base for these message types, keeping exchange ID, sequence number, track number and
 * retransmission-request state, and supplying the Seq/Track header text that each subclass puts in
 * its toString.
 */
package com.welnerix.mds.msg.type.nasdaq;

import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.type.MsgBaseMessage;

public abstract class MsgNasdaqBaseMessage extends MsgBaseMessage {

	/**
	 * Read once at class load from the IsNasdaqNewSpec system property; true when the property is
	 * absent or equals Y.
	 */
	protected static final boolean svIsNasdaqNewSpec = (System.getProperty("IsNasdaqNewSpec", "Y").equals("Y"));

	private MsgExchangeID mvExchangeID = MsgExchangeID.XNYS;
	/**
	 * Volatile, so a flag change made on one thread is seen by others; the request time stored
	 * alongside it is not volatile.
	 */
	private volatile boolean mvRetransRequested = false;
	private long mvRetransRequestTime = 0;
	private long mvSeqNum = 0;
	private int mvTrackNum = 0;

	@Override
	public MsgExchangeID getExchangeID() {
		return mvExchangeID;
	}

	public boolean getRetransRequested() {
		return mvRetransRequested;
	}

	public long getRetransRequestTime() {
		return mvRetransRequestTime;
	}

	public long getSeqNum() {
		return mvSeqNum;
	}

	public int getTrackNum() {
		return mvTrackNum;
	}

	public void setExchangeID(MsgExchangeID pExchangeID) {
		mvExchangeID = pExchangeID;
	}

	public void setRetransRequested(boolean pRequested) {
		mvRetransRequested = pRequested;
	}

	public void setRetransRequestedTime(long pTime) {
		mvRetransRequestTime = pTime;
	}

	public void setSeqNum(long pSeq) {
		mvSeqNum = pSeq;
	}

	public void setTrackNum(int pTrack) {
		mvTrackNum = pTrack;
	}

	@Override
	public String getHeaderInformation() {
		return "Seq=" + getSeqNum() + ";Track=" + getTrackNum();
	}

	/**
	 * Copies only the request flag and time, leaving sequence, track and exchange ID unchanged.
	 */
	public void copyRetransInfo(MsgNasdaqBaseMessage pMessage) {
		mvRetransRequested = pMessage.mvRetransRequested;
		mvRetransRequestTime = pMessage.mvRetransRequestTime;
	}
}

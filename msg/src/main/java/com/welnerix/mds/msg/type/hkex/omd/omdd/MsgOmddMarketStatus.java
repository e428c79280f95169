/*
 * Decodes a market status record into fields for state level, market, instrument, order book ID,
 * commodity code, actual and planned start date and time, seconds to state change, state and
 * priority. decodeInternal reads a fixed 48-byte layout, skipping two filler bytes after the
 * commodity code and three at the end. The minimal decode runs the same full read. encode writes
 * nothing, getLength returns zero and getKey returns null. The second constructor sets only state
 * and priority, so a status object can be built without any decoding.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgOmddMarketStatus extends MsgOmddBaseMessage {
	private static final MsgMessageTypeStore mvMessageType = new MsgMessageTypeStore(
			MsgMessageType.TRADING_SESSION_STATUS);

	@Override
	public int getLength() {
		return 0;
	}

	@Override
	public String[] getKey() {
		return null;
	}

	@Override
	protected void setKey() {

	}

	@Override
	public MsgMessageTypeStore getType() {
		return mvMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgOmdObjectClass.OMDD_MARKET_STATUS;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	@Override
	public Long getOrderbookID() {
		return null;
	}

	public MsgOmddMarketStatus() {

	}

	/**
	 * Builds a status from state and priority alone; every other field keeps its default of zero
	 * or null.
	 */
	public MsgOmddMarketStatus(int pState, short pPriority) {
		mvState = pState;
		mvPriority = pPriority;
	}

	/**
	 * Fields are protected where subclasses or same-package code may write them. The date and time
	 * strings and the seconds count are private and change only through decodeInternal.
	 */
	protected int mvStateLevel;
	protected short mvMarket = 0;
	protected short mvInstrument = 0;
	protected long mvOrderbookID = 0;
	protected int mvCommodityCode = 0;
	private String mvActualStartDate;
	private String mvActualStartTime;
	private String mvPlannedStartDate;
	private String mvPlannedStartTime;
	private int mvSecondsToStateChange;
	protected int mvState;
	protected short mvPriority;

	public int getStateLevel() {
		return mvStateLevel;
	}

	public short getMarket() {
		return mvMarket;
	}

	public short getInstrument() {
		return mvInstrument;
	}

	/**
	 * Returns the decoded order book ID, whereas the overridden getOrderbookID above returns null,
	 * so the two spellings give different results.
	 */
	public long getOrderBookID() {
		return mvOrderbookID;
	}

	public int getCommodityCode() {
		return mvCommodityCode;
	}

	public String getActualStartDate() {
		return mvActualStartDate;
	}

	public String getActualStartTime() {
		return mvActualStartTime;
	}

	public String getPlannedStartDate() {
		return mvPlannedStartDate;
	}

	public String getPlannedStartTime() {
		return mvPlannedStartTime;
	}

	public int getSecondsToStateChange() {
		return mvSecondsToStateChange;
	}

	public int getState() {
		return mvState;
	}

	public short getPriority() {
		return mvPriority;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {

	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer)
			throws MsgMessageCodecException {
		// Widths in wire order are 2+1+1+4+2, then 2 filler bytes, then 8+6+8+6 for the date and
		// time text, then 2+2+1, then 3 filler bytes: 48 bytes in all.
		this.mvStateLevel = UtlMsgByteBuffer.getUInt16(pBuffer);
		this.mvMarket = UtlMsgByteBuffer.getUInt8(pBuffer);
		this.mvInstrument = UtlMsgByteBuffer.getUInt8(pBuffer);
		this.mvOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);
		this.mvCommodityCode = UtlMsgByteBuffer.getUInt16(pBuffer);
		UtlMsgByteBuffer.getString(pBuffer, 2);
		// Dates take 8 characters and times 6, and each is trimmed after reading.
		this.mvActualStartDate = MdsMsgUtil.trim(
				UtlMsgByteBuffer.getString(pBuffer, 8));
		this.mvActualStartTime = MdsMsgUtil.trim(
				UtlMsgByteBuffer.getString(pBuffer, 6));
		this.mvPlannedStartDate = MdsMsgUtil.trim(
				UtlMsgByteBuffer.getString(pBuffer, 8));
		this.mvPlannedStartTime = MdsMsgUtil.trim(
				UtlMsgByteBuffer.getString(pBuffer, 6));
		this.mvSecondsToStateChange = UtlMsgByteBuffer.getUInt16(pBuffer);
		this.mvState = UtlMsgByteBuffer.getUInt16(pBuffer);
		this.mvPriority = UtlMsgByteBuffer.getUInt8(pBuffer);
		// Trailing filler is consumed so the buffer position ends after the whole record.
		UtlMsgByteBuffer.getString(pBuffer, 3);
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
			throws MsgMessageCodecException {
		// The minimal decode runs the full decode and returns this object, which is also what
		// decodeInternal returns.
		decodeInternal(pMessageLength, pBuffer);
		return this;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName()
				+ "(+"
				+ getSeqNum()
				+ "){StateLevel:"
				+ mvStateLevel
				+ ", Market:"
				+ mvMarket
				+ ", Instrument:"
				+ mvInstrument
				+ ", OrderbookID:"
				+ mvOrderbookID
				+ ", CommodityCode:"
				+ mvCommodityCode
				+ ", ActualStartDate:"
				+ mvActualStartDate
				+ ", ActualStartTime:"
				+ mvActualStartTime
				+ ", PlannedStartDate:"
				+ mvPlannedStartDate
				+ ", PlannedStartTime:"
				+ mvPlannedStartTime
				+ ", SecondsToStateChange:"
				+ mvSecondsToStateChange
				+ ", State:"
				+ mvState
				+ ", Priority:"
				+ mvPriority + '}';
	}
}

/*
 * Carries, for one index code, the counts of issues that hit the upper limit, rose, stayed
 * unchanged, fell, or hit the lower limit. updateByFix fills the counts from FIX tags and uses 0
 * for any missing tag. decodeInternal reads the same counts from a fixed binary record, and encode
 * writes them back in that order. The getters box the stored ints. The manual trade getters return
 * fixed values: 0 for volume and null for turnover.
 */
package com.welnerix.mds.msg.type.mdds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseIndexStatistics;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixTag;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgMddsIndexStatistics extends MsgMddsBaseMessage implements IMsgBaseIndexStatistics
{
	private String mvIndexsCode;
	/**
	 * One count per fluctuation bucket; these five keep a single order across getLength,
	 * updateByFix, decodeInternal and encode.
	 */
	private int ceilcount;
	private int upcount;
	private int nochangecount;
	private int downcount;
	private int floorcount;
	private long manualTradeVol;
	private long manualTradeTurnover;

	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgMddsObjectClass.IndexStatistics;
	}

	@Override
	public MsgMessageTypeStore getType()
	{
		return new MsgMessageTypeStore(MsgMessageType.INDEX_STATISTICS);
	}

	@Override
	public int getLength()
	{
		// Sizes a record of two fixed-width strings followed by five counts, listed in the order
		// they are written.
		return calcLength(MsgMddsFixTag.MarketID, MsgMddsFixTag.IndexsCode,
			MsgMddsFixTag.FluctuationUpperLimitIssueCount, MsgMddsFixTag.FluctuationUpIssueCount,
			MsgMddsFixTag.FluctuationSteadinessIssueCount, MsgMddsFixTag.FluctuationDownIssueCount,
			MsgMddsFixTag.FluctuationLowerLimitIssueCount);
	}

	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.Single;
	}

	@Override
	protected void setKey()
	{
		// Keyed by index code, like the index data message.
		setKey(getIndexCode());
	}

	@Override
	protected boolean updateByFix(MsgMddsFixMessage pMessage) throws Exception
	{
		setMarketID(pMessage.getData().getDataAsString(MsgMddsFixTag.MarketID));
		mvIndexsCode = pMessage.getData().getDataAsString(MsgMddsFixTag.IndexsCode);
		// A missing tag counts as 0, unlike the -1 fallback in the index data message. As a
		// result, an absent count cannot be told apart from a real zero.
		ceilcount = pMessage.getData().getDataAsInt(MsgMddsFixTag.FluctuationUpperLimitIssueCount, 0);
		upcount = pMessage.getData().getDataAsInt(MsgMddsFixTag.FluctuationUpIssueCount, 0);
		nochangecount = pMessage.getData().getDataAsInt(MsgMddsFixTag.FluctuationSteadinessIssueCount, 0);
		downcount = pMessage.getData().getDataAsInt(MsgMddsFixTag.FluctuationDownIssueCount, 0);
		floorcount = pMessage.getData().getDataAsInt(MsgMddsFixTag.FluctuationLowerLimitIssueCount, 0);
		// Returns true unless parsing throws.
		return true;
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException
	{
		// Reads trimmed fixed-width strings, then five int32 counts in the order encode writes
		// them.
		setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.MarketID.getLength())));
		mvIndexsCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.IndexsCode.getLength()));
		ceilcount = UtlMsgByteBuffer.getInt32(pMsgData);
		upcount = UtlMsgByteBuffer.getInt32(pMsgData);
		nochangecount = UtlMsgByteBuffer.getInt32(pMsgData);
		downcount = UtlMsgByteBuffer.getInt32(pMsgData);
		floorcount = UtlMsgByteBuffer.getInt32(pMsgData);
		return this;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		UtlMsgByteBuffer.putString(pBuffer, getMarketID(), MsgMddsFixTag.MarketID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, mvIndexsCode, MsgMddsFixTag.IndexsCode.getLength());
		// This order must match decodeInternal exactly, because nothing in the record names the
		// fields.
		UtlMsgByteBuffer.putInt32(pBuffer, ceilcount);
		UtlMsgByteBuffer.putInt32(pBuffer, upcount);
		UtlMsgByteBuffer.putInt32(pBuffer, nochangecount);
		UtlMsgByteBuffer.putInt32(pBuffer, downcount);
		UtlMsgByteBuffer.putInt32(pBuffer, floorcount);
	}

	@Override
	public String getIndexCode() {
		return mvIndexsCode;
	}

	@Override
	public Integer getNumOfUpStock() {
		// Autoboxed from a primitive, so this and the other count getters never return null.
		return upcount;
	}

	@Override
	public Integer getNumOfDownStock() {
		return downcount;
	}

	@Override
	public Integer getNumOfNoChangeStock() {
		return nochangecount;
	}

	@Override
	public Integer getNumOfCeilingPriceStock() {
		return ceilcount;
	}

	@Override
	public Integer getNumOfFloorPriceStock() {
		return floorcount;
	}

	@Override
	public Long getManualTradeVolume() {
		// Fixed value whatever the message held.
		return 0L;
	}

	@Override
	public MsgElementDecimal getManualTradeTurnover() {
		return null;
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[MarketID=" + getMarketID() + ", IndexCode="
			+ mvIndexsCode + ", NumOfCeilingPriceStock=" + ceilcount + ", NumOfUpStock=" + upcount
			+ ", NumOfNoChangeStock=" + nochangecount + ", NumOfDownStock=" + downcount
			+ ", NumOfFloorPriceStock=" + floorcount + ", ManualTradeVolume=" + manualTradeVol
			+ ", ManualTradeTurnover=" + manualTradeTurnover + "]";
	}
}

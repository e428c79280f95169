/*
 * Holds one index snapshot and is filled in one of two ways: updateByFix reads a parsed FIX
 * message, and decodeInternal reads a fixed binary record that encode writes in the same field
 * order. Numeric values are stored as scaled longs, each using the decimal count of its FIX tag,
 * and -1 marks a value missing from the FIX data. The IMsgBaseIndexData getters turn these longs
 * into MsgElementDecimal, Long or Date. They return null for -1 and for fields this message never
 * holds. The previous close is set only by decodeInternal or setMvPrevIndexValue, and the
 * day-change getters combine it with the current value.
 */
package com.welnerix.mds.msg.type.mdds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseIndexData;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementIndexType;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixTag;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MsgMddsIndexData extends MsgMddsBaseMessage implements IMsgBaseIndexData
{   
	private String mvIndexsCode;
	/**
	 * Scaled by the ValueIndexes decimal count; -1 is the fallback passed when the FIX tag is
	 * parsed.
	 */
	private long mvValueIndexes;
	private long mvTotalVolumeTraded;
	private long mvGrossTradeAmt;
	/**
	 * Epoch milliseconds: built by updateByFix from a time-of-day string, or read as is by
	 * decodeInternal.
	 */
	private long mvtransactTime;
	/**
	 * Uses the same scale as mvValueIndexes; the getters treat -1 as unknown.
	 */
	private long mvPrevIndexValue;

	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgMddsObjectClass.IndexData;
	}

	@Override
	public MsgMessageTypeStore getType()
	{
		return new MsgMessageTypeStore(MsgMessageType.INDEX_DATA);
	}

	@Override
	public int getLength()
	{
		return calcLength(MsgMddsFixTag.MarketID, MsgMddsFixTag.IndexsCode,MsgMddsFixTag.ValueIndexes, 
				MsgMddsFixTag.ValueIndexes,MsgMddsFixTag.TotalVolumeTraded, MsgMddsFixTag.GrossTradeAmt, MsgMddsFixTag.TransactTime);
	}

	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.Single;
	}

	@Override
	protected void setKey()
	{
		// Keys this message by index code rather than by a security code.
		setKey(getIndexCode());
	}

	@Override
	protected boolean updateByFix(MsgMddsFixMessage pMessage) throws Exception
	{
		setMarketID(pMessage.getData().getDataAsString(MsgMddsFixTag.MarketID));
		mvIndexsCode = pMessage.getData().getDataAsString(MsgMddsFixTag.IndexsCode);
		// A missing value falls back to -1, which every getter below treats as absent.
		mvValueIndexes = pMessage.getData().getDataAsBigDecimal(MsgMddsFixTag.ValueIndexes, 
				MsgMddsFixTag.ValueIndexes.getDecimal(), Long.valueOf(-1));
		// Volume uses the same -1 fallback, with no scaling applied at parse time.
		mvTotalVolumeTraded = (pMessage.getData().getDataAsLong(MsgMddsFixTag.TotalVolumeTraded, -1L));
		mvGrossTradeAmt = pMessage.getData().getDataAsBigDecimal(MsgMddsFixTag.GrossTradeAmt, 
				MsgMddsFixTag.GrossTradeAmt.getDecimal(), Long.valueOf(-1));
		// The pattern holds only a time of day, so the parsed Date counts milliseconds from
		// midnight of the epoch day, and the calendar date comes from the system clock below.
		SimpleDateFormat lvDateFormat = new SimpleDateFormat("HHmmssSSS");
		// GMT keeps the local offset out of the parse. For example, "093000000" parses to 34200000
		// ms, so the result is today's GMT midnight plus 9:30 minus 7 hours, which is 02:30 GMT. A
		// malformed string throws ParseException out of this method.
		lvDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		// start of the current GMT day plus the time of day, shifted back by 7 hours
		mvtransactTime = (System.currentTimeMillis() / 86400000L) * 86400000L
				+ lvDateFormat.parse(pMessage.getData().getDataAsString(MsgMddsFixTag.TransactTime))
					.getTime() - 25200000L;
		// Returns true whenever parsing did not throw; missing fields do not fail the update.
		return true;
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException
	{
		// Strings take their tag's full fixed width and are trimmed, then five int64 values follow
		// in the order encode writes them.
		setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.MarketID.getLength())));
		mvIndexsCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.IndexsCode.getLength()));
		mvValueIndexes = UtlMsgByteBuffer.getInt64(pMsgData);
		mvTotalVolumeTraded = UtlMsgByteBuffer.getInt64(pMsgData);
		mvGrossTradeAmt = UtlMsgByteBuffer.getInt64(pMsgData);
		mvtransactTime = UtlMsgByteBuffer.getInt64(pMsgData);
		// The previous close travels in the binary form even though updateByFix never sets it.
		mvPrevIndexValue = UtlMsgByteBuffer.getInt64(pMsgData);
		return this;
	}
	
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		UtlMsgByteBuffer.putString(pBuffer, getMarketID(), MsgMddsFixTag.MarketID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, mvIndexsCode, MsgMddsFixTag.IndexsCode.getLength());
		// This order must match decodeInternal exactly, since the record carries no field tags.
		UtlMsgByteBuffer.putInt64(pBuffer, mvValueIndexes);
		UtlMsgByteBuffer.putInt64(pBuffer, mvTotalVolumeTraded);
		UtlMsgByteBuffer.putInt64(pBuffer, mvGrossTradeAmt);
		UtlMsgByteBuffer.putInt64(pBuffer, mvtransactTime);
		UtlMsgByteBuffer.putInt64(pBuffer, mvPrevIndexValue);
	}
	@Override
	public String getIndexCode() {
		return mvIndexsCode;
	}

	@Override
	public MsgElementIndexType getIndexType() {
		// This message holds no such field; the same applies to every getter below that returns
		// null.
		return null;
	}

	@Override
	public String getIndexName() {
		return null;
	}

	@Override
	public String getIndexTcName() {
		return null;
	}

	@Override
	public String getIndexScName() {
		return null;
	}

	@Override
	public String getIndexStatus() {
		return null;
	}

	@Override
	public Date getIndexTime() {
		// If the time was never set, 0 yields the epoch.
		return new Date(mvtransactTime);
	}

	@Override
	public MsgElementDecimal getIndexValue() {
		return mvValueIndexes == -1 ? null : new MsgElementDecimal(mvValueIndexes, MsgMddsFixTag.ValueIndexes.getDecimal());
	}

	@Override
	public MsgElementDecimal getOpeningValue() {
		return null;
	}

	@Override
	public MsgElementDecimal getHighValue() {
		return null;
	}

	@Override
	public MsgElementDecimal getLowValue() {
		return null;
	}

	@Override
	public MsgElementDecimal getClosingValuePrevDay() {
		// The previous close shares the current value's scale, so the two can be subtracted
		// directly.
		return mvPrevIndexValue == -1 ? null : new MsgElementDecimal(mvPrevIndexValue, MsgMddsFixTag.ValueIndexes.getDecimal());
	}

	@Override
	public MsgElementDecimal getPreviousSesClose() {
		return null;
	}

	@Override
	public MsgElementDecimal getClosingValue() {
		return null;
	}

	@Override
	public MsgElementDecimal getNetChgPrevDay() {
		if(mvPrevIndexValue == -1 || mvValueIndexes == -1)
			return null;

		// Both longs use one scale, so the difference keeps it: at scale 2, 10250 - 10000 = 250
		// reads as 2.50.
		return new MsgElementDecimal(mvValueIndexes - mvPrevIndexValue, MsgMddsFixTag.ValueIndexes.getDecimal());
	}

	@Override
	public MsgElementDecimal getNetChgPrevDayPct() {
		// A zero previous close is excluded so the division below cannot divide by zero.
		if(mvPrevIndexValue == -1 || mvValueIndexes == -1 || mvPrevIndexValue == 0)
			return null;

		// At scale 2, with current 10250 and previous 10000, the difference 250 is shifted by 10^4
		// to 2500000. Dividing by 10000 gives 250, rounding toward zero, which is returned at
		// scale 2 as 2.50 percent.
		return new MsgElementDecimal(BigDecimal.valueOf(mvValueIndexes - mvPrevIndexValue)
				.scaleByPowerOfTen(2 + MsgMddsFixTag.ValueIndexes.getDecimal())
				.divide(BigDecimal.valueOf(mvPrevIndexValue), 0, RoundingMode.DOWN).longValue(), MsgMddsFixTag.ValueIndexes.getDecimal());
	}

	@Override
	public Long getIndexVolume() {
		// Volume is exposed both here and through getTotalQty; turnover is exposed through both
		// getIndexTurnover and getTotalValue.
		return mvTotalVolumeTraded == -1 ? null : mvTotalVolumeTraded;
	}

	@Override
	public MsgElementDecimal getIndexTurnover() {
		return mvGrossTradeAmt == -1 ? null : new MsgElementDecimal(mvGrossTradeAmt, MsgMddsFixTag.GrossTradeAmt.getDecimal());
	}

	@Override
	public MsgElementDecimal getTotalQty() {
		return mvTotalVolumeTraded == -1 ? null : new MsgElementDecimal(mvTotalVolumeTraded, MsgMddsFixTag.TotalVolumeTraded.getDecimal());
	}

	@Override
	public Long getTotalStock() {
		return null;
	}

	@Override
	public MsgElementDecimal getWeek52High() {
		return null;
	}

	@Override
	public MsgElementDecimal getWeek52Low() {
		return null;
	}

	@Override
	public MsgElementDecimal getTotalValue() {
		return mvGrossTradeAmt == -1 ? null : new MsgElementDecimal(mvGrossTradeAmt, MsgMddsFixTag.GrossTradeAmt.getDecimal());
	}

	@Override
	public MsgElementDecimal getEASValue() {
		return null;
	}

	@Override
	public String getException() {
		return null;
	}

	@Override
	public Boolean getIsRealTime() {
		// Constant for every instance, whatever way it was filled.
		return true;
	}

	public void setMvPrevIndexValue(MsgElementDecimal mvPrevIndexValue)
	{
		// Converts to this class's scaled long. movePointRight and then longValue drops extra
		// digits, so 1234.567 at scale 2 becomes 123456. A null argument throws
		// NullPointerException.
		this.mvPrevIndexValue = mvPrevIndexValue.getValue().movePointRight(MsgMddsFixTag.ValueIndexes.getDecimal()).longValue();
	}

	@Override
	public String toString()
	{
		// Prints the raw scaled longs, not decimal values.
		return getClass().getSimpleName() + "[MarketID=" + getMarketID() + ", IndexCode="
			+ mvIndexsCode + ", Value=" +mvValueIndexes+ ", Voulme=" +mvTotalVolumeTraded
			+ ", Turnover=" + mvGrossTradeAmt + ", TransTime=" + mvtransactTime + "]";
	}
}

/*
 * Holds an open-interest record for one ticker: market ID, ticker code, trade date and an
 * open-interest quantity. The record is filled either from a FIX message through updateByFix or
 * from a binary buffer through decodeInternal. encode writes the same four fields in the same
 * order: fixed-width strings sized by each tag's length, then the quantity as a 64-bit integer.
 * getLength sums the widths of those four tags, so its tag list, decodeInternal and encode must
 * change together.
 */
package com.welnerix.mds.msg.type.mdds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseOpenInterest;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementTradingDay;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixTag;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MsgMddsOpenInterest extends MsgMddsBaseMessage implements IMsgBaseOpenInterest{

	private String mvTickerCode;
	private String mvTradeDate;
	/**
	 * Exposed only through getDealCount; the gross and net open-interest getters return null.
	 */
	private long	mvOpenInterestQty;

	
	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMddsObjectClass.OpenInterest;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return new MsgMessageTypeStore(MsgMessageType.OPEN_INTEREST);
	}

	@Override
	public int getLength() {
		return calcLength(MsgMddsFixTag.MarketID
				,MsgMddsFixTag.TickerCode
				,MsgMddsFixTag.TradeDate
				,MsgMddsFixTag.OpenInterestQty);
	}
	
	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}
	
	/**
	 * The key is the ticker code alone, so records with the same ticker in different markets share
	 * a key.
	 */
	@Override
	public void setKey(){
		setKey(getSecurityCode());		
	}

	@Override
	protected boolean updateByFix(MsgMddsFixMessage pMessage) {
		// Always returns true, so the update is accepted whichever of these tags came in.
		super.setMarketID(pMessage.getData().getDataAsString(MsgMddsFixTag.MarketID));
		this.mvTickerCode = pMessage.getData().getDataAsString(MsgMddsFixTag.TickerCode);
		this.mvTradeDate = pMessage.getData().getDataAsString(MsgMddsFixTag.TradeDate);
		this.mvOpenInterestQty = pMessage.getData().getDataAsLong(MsgMddsFixTag.OpenInterestQty);
		return true;
	}


	@Override
	protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException {
		// Reads in the order encode writes: market, ticker, trade date, then an 8-byte quantity;
		// each string is trimmed after its fixed-width read.
		super.setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.MarketID.getLength())));
		this.mvTickerCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.TickerCode.getLength()));
		this.mvTradeDate = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.TradeDate.getLength()));
		this.mvOpenInterestQty = UtlMsgByteBuffer.getInt64(pMsgData);

		return this;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		UtlMsgByteBuffer.putString(pBuffer, getMarketID(),MsgMddsFixTag.MarketID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, mvTickerCode,MsgMddsFixTag.TickerCode.getLength());
		UtlMsgByteBuffer.putString(pBuffer, mvTradeDate,MsgMddsFixTag.TradeDate.getLength());
		UtlMsgByteBuffer.putInt64(pBuffer, mvOpenInterestQty);
	}
	
	@Override
	public String getSecurityCode(){
		return mvTickerCode;
	}


	@Override
	public MsgElementTradingDay getDayIndicator() {
		// yyyyMMdd strings sort lexically in date order, so a trade date equal to or later than
		// today's formatted date gives Current and an earlier one gives Previous. Today is taken
		// in the JVM default time zone, and a null mvTradeDate throws here.
		String lvDateTimeStr = new SimpleDateFormat("yyyyMMdd").format(new Date());
		return (mvTradeDate.compareTo(lvDateTimeStr) >= 0? MsgElementTradingDay.Current:MsgElementTradingDay.Previous);
	}
	@Override
	public Long getDealCount() {
		// The open-interest quantity is reported as the deal count, boxed to Long.
		return mvOpenInterestQty;
	}

	@Override
	public Long getGrossOI() {
		return null;
	}

	@Override
	public Long getNetOI() {
		return null;
	}

	@Override
	public MsgElementDecimal getSettlement() {
		return null;
	}
	@Override
	public MsgElementDecimal getTurnover() {
		return null;
	}


	@Override
	public String toString() {
		return getClass().getSimpleName()+"[MarketID="+getMarketID()+", Symbol=" + mvTickerCode + ", TradeDate=" + mvTradeDate + ", OpenInterestQty=" + mvOpenInterestQty
				+ "]";
	}
}

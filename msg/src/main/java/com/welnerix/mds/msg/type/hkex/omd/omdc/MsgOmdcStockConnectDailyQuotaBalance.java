/*
 * Holds one Stock Connect daily quota balance: a market code, a trading direction, the balance and
 * its time. The values are decoded from and encoded to a fixed 20-byte layout in one order. The
 * key is formed from the market code alone.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.nio.ByteBuffer;

/**
 * omdc Stock Connect Daily Quota Balance
 * 
 */
public class MsgOmdcStockConnectDailyQuotaBalance extends MsgOmdBaseMessage 
{
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.STOCK_CONNECT_DAILY_QUOTA_BALANCE);
	/**
	 * Slot 0 holds only the market code, so two messages for the same market with different
	 * trading directions share a key.
	 */
	protected String[] mvKey = new String[1];	
	
	protected String mvStockConnectMarket = null;
	protected String mvTradingDirection   = null;
	/**
	 * The balance and its time start at 0, the Java default, until a decode fills them.
	 */
	protected long mvDailyQuotaBalance;
	protected long mvDailyQuotaBalanceTime;
	
	/**
	 * Default constructor
	 */
	public MsgOmdcStockConnectDailyQuotaBalance()
	{
	}
	
	@Override
	public String[] getKey()
	{
		return mvKey;
	}
	
	@Override
	public int getLength()
	{
		// 20 bytes is two 2-byte strings plus two 8-byte integers.
		return 20;
	}
	
	@Override
	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}
	
	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgOmdObjectClass.OMDC_STOCK_CONNECT_DAILY_QUOTA_BALANCE;
	}
	
	/**
	 * Get the msg storage type
	 */
	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.Single;
	}
	
	public String getStockConnectMarket()
	{
		return mvStockConnectMarket;
	}
	
	public String getTradingDirection()
	{
		return mvTradingDirection;
	}
	
	public long getDailyQuotaBalance()
	{
		return mvDailyQuotaBalance;
	}

	public long getDailyQuotaBalanceTime()
	{
		return mvDailyQuotaBalanceTime;
	}
	
	@Override
	protected void setKey()
	{
		mvKey[0] = mvStockConnectMarket;
	}	

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		// Both strings use a fixed width of 2, and the field order must match decodeInternal so a
		// round trip restores every field.
		UtlMsgByteBuffer.putString(pBuffer, mvStockConnectMarket, 2);
		UtlMsgByteBuffer.putString(pBuffer, mvTradingDirection, 2);
		UtlMsgByteBuffer.putInt64(pBuffer, mvDailyQuotaBalance);
		UtlMsgByteBuffer.putInt64(pBuffer, mvDailyQuotaBalanceTime);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		mvStockConnectMarket = UtlMsgByteBuffer.getString(pBuffer, 2);
		mvTradingDirection = UtlMsgByteBuffer.getString(pBuffer, 2);
		mvDailyQuotaBalance = UtlMsgByteBuffer.getInt64(pBuffer);
		mvDailyQuotaBalanceTime = UtlMsgByteBuffer.getInt64(pBuffer);
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// The minimal path runs the full decode, so all four fields are populated either way.
		return decodeInternal(pMessageLength, pBuffer);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + getSeqNum() + ")"
				+"[StockConnectMarket=" + mvStockConnectMarket + ", TradingDirection=" + mvTradingDirection + 
				", DailyQuotaBalance=" + mvDailyQuotaBalance + ", DailyQuotaBalanceTime=" + mvDailyQuotaBalanceTime + "]";
	}
}

/*
 * Holds Stock Connect market turnover for one market and trading direction, with buy, sell and
 * combined turnover. decodeInternal reads a fixed 28-byte layout and then sets the exchange ID
 * from the market code. encode writes the same five fields back, without the exchange ID. The
 * message key is the trading direction.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.nio.ByteBuffer;

/**
 * omdc Stock Connect Market Turnover
 * 
 */
public class MsgOmdcStockConnectMarketTurnover extends MsgOmdBaseMessage 
{
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.STOCK_CONNECT_MARKET_TURNOVER);
	/**
	 * Slot 0 holds the trading direction, not the market code, so messages for different markets
	 * with the same direction share a key.
	 */
	protected String[] mvKey = new String[1];	
	
	protected String mvStockConnectMarket = null;
	protected String mvTradingDirection   = null;
	/**
	 * The three turnover values start at 0 until a decode sets them.
	 */
	protected long mvBuyTurnover;
	protected long mvSellTurnover;
	protected long mvBuySellTurnover;
	
	/**
	 * Default constructor
	 */
	public MsgOmdcStockConnectMarketTurnover()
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
		// 28 bytes is two 2-byte strings plus three 8-byte integers.
		return 28;
	}
	
	@Override
	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}
	
	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgOmdObjectClass.OMDC_STOCK_CONNECT_MARKET_TURNOVER;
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
	
	public long getBuyTurnover()
	{
		return mvBuyTurnover;
	}

	public long getSellTurnover()
	{
		return mvSellTurnover;
	}

	public long getBuySellTurnover()
	{
		return mvBuySellTurnover;
	}
	
	@Override
	protected void setKey()
	{
		mvKey[0] = mvTradingDirection;
	}	

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		// The exchange ID is not part of the encoded bytes; it is derived again from the market
		// code whenever the message is decoded.
		UtlMsgByteBuffer.putString(pBuffer, mvStockConnectMarket, 2);
		UtlMsgByteBuffer.putString(pBuffer, mvTradingDirection, 2);
		UtlMsgByteBuffer.putInt64(pBuffer, mvBuyTurnover);
		UtlMsgByteBuffer.putInt64(pBuffer, mvSellTurnover);
		UtlMsgByteBuffer.putInt64(pBuffer, mvBuySellTurnover);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		mvStockConnectMarket = UtlMsgByteBuffer.getString(pBuffer, 2);
		mvTradingDirection = UtlMsgByteBuffer.getString(pBuffer, 2);
		mvBuyTurnover = UtlMsgByteBuffer.getInt64(pBuffer);
		mvSellTurnover = UtlMsgByteBuffer.getInt64(pBuffer);
		mvBuySellTurnover = UtlMsgByteBuffer.getInt64(pBuffer);
		// any market other than SH is treated as SZ
		setExchangeID(("SH".equals(mvStockConnectMarket)? MsgExchangeID.SH : MsgExchangeID.SZ));
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// Delegating to the full decode means the minimal path also sets the exchange ID.
		return decodeInternal(pMessageLength, pBuffer);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + getSeqNum() + ")"
				+"[StockConnectMarket=" + mvStockConnectMarket + ", TradingDirection=" + mvTradingDirection + 
				", BuyTurnover=" + mvBuyTurnover + ", SellTurnover=" + mvSellTurnover + ", BuySellTurnover=" + mvBuySellTurnover + "]";
	}
}

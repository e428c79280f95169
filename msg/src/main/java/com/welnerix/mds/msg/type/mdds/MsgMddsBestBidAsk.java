/*
 * Holds the single best ask and best bid for one ticker, keyed by ticker code. update copies them
 * from the first entries of an MsgMddsAggregateOrderBook's queues, and decodeInternal reads them
 * from binary. encode writes market ID and ticker as fixed-width strings, then the ask triple and
 * the bid triple as 64-bit values, with -1 for a missing side. Stored entries are copies of their
 * own, separate from the book's objects.
 */
package com.welnerix.mds.msg.type.mdds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixTag;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgMddsBestBidAsk extends MsgMddsBaseMessage implements IMsgBaseBestBidAsk
{
	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgMddsObjectClass.BestBidAsk;
	}

	@Override
	public MsgMessageTypeStore getType()
	{
		return new MsgMessageTypeStore(MsgMessageType.BEST_BID_ASK);
	}
	
	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.Single;
	}
	
	@Override
	public int getLength()
	{
		// Market ID and ticker widths plus one entry for the ask and one for the bid; no board ID
		// is included.
		return
			calcLength(MsgMddsFixTag.MarketID, MsgMddsFixTag.TickerCode)
			+
			calcLength(MsgMddsFixTag.MDEntryPx, MsgMddsFixTag.MDEntrySize, MsgMddsFixTag.NumberOfOrders) * 2;
	}

	@Override
	protected void setKey()
	{
		setKey(getSecurityCode());
	}
	
	private String mvTickerCode = "";
	private BidAskEntry mvBestAsk;
	private BidAskEntry mvBestBid;
	
	@Override
	public String getSecurityCode()
	{
		return mvTickerCode;
	}
	
	@Override
	public boolean getHasBestAsk()
	{
		return mvBestAsk != null;
	}

	@Override
	public boolean getHasBestBid()
	{
		return mvBestBid != null;
	}

	@Override
	public Entry getBestAsk() {
		return mvBestAsk;
	}

	@Override
	public Entry getBestBid() {
		return mvBestBid;
	}
	
	public void update(MsgMddsAggregateOrderBook pMessage)
	{
		setMarketID(pMessage.getMarketID());
		mvTickerCode = pMessage.getSecurityCode();
		
		// Only position 0 of each queue is taken, and a null head leaves that side null, so
		// getHasBestAsk or getHasBestBid turns false.
		mvBestAsk = clone((MsgMddsAggregateOrderBook.BidAskEntry) pMessage.getAskQueue().get(0));
		mvBestBid = clone((MsgMddsAggregateOrderBook.BidAskEntry) pMessage.getBidQueue().get(0));
		
		// Run after the ticker is copied so that the key follows it.
		setKey();
	}

	private BidAskEntry clone(MsgMddsAggregateOrderBook.BidAskEntry entry)
	{
		// Copies the raw values into a new entry, so later changes to the book's entry do not
		// reach this message.
		return entry == null ? null : new BidAskEntry(entry.getRawPrice(), entry.getRawQty(), entry.getNumberOfOrders());
	}
	
	@Override
	protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException
	{
		setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.MarketID.getLength())));
		mvTickerCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.TickerCode.getLength()));

		// An entry is always built here, even from three -1 values, so after a decode
		// getHasBestAsk is true and only getPrice shows the side as empty by returning null.
		mvBestAsk = new BidAskEntry(
			UtlMsgByteBuffer.getInt64(pMsgData),
			UtlMsgByteBuffer.getInt64(pMsgData),
			UtlMsgByteBuffer.getInt64(pMsgData)
		);
		
		// The bid is read second because encode writes the ask first.
		mvBestBid = new BidAskEntry(
			UtlMsgByteBuffer.getInt64(pMsgData),
			UtlMsgByteBuffer.getInt64(pMsgData),
			UtlMsgByteBuffer.getInt64(pMsgData)
		);

		return this;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		UtlMsgByteBuffer.putString(pBuffer, getMarketID(), MsgMddsFixTag.MarketID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, mvTickerCode, MsgMddsFixTag.TickerCode.getLength());
		
		// A null side is written as three -1 values, keeping the record a fixed size.
		UtlMsgByteBuffer.putInt64(pBuffer, mvBestAsk == null ? -1 : mvBestAsk.price);
		UtlMsgByteBuffer.putInt64(pBuffer, mvBestAsk == null ? -1 : mvBestAsk.qty);
		UtlMsgByteBuffer.putInt64(pBuffer, mvBestAsk == null ? -1 : mvBestAsk.numOfOrders);
		
		UtlMsgByteBuffer.putInt64(pBuffer, mvBestBid == null ? -1 : mvBestBid.price);
		UtlMsgByteBuffer.putInt64(pBuffer, mvBestBid == null ? -1 : mvBestBid.qty);
		UtlMsgByteBuffer.putInt64(pBuffer, mvBestBid == null ? -1 : mvBestBid.numOfOrders);
	}
	
	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "{MarketID:" + getMarketID() + ", TickerCode:" + mvTickerCode + ", BestBid:" + mvBestBid + ", BestAsk:" + mvBestAsk + "}";
	}
	
	public static class BidAskEntry implements IMsgBaseBestBidAsk.Entry
	{
		protected long price;
		protected long qty;
		protected long numOfOrders;
		
		public BidAskEntry(long price, long qty, long numOfOrders)
		{
			this.price = price;
			this.qty = qty;
			this.numOfOrders = numOfOrders;
		}
		
		public long getRawPrice()
		{
			return price;
		}
		
		public long getRawQty()
		{
			return qty;
		}
		
		@Override
		public MsgElementDecimal getPrice()
		{
			// -1 marks an empty side and yields null; any other raw price is scaled by the
			// MDEntryPx decimal setting.
			return price == -1 ? null : new MsgElementDecimal(price, MsgMddsFixTag.MDEntryPx.getDecimal());
		}

		@Override
		public MsgElementDecimal getQuantity()
		{
			// Quantity is wrapped with no decimal scaling, so a -1 from an empty side passes
			// through as -1.
			return new MsgElementDecimal(qty);
		}

		@Override
		public BigInteger getAggregateQuantity()
		{
			return BigInteger.valueOf(qty);
		}

		@Override
		public long getNumberOfOrders()
		{
			return numOfOrders;
		}
		
		@Override
		public String toString()
		{
			return price + "|" + qty + "|" + numOfOrders;
		}
	}
}

/*
 * Keeps a ten-level aggregate order book, bids and asks, for one ticker, keyed by the ticker code.
 * updateByFix fills it from the MDEntry group of a parsed FIX message, and decodeInternal and
 * encode read and write a fixed binary layout. That layout is market ID, board ID and ticker as
 * fixed-width strings, then ten bid slots, then ten ask slots, each slot being three 64-bit values
 * (price, quantity, order count). An empty slot is written as three -1 values, and a slot read
 * back with price -1 becomes null.
 */
package com.welnerix.mds.msg.type.mdds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixRepeatingGroup;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixTag;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Arrays;

public abstract class MsgMddsBaseAggregateOrderBook extends MsgMddsBaseMessage
{
	/**
	 * Depth of each side; it sizes both arrays and sets the loop count in decodeQueue and the
	 * multiplier in getLength.
	 */
	private static int svBookSize = 10;
	
	@Override
	public int getLength()
	{
		// Header tag lengths plus the three entry tag lengths times ten levels times two sides; if
		// the entry tags summed to 24, that part alone would be 24 * 10 * 2 = 480.
		return
			calcLength(MsgMddsFixTag.MarketID, MsgMddsFixTag.BoardID, MsgMddsFixTag.TickerCode)
			+
			calcLength(MsgMddsFixTag.MDEntryPx, MsgMddsFixTag.MDEntrySize, MsgMddsFixTag.NumberOfOrders) * svBookSize * 2;
	}


	@Override
	protected void setKey()
	{
		setKey(getSecurityCode());
	}

	protected String mvTickerCode = "";
	/**
	 * Only updateByFix sets this, once it accepts at least one entry; nothing here clears it, and
	 * isValid requires it.
	 */
	protected boolean includeBidAskQueue = false;
	
	/**
	 * Slot i holds book position i + 1; null means no level at that position.
	 */
	protected BaseMddsBidAskEntry[] topBids = new BaseMddsBidAskEntry[svBookSize];
	protected BaseMddsBidAskEntry[] topAsks = new BaseMddsBidAskEntry[svBookSize];


	public String getSecurityCode()
	{
		return mvTickerCode;
	}

	@Override
	protected boolean updateByFix(MsgMddsFixMessage pMessage)
	{
		setMarketID(pMessage.getData().getDataAsString(MsgMddsFixTag.MarketID));
		setBoardID(pMessage.getData().getDataAsString(MsgMddsFixTag.BoardID));
		this.mvTickerCode = pMessage.getData().getDataAsString(MsgMddsFixTag.TickerCode);
		
		if (pMessage.containsRepeatingGroup(MsgMddsFixRepeatingGroup.MDEntry))
		{
			for(MsgMddsFixMessage.DataMap dataMap : pMessage.getReportingGroup(MsgMddsFixRepeatingGroup.MDEntry))
			{
				String entryType = dataMap.getDataAsString(MsgMddsFixTag.MDEntryType);
			
				// only bid ("0") and ask ("1") entries are kept
				if (!"0".equals(entryType) && !"1".equals(entryType))
				{
					continue;
				}
				
				BaseMddsBidAskEntry[] queue = "0".equals(entryType) ? topBids : topAsks;
				// MDEntryPositionNo is 1-based, so position 1 maps to index 0 and position 11 maps
				// to index 10, which fails the range check below and is dropped.
				int index = dataMap.getDataAsInt(MsgMddsFixTag.MDEntryPositionNo) - 1;
				
				if (index < 0 || index >= queue.length)
				{
					continue;
				}
				
				// Set only after the type and position checks pass, so a group made only of
				// rejected entries leaves the message invalid.
				includeBidAskQueue = true;
				
				BaseMddsBidAskEntry entry = new BaseMddsBidAskEntry(
					dataMap.getDataAsBigDecimal(MsgMddsFixTag.MDEntryPx, MsgMddsFixTag.MDEntryPx.getDecimal(), -1L),
					dataMap.getDataAsLong(MsgMddsFixTag.MDEntrySize),
					dataMap.getDataAsLong(MsgMddsFixTag.NumberOfOrders, 0L)
				);
				
				// Overwrites the slot; the arrays are not cleared first, so slots not named in
				// this message keep what they held before.
				queue[index] = entry;
			}
		}
		
		return includeBidAskQueue;
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException
	{
		// Fields are read in the same order and widths that encode writes them, and the two must
		// stay in step.
		setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.MarketID.getLength())));
		setBoardID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.BoardID.getLength())));
		this.mvTickerCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.TickerCode.getLength()));
		
		this.decodeQueue(pMsgData, topBids);
		this.decodeQueue(pMsgData, topAsks);

		return this;
	}
	
	/**
	 * Reads exactly svBookSize triples of 8-byte values, 24 bytes per slot; if the price is -1,
	 * the quantity and order count read with it are discarded.
	 */
	protected void decodeQueue(ByteBuffer pBuffer, BaseMddsBidAskEntry[] pList)
	{
		for(int i = 0; i < svBookSize; i++)
		{
			long price = UtlMsgByteBuffer.getInt64(pBuffer);
			long qty = UtlMsgByteBuffer.getInt64(pBuffer);
			long numberOfOrder = UtlMsgByteBuffer.getInt64(pBuffer);
			
			if (price == -1)
			{
				pList[i] = null;
			}
			else
			{
				pList[i] = new BaseMddsBidAskEntry(price, qty, numberOfOrder);
			}
		}
	}
	
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		UtlMsgByteBuffer.putString(pBuffer, getMarketID(), MsgMddsFixTag.MarketID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, getBoardID(), MsgMddsFixTag.BoardID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, this.mvTickerCode, MsgMddsFixTag.TickerCode.getLength());
		
		encodeQueue(pBuffer, this.topBids);
		encodeQueue(pBuffer, this.topAsks);
	}

	/**
	 * Walks the whole array, nulls included, so every call writes svBookSize slots and the layout
	 * stays fixed-size.
	 */
	protected void encodeQueue(ByteBuffer pBuffer, BaseMddsBidAskEntry[] pList) throws Exception
	{
		for(BaseMddsBidAskEntry lvEntry : pList)
		{
			UtlMsgByteBuffer.putInt64(pBuffer, lvEntry == null ? -1 : lvEntry.price);
			UtlMsgByteBuffer.putInt64(pBuffer, lvEntry == null ? -1 : lvEntry.qty);
			UtlMsgByteBuffer.putInt64(pBuffer, lvEntry == null ? -1 : lvEntry.numOfOrders);
		}
	}
	
	/**
	 * Holds the price as a raw long; getPrice scales it by the MDEntryPx decimal setting.
	 */
	public static class BaseMddsBidAskEntry
	{
		protected long price;
		protected long qty;
		protected long numOfOrders;
		
		public BaseMddsBidAskEntry(long price, long qty, long numOfOrders)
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
		
		public MsgElementDecimal getPrice()
		{
			// -1 is the empty-slot marker, so it yields null instead of a decimal.
			return price == -1 ? null : new MsgElementDecimal(price, MsgMddsFixTag.MDEntryPx.getDecimal());
		}

		public long getQty()
		{
			return qty;
		}
		
		public BigInteger getAggregateQuantity()
		{
			return BigInteger.valueOf(qty);
		}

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

	@Override
	public boolean isValid()
	{
		// Needs both an accepted board ID from the base check and at least one book entry accepted
		// from FIX.
		return super.isValid() && includeBidAskQueue;
	}
	
	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[MarketID=" + getMarketID() + ", Symbol=" + mvTickerCode + ", Bids=" + Arrays.toString(topBids) + ", Asks=" + Arrays.toString(topAsks) + "]";
	}
}

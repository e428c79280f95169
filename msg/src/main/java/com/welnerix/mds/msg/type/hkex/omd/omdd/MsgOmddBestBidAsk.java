/*
 * Holds the best bid and best ask of one series, each as a flag plus a reusable Entry with price,
 * quantity and order count. It encodes to and decodes from a fixed 74-byte layout. A message can
 * be seeded from an aggregate order book and then updated with the set and clear methods, whose
 * return values report whether the entry values changed. Decoded and set entries receive the
 * message's price decimal count, so their getPrice result is scaled.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgOmddBestBidAsk extends MsgOmddBaseMessage implements IMsgBaseBestBidAsk
{
	private static final MsgMessageTypeStore	svClientMessageType	= new MsgMessageTypeStore(MsgMessageType.BEST_BID_ASK);
	
	protected String[]	mvKey				= new String[1];
	protected long		mvOrderbookID;
	/**
	 * The flags are stored as shorts and count as present only when exactly 1.
	 */
	protected short	mvHasBestBid;
	protected short	mvHasBestAsk;
	/**
	 * Entries start with zero values and a non-null quantity, which setEntry needs for its equals
	 * check. They are overwritten in place rather than replaced.
	 */
	protected Entry		mvBestBidEntry		= new Entry(0, BigInteger.ZERO, 0, 0);
	protected Entry		mvBestAskEntry		= new Entry(0, BigInteger.ZERO, 0, 0);
	
	public MsgOmddBestBidAsk()
	{		
	}
	
	
	/**
	 * Copies the series name, order book ID and price decimals from the aggregate book, then sets
	 * the key. Both flags stay 0 and both entries stay zero until set.
	 */
	public MsgOmddBestBidAsk(MsgOmddAggregateOrderBook pAggregateOrderBook)
	{
		this.mvSeriesName = pAggregateOrderBook.mvSeriesName;
		this.mvOrderbookID = pAggregateOrderBook.getOrderbookID();
		this.mvNumberOfDecimalsPrice = pAggregateOrderBook.mvNumberOfDecimalsPrice;
		this.setKey();
	}

	public String getSecurityCode()
	{
		return mvSeriesName;
	}

	public boolean getHasBestBid()
	{
		return mvHasBestBid == 0x01;
	}

	public boolean getHasBestAsk()
	{
		return mvHasBestAsk == 0x01;
	}

	public Entry getBestBid()
	{
		return mvBestBidEntry;
	}

	public Entry getBestAsk()
	{
		return mvBestAskEntry;
	}

	public Long getOrderbookID()
	{
		return mvOrderbookID;
	}

	@Override
	public String[] getKey()
	{
		return mvKey;
	}

	@Override
	public MsgMessageTypeStore getType()
	{
		return svClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgOmdObjectClass.OMDD_BEST_BID_ASK;
	}

	@Override
	public int getLength()
	{
		// 32 series name + 2 decimals + 4 ID + 2 bid flag + 16 bid entry + 2 ask flag + 16 ask
		// entry = 74, matching what encode writes.
		return 74;
	}

	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.Single;
	}

	@Override
	protected void setKey()
	{
		mvKey[0] = this.mvSeriesName;
	}

	@Override
	public void encode(ByteBuffer lvByteBuffer) throws Exception
	{
		encodeSeriesName(lvByteBuffer);
		UtlMsgByteBuffer.putUInt16(lvByteBuffer, mvNumberOfDecimalsPrice);
		UtlMsgByteBuffer.putUInt32(lvByteBuffer, this.mvOrderbookID);
		// Each flag goes out as a 16-bit field, even though only the value 1 means present.
		UtlMsgByteBuffer.putInt16(lvByteBuffer, mvHasBestBid);
		encodeEntry(lvByteBuffer, mvBestBidEntry);
		UtlMsgByteBuffer.putInt16(lvByteBuffer, mvHasBestAsk);
		encodeEntry(lvByteBuffer, mvBestAskEntry);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer lvByteBuffer) throws MsgMessageCodecException
	{
		decodeSeriesName(lvByteBuffer);
		// Decimals are read before the entries because decodeEntry copies mvNumberOfDecimalsPrice
		// into each entry.
		this.mvNumberOfDecimalsPrice = UtlMsgByteBuffer.getUInt16(lvByteBuffer);
		this.mvOrderbookID = UtlMsgByteBuffer.getUInt32(lvByteBuffer);
		this.mvHasBestBid = UtlMsgByteBuffer.getInt16(lvByteBuffer);
		decodeEntry(lvByteBuffer, mvBestBidEntry);
		this.mvHasBestAsk = UtlMsgByteBuffer.getInt16(lvByteBuffer);
		decodeEntry(lvByteBuffer, mvBestAskEntry);

		return this;
	}

	private void encodeEntry(ByteBuffer pByteBuffer, Entry pEntry)
	{
		// Each entry takes 16 bytes: price 4, quantity 8 and order count 4, in the same order
		// decodeEntry reads them.
		UtlMsgByteBuffer.putInt32(pByteBuffer, pEntry.mvPrice);
		UtlMsgByteBuffer.putUInt64(pByteBuffer, pEntry.mvAggregateQuantity);
		UtlMsgByteBuffer.putUInt32(pByteBuffer, pEntry.mvNumberOfOrders);
	}

	private void decodeEntry(ByteBuffer pByteBuffer, Entry pEntry)
	{
		pEntry.mvPrice = UtlMsgByteBuffer.getInt32(pByteBuffer);
		pEntry.mvAggregateQuantity = UtlMsgByteBuffer.getUInt64(pByteBuffer);
		pEntry.mvNumberOfOrders = UtlMsgByteBuffer.getUInt32(pByteBuffer);
		pEntry.mvNumberOfDecimalsPrice = mvNumberOfDecimalsPrice;
	}

	private boolean setEntry(Entry pEntry, int pPrice, BigInteger pAggregateQuantity, long pNumberOfOrders)
	{
		// Only price, quantity and order count are compared. The decimal stamp and the has-flag
		// set by the callers do not affect the result, so setBestBid with values equal to a
		// cleared entry returns false. A null quantity argument always compares as changed, since
		// equals(null) is false.
		boolean lvIsChanged = false;
		// check if the value changed
		lvIsChanged = pEntry.mvPrice != pPrice || !pEntry.mvAggregateQuantity.equals(pAggregateQuantity) || pEntry.mvNumberOfOrders != pNumberOfOrders;

		// set the new value
		pEntry.mvPrice = pPrice;
		pEntry.mvAggregateQuantity = pAggregateQuantity;
		pEntry.mvNumberOfOrders = pNumberOfOrders;
		pEntry.mvNumberOfDecimalsPrice = mvNumberOfDecimalsPrice;

		return lvIsChanged;
	}

	public boolean clearBestBid()
	{
		mvHasBestBid = 0;
		// Returns true only if the bid held non-zero values before the call, so clearing twice
		// returns false the second time.
		return setEntry(mvBestBidEntry, 0, BigInteger.ZERO, 0);
	}

	public boolean clearBestAsk()
	{
		mvHasBestAsk = 0;
		return setEntry(mvBestAskEntry, 0, BigInteger.ZERO, 0);
	}

	public boolean setBestBid(int pPrice, BigInteger pAggregateQuantity, long pNumberOfOrders)
	{
		mvHasBestBid = 1;
		return setEntry(mvBestBidEntry, pPrice, pAggregateQuantity, pNumberOfOrders);
	}

	public boolean setBestAsk(int pPrice, BigInteger pAggregateQuantity, long pNumberOfOrders)
	{
		mvHasBestAsk = 1;
		return setEntry(mvBestAskEntry, pPrice, pAggregateQuantity, pNumberOfOrders);
	}
	
	@Override
	public String toString()
	{
		StringBuilder lvStringBuilder = new StringBuilder();
		lvStringBuilder.append(getClass().getSimpleName());
		lvStringBuilder.append("(");
		lvStringBuilder.append(getSeqNum());
		lvStringBuilder.append("){\"SeriesName\":\"");
		lvStringBuilder.append(mvSeriesName == null ? "null" : mvSeriesName);
		lvStringBuilder.append("\", \"OrderbookID\":\"");
		lvStringBuilder.append(mvOrderbookID);
		lvStringBuilder.append("\", \"HasBestBid\":\"");
		lvStringBuilder.append(mvHasBestBid == 0x01);
		lvStringBuilder.append("\", \"BestBidEntry\":");
		lvStringBuilder.append(mvBestBidEntry == null ? "null" : "\"" + mvBestBidEntry + "\"");
		lvStringBuilder.append(", \"HasBestAsk\":\"");
		lvStringBuilder.append(mvHasBestAsk == 0x01);
		lvStringBuilder.append("\", \"BestAskEntry\":");
		lvStringBuilder.append(mvBestAskEntry == null ? "null" : "\"" + mvBestAskEntry + "\"");
		lvStringBuilder.append("\"NumberOfDecimalsPrice\":");
		lvStringBuilder.append(mvNumberOfDecimalsPrice);
		lvStringBuilder.append("}");

		return lvStringBuilder.toString();
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		return this.decodeInternal(pMessageLength, pBuffer);
	}

	// -------------- start Inner Class --------------------------------------

	public static class Entry implements IMsgBaseBestBidAsk.Entry
	{
		private BigInteger	mvAggregateQuantity;
		private int		mvPrice;
		private long	mvNumberOfOrders;
		private int		mvNumberOfDecimalsPrice;

		public Entry()
		{
		}

		public Entry(int pPrice, BigInteger pAggregateQuantity, long pNumberOfOrders, int pNumberOfDecimalsPrice)
		{
			this.mvAggregateQuantity = pAggregateQuantity;
			this.mvPrice = pPrice;
			this.mvNumberOfOrders = pNumberOfOrders;
			mvNumberOfDecimalsPrice = pNumberOfDecimalsPrice;
		}

		public BigInteger getAggregateQuantity()
		{
			return mvAggregateQuantity;
		}

		public MsgElementDecimal getPrice()
		{
			// Built from the raw integer and the decimal count copied in by decodeEntry or
			// setEntry. A price that isNullValue treats as null yields null.
			return isNullValue(mvPrice) ? null : new MsgElementDecimal(mvPrice, mvNumberOfDecimalsPrice);
		}

		public MsgElementDecimal getQuantity()
		{
			// The quantity is wrapped with no decimal count. It is null only for an Entry made
			// with the no-argument constructor and never set.
			return mvAggregateQuantity == null ? null : new MsgElementDecimal(mvAggregateQuantity);
		}

		public long getNumberOfOrders()
		{
			return mvNumberOfOrders;
		}

		@Override
		public String toString()
		{
			StringBuilder lvStringBuilder = new StringBuilder();
			lvStringBuilder.append("{\"AggregateQuantity\":");
			lvStringBuilder.append(mvAggregateQuantity == null ? "null" : "\"" + mvAggregateQuantity + "\"");
			lvStringBuilder.append(", \"Price\":\"");
			lvStringBuilder.append(mvPrice);
			lvStringBuilder.append("\", \"NumberOfOrders\":\"");
			lvStringBuilder.append(mvNumberOfOrders);
			lvStringBuilder.append("\"}");

			return lvStringBuilder.toString();
		}
	}

	// -------------- end Inner Class --------------------------------------
}

/*
 * Decodes an aggregate order book update: an order book ID followed by a counted list of
 * price-level entries, each kept as an immutable Entry. The series name is not read from the
 * buffer here, so the key is filled in only when updateSeriesName in the base class stores a name
 * and calls setKey. minimalDecodeInternal runs the same full decode as decodeInternal.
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

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MsgOmddAggregateOrderBookUpdate extends MsgOmddBaseMessage
{
	public MsgOmddAggregateOrderBookUpdate()
	{
		super();
	}
	/**
	 * Filler widths in bytes, read and dropped: 3 after the order book ID, then 1 after the side
	 * and 4 at the end of each entry.
	 */
	private static final int[] FILLER_BYTE_COUNT = { 3, 1, 4 };

	private static final MsgMessageTypeStore MessageType = new MsgMessageTypeStore(MsgMessageType.AGGREGATE_ORDER_BOOK_UPDATE);
	String[] mvKey = new String[1];

	@Override
	public String[] getKey()
	{
		return mvKey;
	}

	@Override
	public MsgMessageTypeStore getType()
	{
		return MessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgOmdObjectClass.OMDD_AGGREGATE_ORDER_BOOK_UPDATE;
	}

	@Override
	public int getLength()
	{
		return 0;
	}

	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.None;
	}

	@Override
	protected void setKey()
	{
		mvKey[0] = mvSeriesName;
	}

	private long	mvOrderbookID;		// ulong 4
	/**
	 * The entry count comes from one unsigned byte, so it ranges from 0 to 255, and decodeInternal
	 * reads exactly that many entries.
	 */
	private short	mvNoEntries;		// ubyte 1

	/**
	 * Decoded entries are appended to the list created with the object.
	 */
	private List<Entry>	mvEntries	= new ArrayList<Entry>();

	public Long getOrderbookID()
	{
		return this.mvOrderbookID;
	}

	public short getNoEntries()
	{
		return this.mvNoEntries;
	}

	public List<Entry> getEntries()
	{
		return this.mvEntries;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// The header is 8 bytes: 4 for the ID, 3 filler and 1 for the count.
		mvOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);
		UtlMsgByteBuffer.getString(pBuffer, FILLER_BYTE_COUNT[0]);
		mvNoEntries = UtlMsgByteBuffer.getUInt8(pBuffer);
		for (int i = 0; i < mvNoEntries; i++)
		{
			// Java evaluates arguments left to right, so the reads happen in argument order, which
			// must match the wire order: quantity 8, price 4, order count 4, side 1, filler 1,
			// price level 1, action 1, filler 4. That is 24 bytes per entry, so with 2 entries the
			// body is 8 + 48 = 56 bytes.
			mvEntries.add(new Entry(UtlMsgByteBuffer.getUInt64(pBuffer), UtlMsgByteBuffer.getInt32(pBuffer), UtlMsgByteBuffer.getUInt32(pBuffer), UtlMsgByteBuffer.getUInt8(pBuffer),UtlMsgByteBuffer.getString(pBuffer, FILLER_BYTE_COUNT[1]) ,UtlMsgByteBuffer.getUInt8(pBuffer),
					UtlMsgByteBuffer.getUInt8(pBuffer), UtlMsgByteBuffer.getString(pBuffer, FILLER_BYTE_COUNT[2])));
		}
		
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		return this.decodeInternal(pMessageLength, pBuffer);
	}

	public String toString()
	{
		return getClass().getSimpleName() + "(" + getSeqNum() + "){OrderbookID:" + this.mvOrderbookID + ", NoEntries:" + this.mvNoEntries + ", Entries:[" + this.mvEntries + "]}";
	}

	public static class Entry
	{
		final BigInteger	mvAggregateQuantity;	// ulong 8
		final int			mvPrice;				// long 4
		final long			mvNumberOfOrders;		// ulong 4
		final short			mvSide;					// ubyte 1
		final short			mvPriceLevel;			// ubyte
		final short			mvUpdateAction;			// ubyte 1

		/**
		 * The two filler strings are taken only so their bytes are consumed in argument order;
		 * they are not stored.
		 */
		private Entry(BigInteger pAggregateQuantity, int pPrice, long pNumberOfOrders, short pSide,String pFiller2, short pPriceLevel, short pUpdateAction,String pFiller3)
		{
			mvAggregateQuantity = pAggregateQuantity;
			mvPrice = pPrice;
			mvNumberOfOrders = pNumberOfOrders;
			mvSide = pSide;
			mvPriceLevel = pPriceLevel;
			mvUpdateAction = pUpdateAction;
		}


		public BigInteger getAggregateQuantity()
		{
			return this.mvAggregateQuantity;
		}


		public int getPrice()
		{
			return this.mvPrice;
		}


		public long getNumberOfOrders()
		{
			return this.mvNumberOfOrders;
		}


		public short getSide()
		{
			return this.mvSide;
		}


		public short getPriceLevel()
		{
			return this.mvPriceLevel;
		}


		public short getUpdateAction()
		{
			return this.mvUpdateAction;
		}

		public boolean isOffer()
		{
			// Only a side value of 1 counts as an offer; any other value returns false.
			return this.mvSide == 0x01;
		}


		@Override
		public String toString()
		{
			return "{AggregateQuantity:" + this.mvAggregateQuantity.toString() + ", Price:" + this.mvPrice + ", NumberOfOrders:" + this.mvNumberOfOrders + ", Side:" + this.mvSide + ", PriceLevel:" + this.mvPriceLevel + ", UpdateAction:" + this.mvUpdateAction + "}";
		}

	}

}

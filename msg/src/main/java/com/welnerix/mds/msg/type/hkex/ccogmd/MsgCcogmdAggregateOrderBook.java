/*
 * Holds an aggregate order book snapshot for one security, as a list of bid levels and a list of
 * ask levels. Each level is a price, an aggregate quantity and an order count. The snapshot is
 * either built from a security dynamic message, which gives at most one level per side, or filled
 * by decoding a byte buffer. encode and decodeInternal walk the same layout: a 4-byte exchange ID,
 * a U32 security code, then the bid queue and the ask queue, each a U32 count followed by 16-byte
 * entries. getLength must stay in step with that layout.
 */
package com.welnerix.mds.msg.type.hkex.ccogmd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBook;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.ccogmd.MsgCcogmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MsgCcogmdAggregateOrderBook extends MsgCcogmdBaseMessage implements IMsgBaseAggregateOrderBook
{
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.AGGREGATE_ORDER_BOOK);
	/**
	 * Single-element key array; setKey fills it with the security code as text and getKey returns
	 * this same array.
	 */
	protected String[] mvKey = new String[1];
	
	/**
	 * -1 marks a code not yet set; the value is carried as unsigned 32-bit, hence a long.
	 */
	protected long mvSecurityCode = -1; // U32

	/**
	 * Levels are kept in the order they were added or decoded; encode writes them in this order
	 * and equals compares them position by position.
	 */
	protected List<Entry> mvBidTickQueue = new ArrayList<Entry>(1);
	protected List<Entry> mvAskTickQueue = new ArrayList<Entry>(1);
	
	/**
	 * Default Constructor
	 */
	public MsgCcogmdAggregateOrderBook()
	{

	}
	
	/**
	 * Copies timing, exchange and security code, then turns the best bid and best ask into at most
	 * one level per side, using only element 0 of each share and order list. That means each list
	 * needs at least one element. A side whose price, quantity and order count are all zero is
	 * left out, so an empty queue means no best price on that side.
	 */
	public MsgCcogmdAggregateOrderBook(MsgCcogmdSecurityDynamic pSecDynMsg)
	{
		this.copyMessageTimeInfo(pSecDynMsg);
		
		this.mvExchangeID = pSecDynMsg.getExchangeID();
		this.mvSecurityCode = pSecDynMsg.getSctyCode();
		
		Entry lvBidEntry = new Entry(pSecDynMsg.getBestBidPrice(), 
				pSecDynMsg.getNumOfShareBid().get(0),
				pSecDynMsg.getNumOfOrderBid().get(0));
		if (!lvBidEntry.isNull())
		{
			this.mvBidTickQueue.add(lvBidEntry);
		}
		
		Entry lvAskEntry = new Entry(pSecDynMsg.getBestAskPrice(), 
				pSecDynMsg.getNumOfShareAsk().get(0),
				pSecDynMsg.getNumOfOrderAsk().get(0));
		if (!lvAskEntry.isNull())
		{
			this.mvAskTickQueue.add(lvAskEntry);
		}
		
		this.setKey();
	}

	@Override
	public String[] getKey()
	{
		return mvKey;
	}
	
	public int getLength()
	{
		// The header is 4 bytes of exchange ID, 4 of security code and two 4-byte counts, 16 in
		// all, and each entry is 8+4+4 = 16 bytes. With 1 bid and 2 asks: 16 + 16*3 = 64.
		return 16 + 16 * (mvBidTickQueue.size() + mvAskTickQueue.size());
	}

	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}

	public IMsgObjectClass getObjectClass()
	{
		return MsgCcogmdObjectClass.CCOGMD_AGGREGATE_ORDER_BOOK;
	}
	
	/**
	 * Message is stored as single record in a file
	 */
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.Single;
	}
	
	/**
	 * @return Security Code - U32
	 */
	public long getSecurityCodeRaw()
	{
		return mvSecurityCode;
	}
	
	/**
	 * @return Security Code
	 */
	public String getSecurityCode()
	{
		return String.valueOf(mvSecurityCode);
	}

	/**
	 * @return Bid tick queue
	 */
	public List<Entry> getBidQueue()
	{
		// Returns the live list, so a caller's changes alter this message and what encode writes.
		return mvBidTickQueue;
	}
	
	/**
	 * @return Ask tick queue
	 */
	public List<Entry> getAskQueue()
	{
		return mvAskTickQueue;
	}
	
	protected void setKey()
	{
		// For aggregate order book, security code is enough to be key
		mvKey[0] = String.valueOf(this.mvSecurityCode);
	}

	protected List<Entry> getTickQueue(MsgElementSide pSide)
	{
		// Any side other than Bid, null included, selects the ask queue.
		return (pSide == MsgElementSide.Bid) ? mvBidTickQueue : mvAskTickQueue;
	}
	
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		UtlMsgByteBuffer.putString(pBuffer, mvExchangeID.toString(), 4); //Exchange ID
		UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode); //Security Code
		
		// Bid must come before ask because decodeInternal reads the queues in that order.
		encodeQueue(pBuffer, MsgElementSide.Bid);
		encodeQueue(pBuffer, MsgElementSide.Ask);
	}

	protected void encodeQueue(ByteBuffer pBuffer, MsgElementSide pSide)
	{
		List<Entry> lvTickQueue = getTickQueue(pSide);
		
		// The count goes first so decodeQueue knows how many 16-byte entries follow.
		UtlMsgByteBuffer.putUInt32(pBuffer, lvTickQueue.size()); //Number Of Tick
		
		Iterator<Entry> lvItr = lvTickQueue.iterator();
		while (lvItr.hasNext())
		{
			Entry entry = lvItr.next();
			UtlMsgByteBuffer.putUInt64(pBuffer, entry.mvAggregateQuantity); //Aggregate Quantity
			UtlMsgByteBuffer.putInt32(pBuffer, entry.mvPrice); //Price
			UtlMsgByteBuffer.putUInt32(pBuffer, entry.mvNumberOfOrders); //Number Of Orders
		}
	}
	
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// Trimmed so trailing spaces in the fixed 4-byte field are not part of the looked-up name.
		mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getString(pBuffer,4).trim());
		mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
		
		decodeQueue(pBuffer, MsgElementSide.Bid);
		decodeQueue(pBuffer, MsgElementSide.Ask);
		
		return this;
	}
	
	protected void decodeQueue(ByteBuffer pBuffer, MsgElementSide pSide)
	{
		List<Entry> lvTickQueue = getTickQueue(pSide);
		// Cleared first so decoding into a reused message replaces earlier levels instead of
		// appending to them.
		lvTickQueue.clear();
		
		long lvNoEntries = UtlMsgByteBuffer.getUInt32(pBuffer); //Number of Tick
		// The count is read as unsigned 32-bit into a long; a count of 0 leaves the queue empty.
		for (int i = 0; i < lvNoEntries; i++)
		{
			Entry lvEntry = new Entry();
			lvEntry.mvAggregateQuantity = UtlMsgByteBuffer.getUInt64(pBuffer); //Aggregate Quantity
			lvEntry.mvPrice = UtlMsgByteBuffer.getInt32(pBuffer); //Price
			lvEntry.mvNumberOfOrders = UtlMsgByteBuffer.getUInt32(pBuffer); //Number Of Orders
			lvTickQueue.add(lvEntry);
		}
	}
	
	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
			throws MsgMessageCodecException
	{
		// Minimal decode reads the whole message, the same as the full decode.
		this.decodeInternal(pMessageLength, pBuffer);
		return this;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof MsgCcogmdAggregateOrderBook))
		{
			return false;
		}
		
		MsgCcogmdAggregateOrderBook lvMsg = (MsgCcogmdAggregateOrderBook) obj;

		// Exchange ID and timing info take no part in the comparison.
		boolean lvIsEqual = true;
		lvIsEqual &= this.mvSecurityCode == lvMsg.mvSecurityCode;
		lvIsEqual &= this.mvBidTickQueue.size() == lvMsg.mvBidTickQueue.size();
		lvIsEqual &= this.mvAskTickQueue.size() == lvMsg.mvAskTickQueue.size();
		if (!lvIsEqual)
		{
			// Entries number not match. No need to compare entries.
			return false;
		}
		
		// Levels are compared by position, so the same levels in another order are unequal.
		for (int i = 0; i < this.mvBidTickQueue.size(); i++)
		{
			lvIsEqual &= this.mvBidTickQueue.get(i).equals(lvMsg.mvBidTickQueue.get(i));
		}

		for (int i = 0; i < this.mvAskTickQueue.size(); i++)
		{
			lvIsEqual &= this.mvAskTickQueue.get(i).equals(lvMsg.mvAskTickQueue.get(i));
		}
		
		return lvIsEqual;
	}
	
	@Override
	public String toString()
	{
		return this.getClass().getSimpleName() + 
				"[" +
				"ExchangeID=" + mvExchangeID + ", " +
				"SecurityCode=" + this.mvSecurityCode + ", " +
				"BidQueue=" + this.mvBidTickQueue + ", " +
				"AskQueue=" + this.mvAskTickQueue +
				"]";
	}

	/**
	 * One price level; its fields stay at -1 and a null quantity until the three-argument
	 * constructor or decodeQueue sets them.
	 */
	public static class Entry implements IMsgBaseAggregateOrderBook.Entry
	{
		protected BigInteger mvAggregateQuantity = null;
		protected int mvPrice = -1; //I32
		protected long mvNumberOfOrders = -1; //U32
		
		public Entry()
		{
			
		}
		
		public Entry(int pPrice, BigInteger pAggregateQuantity, long pNumberOfOrders)
		{
			this.mvAggregateQuantity = pAggregateQuantity;
			this.mvPrice = pPrice;
			this.mvNumberOfOrders = pNumberOfOrders;
		}
		
		/**
		 * @return price
		 */
		public int getPriceRaw()
		{
			return this.mvPrice;
		}
		
		/**
		 * @return aggregate quantity
		 */
		public BigInteger getAggregateQuantity()
		{
			return this.mvAggregateQuantity;
		}
		
		/**
		 * @return price
		 */
		public MsgElementDecimal getPrice()
		{
			// The raw integer price is wrapped with 3 decimal places, whereas the quantity is
			// wrapped as a whole number.
			return new MsgElementDecimal(mvPrice, 3);
		}

		/**
		 * @return quantity
		 */
		public MsgElementDecimal getQuantity()
		{
			return (mvAggregateQuantity == null) ? null : new MsgElementDecimal(mvAggregateQuantity); // Quantity does not come with decimal place in data
		}

		/**
		 * @return number of orders
		 */
		public long getNumberOfOrders()
		{
			return mvNumberOfOrders;
		}
		
		/**
		 * @return true if entry is null; i.e. contains no bid/ask
		 */
		public boolean isNull()
		{
			// Dereferences the quantity, so it needs a non-null one; returns true only when all
			// three fields are zero, not when they hold the -1 defaults.
			return (mvAggregateQuantity.equals(BigInteger.ZERO)
					&& mvPrice == 0 
					&& mvNumberOfOrders == 0);
		}
		
		@Override
		public String toString()
		{
			// The trailing newline puts each level on its own line when the enclosing list is
			// printed.
			return mvPrice + "," + mvAggregateQuantity + "," + mvNumberOfOrders + "\n";
		}

		@Override
		public boolean equals(Object obj)
		{
			if (!(obj instanceof Entry))
			{
				return false;
			}
			Entry lvEntry = (Entry) obj;
			// The quantity comparison also needs a non-null quantity on this entry.
			return (mvPrice == lvEntry.mvPrice
					&& mvAggregateQuantity.equals(lvEntry.mvAggregateQuantity)
					&& mvNumberOfOrders == lvEntry.mvNumberOfOrders);
		}
	}
	
}

/*
 * Holds the best bid and best ask of one security, each as a Y/N presence flag plus a price,
 * aggregate quantity and order count. The message is built from a security dynamic message, filled
 * by decoding, or updated through setBestBid, setBestAsk, clearBestBid and clearBestAsk. After
 * construction, decoding and those setters overwrite the two Entry objects in place, so references
 * from getBestBid and getBestAsk see later changes. The wire layout is a fixed 48 bytes, and
 * encode, decodeInternal and getLength must agree on it.
 */
package com.welnerix.mds.msg.type.hkex.ccogmd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.ccogmd.MsgCcogmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * Holds the best bid and ask entries of a security
 */
public class MsgCcogmdBestBidAsk extends MsgCcogmdBaseMessage implements IMsgBaseBestBidAsk
{
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.BEST_BID_ASK);

	/**
	 * Single-element key array that setKey fills with the security code as text.
	 */
	protected String[] mvKey = new String[1];
	protected long mvSecurityCode = -1; // U32
	/**
	 * One-character flag, "Y" or "N" once set; the initial blank reads as no best bid in
	 * getHasBestBid.
	 */
	protected String mvHasBestBid = " "; // Char
	protected String mvHasBestAsk = " "; // Char
	/**
	 * Starts as all zero so decoding and the setters always have an object to write into.
	 */
	protected Entry mvBestBidEntry = new Entry(0, BigInteger.ZERO, 0);
	protected Entry mvBestAskEntry = new Entry(0, BigInteger.ZERO, 0);
	
	/**
	 * Default Constructor
	 */
	public MsgCcogmdBestBidAsk()
	{

	}

	/**
	 * Each flag is derived from its entry: an all-zero side gets "N", anything else "Y". Unlike
	 * the aggregate book, the entry is kept even when empty, so an absent side still encodes as
	 * zeros.
	 */
	public MsgCcogmdBestBidAsk(MsgCcogmdSecurityDynamic pSecDynMsg)
	{
		this.copyMessageTimeInfo(pSecDynMsg);
		
		this.mvExchangeID = pSecDynMsg.getExchangeID();
		this.mvSecurityCode = pSecDynMsg.getSctyCode();
		
		this.mvBestBidEntry = new Entry(pSecDynMsg.getBestBidPrice(), 
				pSecDynMsg.getNumOfShareBid().get(0),
				pSecDynMsg.getNumOfOrderBid().get(0));
		this.mvHasBestBid = this.mvBestBidEntry.isNull() ? "N" : "Y";

		this.mvBestAskEntry = new Entry(pSecDynMsg.getBestAskPrice(), 
				pSecDynMsg.getNumOfShareAsk().get(0),
				pSecDynMsg.getNumOfOrderAsk().get(0));
		this.mvHasBestAsk = this.mvBestAskEntry.isNull() ? "N" : "Y";
		
		this.setKey();
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof MsgCcogmdBestBidAsk))
		{
			return false;
		}

		MsgCcogmdBestBidAsk lvMsg = (MsgCcogmdBestBidAsk) obj;

		// Exchange ID is not compared; entries are compared by value, not by reference.
		boolean lvIsEqual = true;
		lvIsEqual &= this.mvSecurityCode == lvMsg.mvSecurityCode;
		lvIsEqual &= this.mvHasBestBid.equals(lvMsg.mvHasBestBid);
		lvIsEqual &= this.mvHasBestAsk.equals(lvMsg.mvHasBestAsk);
		lvIsEqual &= this.mvBestBidEntry.equals(lvMsg.mvBestBidEntry);
		lvIsEqual &= this.mvBestAskEntry.equals(lvMsg.mvBestAskEntry);
		
		return lvIsEqual;
	}

	@Override
	public String[] getKey()
	{
		return mvKey;
	}

	public int getLength()
	{
		// Fixed layout: 4 bytes of exchange ID and 4 of security code, then per side 1 flag + 3
		// filler + 16 entry bytes. That gives 8 + 20 + 20 = 48.
		return 48;
	}

	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}

	public IMsgObjectClass getObjectClass()
	{
		return MsgCcogmdObjectClass.CCOGMD_BEST_BID_ASK;
	}

	/**
	 * Message is stored as single record in a file
	 */
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.Single;
	}

	/**
	 * @return Security Code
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
	 * @return whether the security has best bid
	 */
	public boolean getHasBestBid()
	{
		// Only the exact string "Y" counts; "N", the initial blank or any other decoded character
		// gives false.
		return "Y".equals(mvHasBestBid);
	}
	/**
	 * @return whether the security has best ask
	 */
	public boolean getHasBestAsk()
	{
		return "Y".equals(mvHasBestAsk);
	}
	
	/**
	 * @return best bid entry
	 */
	public Entry getBestBid()
	{
		return mvBestBidEntry;
	}
	
	/**
	 * @return best ask entry
	 */
	public Entry getBestAsk()
	{
		return mvBestAskEntry;
	}
	
	protected void setKey()
	{
		// For best bid ask, security code is enough to be key
		mvKey[0] = String.valueOf(this.mvSecurityCode);
	}

	public void encode(ByteBuffer pBuffer) throws Exception
	{
		UtlMsgByteBuffer.putString(pBuffer, mvExchangeID.toString(), 4); //Exchange ID
		UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode); //Security Code
		UtlMsgByteBuffer.putString(pBuffer, mvHasBestBid, 1); //Has Best Bid
		// Three filler bytes follow each flag; decodeInternal skips the same three.
		UtlMsgByteBuffer.putString(pBuffer, "   ", 3); //Filler
		encodeEntry(pBuffer, mvBestBidEntry);
		UtlMsgByteBuffer.putString(pBuffer, mvHasBestAsk, 1); //Has Best Ask
		UtlMsgByteBuffer.putString(pBuffer, "   ", 3); //Filler
		encodeEntry(pBuffer, mvBestAskEntry);
	}

	private void encodeEntry(ByteBuffer pBuffer, Entry pEntry)
	{
		// Entry layout is 8 bytes quantity, 4 bytes signed price, 4 bytes order count, 16 in all.
		UtlMsgByteBuffer.putUInt64(pBuffer, pEntry.mvAggregateQuantity); //Aggregate Quantity
		UtlMsgByteBuffer.putInt32(pBuffer, pEntry.mvPrice); //Price
		UtlMsgByteBuffer.putUInt32(pBuffer, pEntry.mvNumberOfOrders); //Number Of Orders
	}
	
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer)
			throws MsgMessageCodecException
	{
		mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getString(pBuffer, 4).trim()); //Exchange ID
		mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer); //Security Code
		// The flag is stored exactly as read, with no check that it is "Y" or "N".
		mvHasBestBid = UtlMsgByteBuffer.getString(pBuffer, 1); //Has Best Bid
		UtlMsgByteBuffer.getString(pBuffer, 3); //Filler
		// Writes into the existing bid entry object instead of creating a new one.
		decodeEntry(pBuffer, mvBestBidEntry);
		mvHasBestAsk = UtlMsgByteBuffer.getString(pBuffer, 1); //Has Best Ask
		UtlMsgByteBuffer.getString(pBuffer, 3); //Filler
		decodeEntry(pBuffer, mvBestAskEntry);
		
		return this;
	}

	private void decodeEntry(ByteBuffer pBuffer, Entry pEntry)
	{
		pEntry.mvAggregateQuantity = UtlMsgByteBuffer.getUInt64(pBuffer); //Aggregate Quantity
		pEntry.mvPrice = UtlMsgByteBuffer.getInt32(pBuffer); //Price
		pEntry.mvNumberOfOrders = UtlMsgByteBuffer.getUInt32(pBuffer); //Number Of Orders
	}	
	
	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
			throws MsgMessageCodecException
	{
		// Reads only the first 8 bytes, exchange ID and security code; the flags and entries keep
		// whatever values they held before.
		mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getString(pBuffer, 4).trim()); //Exchange ID
		mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer); //Security Code
		return this;
	}

	@Override
	public String toString()
	{
		return this.getClass().getSimpleName() + "[" + "ExchangeID=" + mvExchangeID + "," + "SecurityCode=" + this.mvSecurityCode + "," + "HasBestBid=" + this.mvHasBestBid + "," + "BestBidEntry=" + this.mvBestBidEntry + "," + "HasBestAsk=" + this.mvHasBestAsk + "," + "BestAskEntry=" + this.mvBestAskEntry + "]";
	}

	public void clearBestBid()
	{
		// Flag and entry are cleared together, so encode writes "N" with an all-zero entry, the
		// same as the constructor gives an empty side.
		mvHasBestBid = "N";
		setEntry(mvBestBidEntry, 0, BigInteger.ZERO, 0L);
	}
	
	public void clearBestAsk()
	{
		mvHasBestAsk = "N";
		setEntry(mvBestAskEntry, 0, BigInteger.ZERO, 0L);
	}
	
	public void setBestBid(int pPrice, BigInteger pAggregateQuantity, long pNumberOfOrders)
	{
		// Sets "Y" even when all three values are zero, whereas the constructor derives the flag
		// from the values.
		mvHasBestBid = "Y";
		setEntry(mvBestBidEntry, pPrice, pAggregateQuantity, pNumberOfOrders);
	}

	public void setBestAsk(int pPrice, BigInteger pAggregateQuantity, long pNumberOfOrders)
	{
		mvHasBestAsk = "Y";
		setEntry(mvBestAskEntry, pPrice, pAggregateQuantity, pNumberOfOrders);
	}	
	
	/**
	 * Used by all four mutators; it changes the given entry in place, so earlier references to it
	 * see the new values.
	 */
	private void setEntry(Entry pEntry, int pPrice, BigInteger pAggregateQuantity, long pNumberOfOrders)
	{
		pEntry.mvPrice = pPrice;
		pEntry.mvAggregateQuantity = pAggregateQuantity;
		pEntry.mvNumberOfOrders = pNumberOfOrders;		
	}
	
	/**
	 * Non-static inner class, so each entry belongs to an enclosing message instance.
	 */
	public class Entry implements IMsgBaseBestBidAsk.Entry
	{
		private BigInteger mvAggregateQuantity = null; // U64
		private int mvPrice = -1; // I32
		public long mvNumberOfOrders = -1; // U32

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
		 * @return true if entry is null; i.e. contains no bid/ask
		 */
		public boolean isNull()
		{
			// Needs a non-null quantity; returns true only when all three fields are zero.
			return (mvAggregateQuantity.equals(BigInteger.ZERO)
					&& mvPrice == 0
					&& mvNumberOfOrders == 0);
		}
		
		@Override
		public boolean equals(Object obj)
		{
			if (!(obj instanceof Entry))
			{
				return false;
			}
			Entry lvEntry = (Entry) obj;
			return (mvPrice == lvEntry.mvPrice
					&& mvAggregateQuantity.equals(lvEntry.mvAggregateQuantity)
					&& mvNumberOfOrders == lvEntry.mvNumberOfOrders);
		}

		/**
		 * @return aggregate quantity
		 */
		public BigInteger getAggregateQuantity()
		{
			return mvAggregateQuantity;
		}
		
		/**
		 * @return price
		 */
		public MsgElementDecimal getPrice()
		{
			// The raw integer price is wrapped with 3 decimal places.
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
		
		@Override
		public String toString()
		{
			// No trailing newline, since the entry is printed inline within the message's
			// toString.
			return mvPrice + "," + mvAggregateQuantity + "," + mvNumberOfOrders;
		}
	}

}

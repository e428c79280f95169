package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseOddLotOrderBook;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The MsgOmdcOddLotOrderBook class represents a OMDC Odd Lot Order Book message.
 */
public class MsgOmdcOddLotOrderBook extends MsgOmdBaseMessage implements IMsgBaseOddLotOrderBook {
		
	//Data Length Constants
	private static final int DataLength_Filler = 1;  
	
	//Static Attributes
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.ODD_LOT_ORDER_BOOK);

	//Attributes
	protected String[] mvKey = new String[1];
	protected long mvSecurityCode = -1;
	/**
	 * Entries are keyed by order ID, so an order arriving with an existing ID replaces the old
	 * entry. As a HashMap, iteration and encode order follow hashing, not price.
	 */
	protected Map<BigInteger, MsgOmdcOddLotOrderBook.Entry> mvBidMap = new HashMap<BigInteger, MsgOmdcOddLotOrderBook.Entry>(25);
	protected Map<BigInteger, MsgOmdcOddLotOrderBook.Entry> mvAskMap = new HashMap<BigInteger, MsgOmdcOddLotOrderBook.Entry>(25);
	
	/**
	 * Constructor
	 */
	public MsgOmdcOddLotOrderBook() {}
	/**
	 * Constructor
	 * @param pSecurityCode The security code	 
	 */
	public MsgOmdcOddLotOrderBook(long pSecurityCode) {
		this.mvSecurityCode = pSecurityCode;
		// The key is set at construction because it depends only on the security code.
		setKey();
	}

	/**
	 * Clone constructor
	 * @param pSrcMessage The source message to clone from
	 */
	public MsgOmdcOddLotOrderBook(MsgOmdcOddLotOrderBook pSrcMessage) {
		this.mvSecurityCode = pSrcMessage.mvSecurityCode;
		// Entries are cloned, so changes to the source book's entries do not affect this copy.
		cloneMap(pSrcMessage.mvBidMap, mvBidMap);
		cloneMap(pSrcMessage.mvAskMap, mvAskMap);
		setKey();
	}
	
	/**
	 * Clones maps of the message
	 * @param pSrcMap The source map to clone from
	 * @param pDestMap The destination map to clone to
	 */
	private void cloneMap(Map<BigInteger, MsgOmdcOddLotOrderBook.Entry> pSrcMap,
						  Map<BigInteger, MsgOmdcOddLotOrderBook.Entry> pDestMap) {
		for(Map.Entry<BigInteger, MsgOmdcOddLotOrderBook.Entry> lvEntry:pSrcMap.entrySet()) {
			// BigInteger keys are immutable and can be shared. The Entry values are copied.
			pDestMap.put(lvEntry.getKey(), lvEntry.getValue().clone());
		}
	}
	
	@Override
	public String[] getKey() {
		return mvKey;
	}
	
	/**
	 * Returns the Length of the message.
	 * @return the Length of the message.
	 */
	public int getLength() {
		// each entry is 19 bytes
		return 12 + (19*(mvBidMap.size()+mvAskMap.size())); 
	}
	
	/**
	 * Returns the message type.
	 * @return the message type.
	 */
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}
	
	/**
	 * Returns the message object class.
	 * @return the message object class.
	 */
	public IMsgObjectClass getObjectClass() {
		return MsgOmdObjectClass.OMDC_ODD_LOT_ORDER_BOOK;
	}
	
	/**
	 * Returns the storage type.
	 * @return the storage type.
	 */
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}
	
	@Override
	public String getSecurityCode() {
		return String.valueOf(mvSecurityCode);
	}
	
	@Override
	public Map<BigInteger, Entry> getBidQueue() {
		// Returns the live map, so caller changes alter this book.
		return mvBidMap;
	}

	@Override
	public Map<BigInteger, Entry> getAskQueue() {
		return mvAskMap;
	}
	
	/**
	 * Internal method to set the key attribute of the message.
	 */
	protected void setKey() {
		// Security Code is within the Message
		mvKey[0] = String.valueOf(mvSecurityCode);
	}
	
	/**
	 * Encodes the message into the provided byte buffer.
	 * @param pBuffer the byte buffer to write to.
	 * @throws Exception In the event of an encoding error.
	 */
	public void encode(ByteBuffer pBuffer) throws Exception {
		UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
		encodeQueue(pBuffer, MsgElementSide.Bid);
		encodeQueue(pBuffer, MsgElementSide.Ask);				
	}

	/**
	 * Encodes the queue of a particular side into the provided byte buffer.
	 * @param pBuffer the byte buffer to write to.
	 * @param pSide the side of the queue to encode.
	 */
	public void encodeQueue(ByteBuffer pBuffer, MsgElementSide pSide) {
		Map<BigInteger, MsgOmdcOddLotOrderBook.Entry> lvMap = getMap(pSide);
		// The entry count is written as an unsigned 32-bit value ahead of the entries.
		UtlMsgByteBuffer.putUInt32(pBuffer, lvMap.size());
		for(MsgOmdcOddLotOrderBook.Entry lvEntry:lvMap.values()) {
			MsgOmdcOddLotOrderBook.Entry entry = lvEntry;
			// Each entry is 8 + 4 + 4 + 2 + 1 = 19 bytes. getLength counts 12 header bytes
			// (security code and two counts) plus 19 per entry, e.g. 2 bids and 3 asks give 12 +
			// 95 = 107.
			UtlMsgByteBuffer.putUInt64(pBuffer, entry.mvOrderID);
			UtlMsgByteBuffer.putInt32(pBuffer, entry.mvPrice);
			UtlMsgByteBuffer.putUInt32(pBuffer, entry.mvQuantity);
			UtlMsgByteBuffer.putUInt16(pBuffer, entry.mvBrokerID);
			// One filler byte is written by padding an empty string to length 1.
			UtlMsgByteBuffer.putString(pBuffer, "", DataLength_Filler);							
		}
	}

/**
 * Performs a full decode of the message.
 * @param pMessageLength The length of the message
 * @param pBuffer the byte buffer to read from.
 * @throws MsgMessageCodecException In the event of a decoding error.
 */
protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
	mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
	// Bid is decoded before ask, matching the order in encode.
	decodeQueue(pBuffer, MsgElementSide.Bid);
	decodeQueue(pBuffer, MsgElementSide.Ask);
	return this;
}

/**
 * Decodes the queue of a particular side from the provided byte buffer.
 * @param pBuffer the byte buffer to read from.
 * @param pSide the side of the queue to decode.
 */
public void decodeQueue(ByteBuffer pBuffer, MsgElementSide pSide) {
	Map<BigInteger, MsgOmdcOddLotOrderBook.Entry> lvMap = getMap(pSide);
	// Cleared first, so a reused book does not keep orders from an earlier decode.
	lvMap.clear();
	long lvNoEntries = 0;		
	lvNoEntries = UtlMsgByteBuffer.getUInt32(pBuffer);
	for(int i=0;i<lvNoEntries;i++) {			
		MsgOmdcOddLotOrderBook.Entry lvEntry = new MsgOmdcOddLotOrderBook.Entry();
		lvEntry.mvOrderID = UtlMsgByteBuffer.getUInt64(pBuffer);
		lvEntry.mvPrice = UtlMsgByteBuffer.getInt32(pBuffer);
		lvEntry.mvQuantity = UtlMsgByteBuffer.getUInt32(pBuffer);
		lvEntry.mvBrokerID = UtlMsgByteBuffer.getUInt16(pBuffer);
		UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler);
		// If the input repeats an order ID, the last occurrence wins.
		lvMap.put(lvEntry.mvOrderID, lvEntry);
	}		
}

/**
 * Performs a minimal decode on the message.
 * @param pMessageLength The length of the message
 * @param pBuffer the byte buffer to read from.
 * @throws MsgMessageCodecException In the event of a decoding error.
 */	
protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
	// Reads only the security code. Both maps are left untouched.
	mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
	return this;
}

/**
 * Adds an order to the message.
 * @param pOrder The order to add.
 */
public void addOrder(MsgOmdcAddOddLotOrder pOrder) {
	Map<BigInteger, MsgOmdcOddLotOrderBook.Entry> lvBook = getMap(pOrder.getSide());
	// An existing entry with the same order ID on that side is replaced.
	lvBook.put(pOrder.getOrderId(), new MsgOmdcOddLotOrderBook.Entry(pOrder));		
}

/**
 * Deletes an order from the message.
 * @param pOrder The order to delete.
 */
public void deleteOrder(MsgOmdcDeleteOddLotOrder pOrder) {
	Map<BigInteger, MsgOmdcOddLotOrderBook.Entry> lvBook = getMap(pOrder.getSide());
	// Removing an order ID that is not in the book does nothing.
	lvBook.remove(pOrder.getOrderId());
}

/**
 * Returns a string representation of the order book.
 * @return a string representation of the order book.
 */
public String displayOrderBook() {
	StringBuffer lvBuffer = new StringBuffer();
	lvBuffer.append("Security Code: ").append(mvSecurityCode).append("\r\n");
	
	lvBuffer.append("Ask Map : ");
	displayQueue(mvAskMap, lvBuffer);
	
	lvBuffer.append("Bid Map : ");
	displayQueue(mvBidMap, lvBuffer);	
	
	lvBuffer.append("\r\n");

	return lvBuffer.toString();
}

/**
 * Displays the queue of a particular side.
 * @param pMap The map to display.
 * @param pBuffer the string buffer to write to.
 */
private void displayQueue(Map<BigInteger, MsgOmdcOddLotOrderBook.Entry> pMap, StringBuffer pBuffer) {
	for(MsgOmdcOddLotOrderBook.Entry entry:pMap.values()) {
		pBuffer.append(entry.toString());
	}
	pBuffer.append("\r\n");
}

	//print method

	/**
	 * Returns a string representation of the message.
	 * @return a string representation of the message.
	 */
	public String toString() {
		return "MsgOddLotOrderBook" + "(" + getSeqNum() + ")[SecurityCode="
				+ mvSecurityCode + ", \n" +
				"BidMap=\n" + mvBidMap + "\n"+
				"AskMap=\n" + mvAskMap + "\n" +
				"]";
	}
	
	/**
	 * Returns the map for a particular side.
	 * @param pSide The side to get the map for.
	 * @return the map for a particular side.
	 */
	protected Map<BigInteger, MsgOmdcOddLotOrderBook.Entry> getMap(MsgElementSide pSide) {
		// Any side other than Bid, including null, selects the ask map.
		return pSide == MsgElementSide.Bid ? mvBidMap : mvAskMap;
	}

	/**
	 * The Entry class represents an entry for the order book.
	 */
	public static class Entry implements IMsgBaseOddLotOrderBook.Entry {
		//Attributes
		protected BigInteger mvOrderID = null;
		protected int mvPrice = -1;
		protected long mvQuantity = -1;
		protected int mvBrokerID = -1;

		//Constructor
		/**
		 * Creates a new entry object
		 */
		public Entry() {}

		/**
		 * Constructor
		 * @param pOrderID the order ID
		 * @param pPrice the price
		 * @param pQuantity the quantity
		 * @param pBrokerID the broker ID
		 */
		public Entry(BigInteger pOrderID, int pPrice, long pQuantity, int pBrokerID) {
			this.mvOrderID = pOrderID;
			this.mvPrice = pPrice;
			this.mvQuantity = pQuantity;
			this.mvBrokerID = pBrokerID;
		}
		
		/**
		 * Constructor
		 * @param pOrder the add odd lot order message
		 */
		public Entry(MsgOmdcAddOddLotOrder pOrder) {
			// Copies the order's raw fields directly, so the price keeps its unscaled integer
			// form.
			this(pOrder.mvOrderId, pOrder.mvPrice, pOrder.mvQuantity, pOrder.mvBrokerID );
		}

		/**
		 * Clones the entry object
		 */
		public MsgOmdcOddLotOrderBook.Entry clone() {
			return new MsgOmdcOddLotOrderBook.Entry(mvOrderID, mvPrice, mvQuantity, mvBrokerID);
		}

		@Override
		public BigInteger getOrderID() {
			return mvOrderID;
		}
		@Override
		public MsgElementDecimal getPrice() {
			// The same scale of 3 as elsewhere in these messages.
			return new MsgElementDecimal(mvPrice, 3);
		}
		@Override
		public Long getQuantity() {
			return mvQuantity;
		}
		@Override
		public Integer getBrokerID() {
			return mvBrokerID;
		}

		//to string
		/**
		 * Returns a string representation of the entry.
		 * @return a string representation of the entry.
		 */
		@Override
		public String toString() {
			return mvOrderID + "," + mvPrice + "," + mvQuantity + "," + mvBrokerID;
		}
	}
}

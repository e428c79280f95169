/*
 * Holds the whole order book of one security as two maps from order id to Entry, one map per side.
 * The book is filled either by decoding a snapshot, which replaces both maps, or by applying add,
 * modify and delete messages one at a time, with getMap routing each one to the bid or ask map.
 * encode writes the security code and then each side as a count followed by fixed-size entries, in
 * the order decodeQueue reads them. The copy constructor makes an independent book by cloning
 * every entry.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseFullOrderBook;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MsgOmdcFullOrderBook extends MsgOmdBaseMessage implements IMsgBaseFullOrderBook {

	private static final int DataLength_Filler 	= 3;
	
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.FULL_ORDER_BOOK);

	protected String[] mvKey = new String[1];

	protected long								mvSecurityCode	= -1;
	/**
	 * Keyed by order id, so an id appears at most once per side. A HashMap keeps no price or queue
	 * order, so encode, the getters and the display methods all return entries in hash order.
	 */
	protected Map<BigInteger, Entry> 			mvBidMap 		= new HashMap<BigInteger, Entry>(25);
	protected Map<BigInteger, Entry> 			mvAskMap 		= new HashMap<BigInteger, Entry>(25);

	/**
	 * One resting order. Its fields are set by the constructors or directly by decodeQueue, and
	 * afterwards only quantity and position change, through update.
	 */
	public static class Entry implements IMsgBaseFullOrderBook.Entry
	{
		private BigInteger 	mvOrderID				= null;
		private int 		mvPrice					= -1;
		private long 		mvQuantity				= -1;
		private char 		mvOrderType				= 0;
		private int 		mvOrderBookPosition		= -1;

		public Entry() {
			super();
		}

		public Entry(BigInteger pOrderID, int pPrice, long pQuantity, char pOrderType, int pOrderBookPosition) {
			super();
			mvOrderID			= pOrderID;
			mvPrice				= pPrice;
			mvQuantity			= pQuantity;
			mvOrderType			= pOrderType;
			mvOrderBookPosition	= pOrderBookPosition;	
		}

		public Entry(MsgOmdcAddOrder pOrder) {
			// Reads the add message's fields directly, which works because this class is in the
			// same package as MsgOmdcAddOrder.
			this(pOrder.mvOrderId, pOrder.mvPrice, pOrder.mvQuantity, pOrder.mvOrderType, pOrder.mvOrderBookPosition);			
		}

		public Entry clone() {
			return new Entry(mvOrderID, mvPrice, mvQuantity, mvOrderType, mvOrderBookPosition);
		}

		public void update(MsgOmdcModifyOrder pOrder) {
			// Price, order id and type stay as they were when the order was added; a modify
			// changes only quantity and queue position.
			mvQuantity 			= pOrder.getQuantity();
			mvOrderBookPosition	= pOrder.getOrderBookPosition();
		}

		public String getOrderID() {
			return String.valueOf(mvOrderID);
		}

		public MsgElementDecimal getPrice() {
			return new MsgElementDecimal(mvPrice, 3);
		}

		public Long getQuantity() {
			return mvQuantity;
		}

		public String getOrderType() {
			return String.valueOf(mvOrderType);
		}

		public Long getOrderBookPosition() {
			return Long.valueOf(mvOrderBookPosition);
		}

		@Override
		public String toString() {
			return mvOrderID + "," + mvPrice + "," + mvQuantity + "," + mvOrderType + "," + mvOrderBookPosition;
		}
	}

	public MsgOmdcFullOrderBook() {
		super();
	}

	/**
	 * Starts an empty book and builds the key at once; the no-argument constructor leaves mvKey[0]
	 * null until setKey runs.
	 */
	public MsgOmdcFullOrderBook(long pSecurityCode) {
		super();
		mvSecurityCode 	= pSecurityCode;
		setKey();
	}

	public MsgOmdcFullOrderBook(MsgOmdcFullOrderBook pSrcMessage) {
		mvSecurityCode = pSrcMessage.mvSecurityCode;

		// Each entry is cloned so that later modifyOrder calls on the copy do not change the
		// source book; the BigInteger keys are shared, and BigInteger is immutable.
		cloneMap(pSrcMessage.mvBidMap, mvBidMap);
		cloneMap(pSrcMessage.mvAskMap, mvAskMap);

		setKey();
	}

	private void cloneMap(Map<BigInteger, Entry> pSrcMap, Map<BigInteger, Entry> pDestMap) {
		for (Map.Entry<BigInteger, Entry> lvEntry : pSrcMap.entrySet()) {
			pDestMap.put(lvEntry.getKey(), lvEntry.getValue().clone());
		}
	}

	public String[] getKey() {
		return mvKey;
	}

	public int getLength() {
		// 12 bytes cover the security code and the two entry counts. Each entry adds 24: order id
		// 8, price 4, quantity 4, position 4, filler 3, and 1 for the type if putChar writes one
		// byte. With 2 bids and 1 ask this gives 12 + 3 × 24 = 84.
		return 12 + (mvBidMap.size() + mvAskMap.size()) * 24 ;
	}

	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	public IMsgObjectClass getObjectClass() {
		return MsgOmdObjectClass.OMDC_FULL_ORDER_BOOK;
	}

	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	public String getSecurityCode() {
		return String.valueOf(mvSecurityCode);
	}

	public Collection<Entry> getBidQueue() {
		return mvBidMap.values();
	}

	public Collection<Entry> getAskQueue() {
		return mvAskMap.values();
	}

	protected void setKey() {
		mvKey[0] = String.valueOf(mvSecurityCode);
	}

	public void encode(ByteBuffer pBuffer) throws Exception {	
		UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);

		// Bid must be written before ask to match the order decodeInternal reads them in.
		encodeQueue(pBuffer, MsgElementSide.Bid);
		encodeQueue(pBuffer, MsgElementSide.Ask);
	}

	private void encodeQueue(ByteBuffer pBuffer, MsgElementSide pSide) {
		Map<BigInteger, Entry> lvMap = getMap(pSide);

		UtlMsgByteBuffer.putUInt32(pBuffer, lvMap.size());

		for (Entry lvEntry : lvMap.values()) {
			UtlMsgByteBuffer.putUInt64(pBuffer, lvEntry.mvOrderID);
			UtlMsgByteBuffer.putInt32(pBuffer, lvEntry.mvPrice);
			UtlMsgByteBuffer.putUInt32(pBuffer, lvEntry.mvQuantity);
			UtlMsgByteBuffer.putInt32(pBuffer, lvEntry.mvOrderBookPosition);
			UtlMsgByteBuffer.putChar(pBuffer, lvEntry.mvOrderType);
			// The three filler bytes pad each entry to its fixed size.
			UtlMsgByteBuffer.putString(pBuffer, "   ", DataLength_Filler);
		}
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {

		mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);

		decodeQueue(pBuffer, MsgElementSide.Bid);
		decodeQueue(pBuffer, MsgElementSide.Ask);

		return this;
	}

	private void decodeQueue(ByteBuffer pBuffer, MsgElementSide pSide) {
		Map<BigInteger, Entry> lvMap = getMap(pSide);

		// Clearing the map first makes a decode replace this side instead of merging into it.
		lvMap.clear();

		long lvNoEntries = UtlMsgByteBuffer.getUInt32(pBuffer);

		for (int i = 0; i < lvNoEntries; i++) {
			Entry lvEntry = new Entry();

			lvEntry.mvOrderID            = UtlMsgByteBuffer.getUInt64(pBuffer);
			lvEntry.mvPrice              = UtlMsgByteBuffer.getInt32(pBuffer);
			lvEntry.mvQuantity           = UtlMsgByteBuffer.getUInt32(pBuffer);
			lvEntry.mvOrderBookPosition  = UtlMsgByteBuffer.getInt32(pBuffer);
			lvEntry.mvOrderType          = UtlMsgByteBuffer.getChar(pBuffer);

			UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler);

			// A repeated order id in the snapshot overwrites the earlier entry, so the map can end
			// up smaller than the count read.
			lvMap.put(lvEntry.mvOrderID, lvEntry);
		}
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		// A minimal decode here does exactly the same work as a full decode.
		return decodeInternal(pMessageLength, pBuffer);
	}

	public void addOrder(MsgOmdcAddOrder pOrder) {
		Map<BigInteger, Entry> lvBook = getMap(pOrder.getSide());

		// If the order id is already on that side, the new entry replaces the old one.
		lvBook.put(pOrder.getOrderId(), new Entry(pOrder));
	}

	public void modifyOrder(MsgOmdcModifyOrder pOrder) {
		Map<BigInteger, Entry> lvBook = getMap(pOrder.getSide());

		Entry lvEntry = lvBook.get(pOrder.getOrderId());
		
		// A modify for an order id not in the book is ignored.
		if (lvEntry != null) {
			lvEntry.update(pOrder);	
		}
	}

	public void deleteOrder(MsgOmdcDeleteOrder pOrder) {
		Map<BigInteger, Entry> lvBook = getMap(pOrder.getSide());

		// Removing an id that is not present leaves the book unchanged.
		lvBook.remove(pOrder.getOrderId());
	}

	public String displayOrderBook() {
		StringBuffer lvBuffer = new StringBuffer();

		lvBuffer.append("Security Code: " + mvSecurityCode + "\r\n");

		lvBuffer.append("Ask Map : ");

		displayQueue(mvAskMap, lvBuffer);

		lvBuffer.append("Bid Map : ");

		displayQueue(mvBidMap, lvBuffer);

		lvBuffer.append("\r\n");

		return lvBuffer.toString();
	}

	/**
	 * Entries are appended back to back with no separator, and each side ends with a CRLF.
	 */
	private void displayQueue(Map<BigInteger, Entry> pMap, StringBuffer pBuffer) {
		for (Entry lvEntry : pMap.values()) {
			pBuffer.append(lvEntry.toString());       
		}

		pBuffer.append("\r\n");
	}

	@Override
	public String toString() {
		return "MsgFullOrderBook(" + getSeqNum() + ")[" +
		"SecurityCode=" + mvSecurityCode + "\n" +
		"BidMap=\n" + mvBidMap + "\n" +
		"AskMap=\n" + mvAskMap + "\n" +
		"]";
	}

	protected Map<BigInteger, Entry> getMap(MsgElementSide pSide) {
		// Any side other than Bid, null included, selects the ask map.
		return (pSide == MsgElementSide.Bid) ? mvBidMap : mvAskMap;
	}

}

/*
 * Keeps a price-depth order book for one security as two bounded lists of price, quantity and
 * order-count entries, bids and asks, with index 0 as the best level. Incoming FIX rows reach
 * update through the base class, which picks the side and then inserts, replaces or removes a
 * level by its 1-based position. The same lists are what getLength, encode and decodeInternal
 * serialize, each entry as a pipe-joined string, so those three must stay in step.
 */
package com.welnerix.mds.msg.type.fix;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBook;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.fix.MsgFIXObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.fix.element.MsgFIXDataMap;
import com.welnerix.mds.msg.type.fix.element.MsgFIXEntryType;
import com.welnerix.mds.msg.type.fix.element.MsgFIXTag;
import com.welnerix.mds.msg.type.fix.element.MsgFIXUpdateAction;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MsgFIXAggregateOrderBook extends MsgFIXBaseMessage implements IMsgBaseAggregateOrderBook {
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.AGGREGATE_ORDER_BOOK);

	/**
	 * Maximum depth per side: a New insert beyond it drops the deepest level, and
	 * getBidQueue/getAskQueue pad up to it; it is sent as an unsigned 16-bit value.
	 */
	protected int mvQueueSize;
	protected List<Entry> mvBidQueue = new LinkedList<Entry>();
	protected List<Entry> mvAskQueue = new LinkedList<Entry>();

	public MsgFIXAggregateOrderBook() {}

	public MsgFIXAggregateOrderBook(MsgExchangeID pMsgExchangeID, String pSecurityCode, int pQueueSize) {
		super(pMsgExchangeID, pSecurityCode);
		mvQueueSize = pQueueSize;
	}

	@Override
	public boolean update(MsgFIXEntryType pType, MsgFIXDataMap pDataMap, MsgFIXUpdateAction pAction) {
		// Only Bid and Ask map to a queue; any other entry type is ignored and reported as no
		// change.
		List<Entry> lvQueue = getQueue(pType);
		if (lvQueue == null) return false;

		String lvOrder = pDataMap.getDataAsString(MsgFIXTag.NumberOfOrders);
		// A "0" order count rejects the row before the action is looked at, so even a Delete
		// carrying it is ignored; a missing value (null) passes.
		if ("0".equals(lvOrder)) return false;

		// Positions arrive 1-based; lvPos may equal the size so New can append at the end, while
		// Delete and Change recheck because they need an existing index.
		int lvPos = pDataMap.getDataAsInt(MsgFIXTag.MDEntryPositionNo) - 1;
		if (lvPos < 0 || lvPos > lvQueue.size()) return false;
		if (MsgFIXUpdateAction.Delete == pAction) {
			if (lvPos >= lvQueue.size()) return false;
			lvQueue.remove(lvPos);
			return true;
		}

		String lvPrice = pDataMap.getDataAsString(MsgFIXTag.MDEntryPx);
		String lvQty = pDataMap.getDataAsString(MsgFIXTag.MDEntrySize);
		Entry lvEntry = new Entry(lvPrice, lvQty, lvOrder);

		if (MsgFIXUpdateAction.New == pAction) {
			// Inserting shifts deeper levels down. Example: depth 5 with 5 levels, New at position
			// 2 goes to index 1, size becomes 6, and the old fifth level is dropped.
			lvQueue.add(lvPos, lvEntry);
			if (lvQueue.size() > mvQueueSize) {
				lvQueue.remove(lvQueue.size()-1);
			}
			return true;
		} else if (MsgFIXUpdateAction.Change == pAction) {
			if (lvPos >= lvQueue.size()) return false;
			lvQueue.set(lvPos, lvEntry);
			return true;
		}
		return false;
	}

	protected List<Entry> getQueue(MsgFIXEntryType pType) {
		switch (pType) {
		case Bid:
			return mvBidQueue;
		case Ask:
			return mvAskQueue;
		default:
			return null;
		}
	}

	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgFIXObjectClass.FIX_AggregateOrderBook;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	@Override
	public String getSecurityCode() {
		return mvSecurityCode;
	}

	@Override
	public List<Entry> getBidQueue() {
		// Returns a new list padded with one shared empty Entry; with 2 bids and depth 5, slots 2
		// to 4 all hold that same instance.
		return formatList(mvBidQueue, new Entry(), mvQueueSize);
	}

	@Override
	public List<Entry> getAskQueue() {
		return formatList(mvAskQueue, new Entry(), mvQueueSize);
	}

	public Entry getBestBid() {
		return mvBidQueue.size() >0 ? mvBidQueue.get(0) : null;
	}

	public Entry getBestAsk() {
		return mvAskQueue.size() >0 ? mvAskQueue.get(0) : null;
	}

	@Override
	public int getLength() {
		int len = super.getLength();
		len += 2; // for mvQueueSize
		len += getQueueLength(mvBidQueue);
		len += getQueueLength(mvAskQueue);
		return len;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		super.encode(pBuffer);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvQueueSize);
		encodeQueue(pBuffer, mvBidQueue);
		encodeQueue(pBuffer, mvAskQueue);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		super.decodeInternal(pMessageLength, pBuffer);
		// Fields must be read in the order encode wrote them: depth, bid queue, ask queue;
		// decodeQueue appends to the current lists.
		mvQueueSize = UtlMsgByteBuffer.getUInt16(pBuffer);
		decodeQueue(pBuffer, mvBidQueue);
		decodeQueue(pBuffer, mvAskQueue);
		return this;
	}

	protected int getQueueLength(List<Entry> pQueue) {
		// Starts at 2 for the count prefix; each entry adds a 2-byte length prefix plus the length
		// of its "price|qty|orders" text, or only the prefix when null.
		int lvLength = 2;
		for (Entry lvEntry : pQueue) {
			lvLength += 2 + (lvEntry == null ? 0 : lvEntry.toString().length());
		}
		return lvLength;
	}

	protected void encodeQueue(ByteBuffer pBuffer, List<Entry> pQueue) {
		UtlMsgByteBuffer.putUInt16(pBuffer, pQueue.size());
		for (Entry lvEntry : pQueue) {
			UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, lvEntry == null ? null : lvEntry.toString());
		}
	}

	protected void decodeQueue(ByteBuffer pBuffer, List<Entry> pQueue) {
		int lvSize = UtlMsgByteBuffer.getUInt16(pBuffer);
		for (int i=0; i<lvSize; i++) {
			// A string that is null or does not split into three fields is added as a null entry,
			// so the count written by encodeQueue is kept.
			pQueue.add(Entry.newInstance(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer)));
		}
	}

	@Override
	public MsgFIXAggregateOrderBook clone() {
		MsgFIXAggregateOrderBook lvMsg = new MsgFIXAggregateOrderBook(mvExchangeID, mvSecurityCode, mvQueueSize);
		// The copy gets its own lists, but they hold the same Entry objects as this book.
		lvMsg.mvBidQueue.addAll(mvBidQueue);
		lvMsg.mvAskQueue.addAll(mvAskQueue);
		return lvMsg;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() +
			"[MsgExchangeID=" + mvExchangeID +
			",SecurityCode=" + mvSecurityCode +
			",BidQueue=" + Arrays.deepToString(mvBidQueue.toArray()) +
			",AskQueue=" + Arrays.deepToString(mvAskQueue.toArray());
	}

	/**
	 * One price level kept as raw FIX strings; the numeric getters parse on every call, and
	 * toString/newInstance give the wire form.
	 */
	public static class Entry implements IMsgBaseAggregateOrderBook.Entry {
		protected String mvPrice = "";
		protected String mvQuantity = "";
		protected String mvOrder = "";

		public Entry() {}

		public Entry(String pPrice, String pQuantity, String pOrder) {
			mvPrice = pPrice;
			mvQuantity = pQuantity;
			mvOrder = pOrder;
		}

		@Override
		public MsgElementDecimal getPrice() {
			return convertToDecimal(mvPrice);
		}

		@Override
		public MsgElementDecimal getQuantity() {
			return convertToDecimal(mvQuantity);
		}

		@Override
		public long getNumberOfOrders() {
			return convertToLong(mvOrder);
		}

		@Override
		public BigInteger getAggregateQuantity() {
			return null;
		}

		@Override
		public String toString() {
			return mvPrice + "|" + mvQuantity + "|" +mvOrder;
		}

		public static Entry newInstance(String pString) {
			if (pString == null) return null;
			// The -1 limit keeps trailing empty fields, so "10.5||" splits into ["10.5","",""] and
			// is accepted; any other number of parts yields null.
			String[] lvData = pString.split("\\|", -1);
			if (lvData.length != 3) {
				return null;
			}
			return new Entry(lvData[0], lvData[1], lvData[2]);
		}
	}
}

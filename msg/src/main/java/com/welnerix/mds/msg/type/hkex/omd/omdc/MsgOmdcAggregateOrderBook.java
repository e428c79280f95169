/*
 * Keeps a ten-level aggregated order book for each side of one security and turns it into, or
 * rebuilds it from, a fixed-layout snapshot. The two price queues are the shared state.
 * processAggregateOrderBookUpdate edits them by one-based price level, encode writes them out, and
 * decodeQueue fills them from a buffer. Tick queues are derived from the price queues: starting at
 * the best price, they step through the spread table for ten ticks and put a zero entry at each
 * tick with no level. decodeInternal caches the tick queues, and each update discards that cache.
 * When nothing is cached, getBidQueue and getAskQueue build a fresh list on every call without
 * storing it.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBook;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBookUpdate;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdQueue;
import com.welnerix.mds.msg.util.MdsPriceSpread;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MsgOmdcAggregateOrderBook. Aggregated order book snapshot of one security,
 * maintained from a stream of aggregate order book updates.
 */
public class MsgOmdcAggregateOrderBook extends MsgOmdBaseMessage implements IMsgBaseAggregateOrderBook {

	/**
	 * The spread table code is always encoded and decoded as a fixed two-character field.
	 */
	private static final int DataLength_SpreadTableCode = 2;

	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(
			MsgMessageType.AGGREGATE_ORDER_BOOK);

	/**
	 * Only the two-argument constructor fills this slot, through setKey. decodeInternal changes
	 * mvSecurityCode but leaves the key as it was.
	 */
	protected String[] mvKey = new String[1];

	/**
	 * These are update action codes. The switch in processAggregateOrderBookUpdate uses the same
	 * values as literals, so it does not read these constants.
	 */
	private static final short NEW = 0;
	private static final short CHANGE = 1;
	private static final short DELETE = 2;
	private static final short CLEAR = 74;

	/**
	 * Sets the levels per side: the slots in each queue array, the count written by
	 * encodePriceQueue, the number of ticks in a tick queue and the bound checked by isBookLevel.
	 */
	private static final short svBookLength = 10;
	private static final MdsPriceSpread svMdsPriceSpread = MdsPriceSpread.getInstance();

	protected long mvSecurityCode = -1;
	protected String mvSpreadTableCode = "";

	/**
	 * Slot i holds price level i+1 of the bid side, or null where that level is empty.
	 */
	protected MsgOmdQueue<MsgOmdcAggregateOrderBook.Entry> mvBidPriceQueue = new MsgOmdQueue<MsgOmdcAggregateOrderBook.Entry>(
			EntryArrayCreator.svInstance);
	protected MsgOmdQueue<MsgOmdcAggregateOrderBook.Entry> mvAskPriceQueue = new MsgOmdQueue<MsgOmdcAggregateOrderBook.Entry>(
			EntryArrayCreator.svInstance);
	/**
	 * A null tick queue means nothing is cached. decodeInternal fills both tick queues, and
	 * processAggregateOrderBookUpdate resets both to null.
	 */
	protected List<MsgOmdcAggregateOrderBook.Entry> mvBidTickQueue = null;
	protected List<MsgOmdcAggregateOrderBook.Entry> mvAskTickQueue = null;

	/**
	 * When true, a change to an empty level is stored without error. When false, updateOB throws
	 * NullPointerException.
	 */
	private boolean mvEnforceCreateMode = false;

	public MsgOmdcAggregateOrderBook() {
		super();
	}

	/** Creates ObjectClass MsgOmdcAggregateOrderBook */
	public MsgOmdcAggregateOrderBook(long pSecurityCode) {
		this(pSecurityCode, false);
	}

	/** Creates ObjectClass MsgOmdcAggregateOrderBook */
	public MsgOmdcAggregateOrderBook(long pSecurityCode, boolean pEnforceCreateMode) {
		super();
		mvSecurityCode = pSecurityCode;
		mvEnforceCreateMode = pEnforceCreateMode;
		setKey();
	}

	public void setSpreadTableCode(String pValue) {
		mvSpreadTableCode = pValue;
	}

	/**
	 * Returns the key of the message.
	 * 
	 * @return The key of the message.
	 * @see com.welnerix.mds.msg.type.MsgBaseMessage#getKey()
	 */
	@Override
	public String[] getKey() {
		return mvKey;
	}

	/**
	 * Returns the length of this message
	 * 
	 * @return The length of this message
	 * @see com.welnerix.mds.msg.type.MsgBaseMessage#getLength()
	 */
	@Override
	public int getLength() {
		// The snapshot length is fixed: 4 bytes of security code, 2 of spread table code, and for
		// each of the two sides 1 count byte plus 10 entries of 16 bytes, giving 6 + 2 × 161 =
		// 328.
		return 328;
	}

	/**
	 * Returns the type of this message.
	 * 
	 * @return the type of this message.
	 * @see com.welnerix.mds.msg.type.MsgBaseMessage#getType()
	 */
	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	/**
	 * Returns the objectClass that this Message is part of.
	 * 
	 * @return the objectClass that this Message is part of.
	 * @see com.welnerix.mds.msg.type.MsgBaseMessage#getObjectClass()
	 */
	public IMsgObjectClass getObjectClass() {
		return MsgOmdObjectClass.OMDC_AGGREGATE_ORDER_BOOK;
	}

	/**
	 * Returns Storage type 'Single'.
	 * 
	 * @return Storage type 'Single' or 'Group'
	 * 
	 * @see com.welnerix.mds.msg.type.MsgBaseMessage#getStorageType()
	 */
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	public long getSecurityCodeRaw() {
		return mvSecurityCode;
	}

	/**
	 * Returns the SecurityCode <code>SecurityCode</code>.
	 * 
	 * @return the SecurityCode.
	 */
	public String getSecurityCode() {
		return String.valueOf(mvSecurityCode);
	}

	@Override
	public List<MsgOmdcAggregateOrderBook.Entry> getBidQueue() {
		// Between updates this returns the list cached by decode. Otherwise a new list is built
		// from the price queue on each call.
		return mvBidTickQueue == null ? buildTickQueue(MsgElementSide.Bid) : mvBidTickQueue;
	}

	@Override
	public List<MsgOmdcAggregateOrderBook.Entry> getAskQueue() {
		return mvAskTickQueue == null ? buildTickQueue(MsgElementSide.Ask) : mvAskTickQueue;
	}

	public MsgOmdcAggregateOrderBook.Entry getBestBid() {
		// Reads the first level slot of the bid queue.
		return mvBidPriceQueue.get(0);
	}

	public MsgOmdcAggregateOrderBook.Entry getBestAsk() {
		return mvAskPriceQueue.get(0);
	}

	/**
	 * Sets the key (security code) for this message.
	 */
	protected void setKey() {
		mvKey[0] = String.valueOf(mvSecurityCode);
	}

	protected MsgOmdQueue<MsgOmdcAggregateOrderBook.Entry> getPriceQueue(MsgElementSide pSide) {
		return pSide == MsgElementSide.Bid ? mvBidPriceQueue : mvAskPriceQueue;
	}

	protected List<MsgOmdcAggregateOrderBook.Entry> getTickQueue(MsgElementSide pSide) {
		return pSide == MsgElementSide.Bid ? mvBidTickQueue : mvAskTickQueue;
	}

	/**
	 * Encodes this order book into a <code>ByteBuffer</code>.
	 * 
	 * @param pBuffer
	 *            the container used to encode this object
	 * @exception Exception
	 *                an underlying exception may be thrown.
	 */
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {

		// Fields are written in the same order decodeInternal reads them: security code, spread
		// table code, then the bid side and the ask side.
		UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
		UtlMsgByteBuffer.putString(pBuffer, mvSpreadTableCode, DataLength_SpreadTableCode);
		encodePriceQueue(pBuffer, MsgElementSide.Bid);
		encodePriceQueue(pBuffer, MsgElementSide.Ask);
	}

	/**
	 * Price Queue Encoding
	 */
	protected void encodePriceQueue(ByteBuffer pBuffer, MsgElementSide pSide) {
		MsgOmdQueue<MsgOmdcAggregateOrderBook.Entry> lvPriceQueue = getPriceQueue(pSide);

		// The count is always 10, so a decoder reads ten entries for each side whatever the book
		// holds.
		UtlMsgByteBuffer.putUInt8(pBuffer, svBookLength);

		for (MsgOmdcAggregateOrderBook.Entry lvEntry : lvPriceQueue.array()) {

			// An empty slot is written as zero quantity, price and orders. decodeQueue reads a
			// zero price back as an empty level.
			if (lvEntry == null) {
				UtlMsgByteBuffer.putUInt64(pBuffer, BigInteger.ZERO);
				UtlMsgByteBuffer.putInt32(pBuffer, 0);
				UtlMsgByteBuffer.putUInt32(pBuffer, 0L);
			} else {
				UtlMsgByteBuffer.putUInt64(pBuffer, lvEntry.mvAggregateQuantity);
				UtlMsgByteBuffer.putInt32(pBuffer, lvEntry.mvPrice);
				UtlMsgByteBuffer.putUInt32(pBuffer, lvEntry.mvNumberOfOrders);
			}
		}
	}

	/* ********************** TICK QUEUE generation ******************************** */

	/**
	 * TickQueue
	 */
	protected List<MsgOmdcAggregateOrderBook.Entry> buildTickQueue(MsgElementSide pSide) {

		// Holds the price of the first occupied level, which is the best price the tick list
		// starts from.
		Integer lvFirstPrice = null;
		Map<Integer, MsgOmdcAggregateOrderBook.Entry> lvPriceMap = new HashMap<Integer, MsgOmdcAggregateOrderBook.Entry>();
		MsgOmdQueue<MsgOmdcAggregateOrderBook.Entry> lvPriceQueue = getPriceQueue(pSide);

		MsgOmdcAggregateOrderBook.Entry lvEntry = null;
		for (int i = 0; i < svBookLength; i++) {
			lvEntry = lvPriceQueue.get(i); // get from Queue
			// Stops at the first empty slot, so any levels after a gap are left out of the tick
			// queue.
			if (lvEntry == null) {
				break;
			}

			if (lvFirstPrice == null) {
				lvFirstPrice = lvEntry.mvPrice;
			}
			lvPriceMap.put(lvEntry.mvPrice, lvEntry);
		}

		return buildTickQueue(pSide, lvFirstPrice, lvPriceMap);
	}

	/**
	 * TickQueue
	 */
	protected List<MsgOmdcAggregateOrderBook.Entry> buildTickQueue(MsgElementSide pSide, Integer pFirstPrice,
			Map<Integer, MsgOmdcAggregateOrderBook.Entry> pPriceMap) {

		List<MsgOmdcAggregateOrderBook.Entry> lvTickQueue = new ArrayList<MsgOmdcAggregateOrderBook.Entry>(
				MsgOmdcAggregateOrderBook.svBookLength);

		// With no best price there is nothing to step from, so an empty book gives an empty list.
		if (pFirstPrice == null) {
			return lvTickQueue;
		}

		// Steps up the spread table for the ask side and down for the bid side, which needs
		// mvSpreadTableCode to be set first.
		Integer[] lvPriceTick = getPriceSpreadTick(pSide, pFirstPrice);

		MsgOmdcAggregateOrderBook.Entry lvEntry;
		for (Integer lvPrice : lvPriceTick) {
			lvEntry = pPriceMap.get(lvPrice);
			// Suppose the bid best is 100 and the ticks down are 100, 99, 98. If only 100 and 98
			// are in the map, 99 gets a new entry with zero quantity and orders. A null tick gives
			// price 0.
			if (lvEntry == null) {
				lvEntry = new MsgOmdcAggregateOrderBook.Entry(lvPrice == null ? 0 : lvPrice, BigInteger.ZERO, 0);
			}
			lvTickQueue.add(lvEntry);
		}

		return lvTickQueue;
	}

	/***************************************************************************/
	/**
	 * Decodes this order book from a <code>ByteBuffer</code>.
	 * <b>decodeInternal</b> method.
	 * 
	 * @param pMessageLength
	 *            message length of decoded data in the byteBuffer
	 * 
	 * @param pBuffer
	 *            the container [ByteBuffer] to decode.
	 * @return this message if the decoding process if successful.
	 * @throws MsgMessageCodecException
	 *             if decoding goes wrong.
	 */
	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {

		mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvSpreadTableCode = UtlMsgByteBuffer.getString(pBuffer, DataLength_SpreadTableCode);
		// Each call fills that side's price queue and also caches the tick queue it returns.
		mvBidTickQueue = decodeQueue(pBuffer, MsgElementSide.Bid);
		mvAskTickQueue = decodeQueue(pBuffer, MsgElementSide.Ask);

		return this;
	}

	protected List<MsgOmdcAggregateOrderBook.Entry> decodeQueue(ByteBuffer pBuffer, MsgElementSide pSide) {

		MsgOmdQueue<MsgOmdcAggregateOrderBook.Entry> lvPriceQueue = getPriceQueue(pSide);
		Map<Integer, MsgOmdcAggregateOrderBook.Entry> lvPriceMap = new HashMap<Integer, MsgOmdcAggregateOrderBook.Entry>();
		MsgOmdcAggregateOrderBook.Entry lvEntry = null;
		// The count comes from the buffer and may differ from 10. Every entry it counts is read
		// from the buffer.
		short lvNoEntries = UtlMsgByteBuffer.getUInt8(pBuffer);

		Integer lvFirstPrice = null;
		for (int i = 0; i < lvNoEntries; i++) {
			lvEntry = new MsgOmdcAggregateOrderBook.Entry();
			lvEntry.mvAggregateQuantity = UtlMsgByteBuffer.getUInt64(pBuffer);
			lvEntry.mvPrice = UtlMsgByteBuffer.getInt32(pBuffer);
			lvEntry.mvNumberOfOrders = UtlMsgByteBuffer.getUInt32(pBuffer);

			// a zero price marks an empty level
			if (lvEntry.mvPrice == 0) {
				// A nulled entry clears its slot and is kept out of the price map, so it appears
				// in the tick queue only as a zero filler.
				lvEntry = null;
			} else {
				lvPriceMap.put(lvEntry.mvPrice, lvEntry);
				if (lvFirstPrice == null) {
					lvFirstPrice = lvEntry.mvPrice;
				}
			}
			// Entries past the tenth are still read, which keeps the buffer position right for the
			// ask side, but they are not stored.
			if (isBookLevel(i)) {
				lvPriceQueue.add(i, lvEntry); // assign to queue
			}
		}

		return buildTickQueue(pSide, lvFirstPrice, lvPriceMap);
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
			throws MsgMessageCodecException {

		// Reads the full body just as decodeInternal does, so the price queues and tick caches are
		// filled here too.
		return decodeInternal(pMessageLength, pBuffer);
	}

	/* ************************************* UPDATES ******************************************** */
	/**
	 * Aggregate book action.
	 */
	public void processAggregateOrderBookUpdate(MsgOmdcAggregateOrderBookUpdate pOrderBookUpdate) {
		// Drops the cached tick queues so the next getBidQueue or getAskQueue call rebuilds them
		// from the edited price queues.
		mvBidTickQueue = null;
		mvAskTickQueue = null;

		MsgOmdcAggregateOrderBookUpdate.Entry lvEntry = null;
		// Entries are applied in message order. A clear in the middle wipes both sides, including
		// levels set by earlier entries of the same update.
		for (IMsgBaseAggregateOrderBookUpdate.Entry aggregateOB : pOrderBookUpdate.mvEntries) {
			// Each entry must be this package's update Entry; any other implementation causes a
			// ClassCastException.
			lvEntry = (MsgOmdcAggregateOrderBookUpdate.Entry) aggregateOB;
			MsgElementSide side = lvEntry.getSide();

			switch (lvEntry.mvUpdateAction) {
			case 0: // New
				insertOB(side, lvEntry);
				break;
			case 1: // change
				updateOB(side, lvEntry);
				break;
			case 2: // delete
				deleteOB(side, lvEntry);
				break;
			case 74: // clear
				clearOB();
				break;// case 74
			// Unknown action codes are ignored, and processing goes on with the next entry.
			default:
				break;
			}// switch
		}// for
	}// method

	private static boolean isBookLevel(int pLevelIndex) {
		return pLevelIndex >= 0 && pLevelIndex < svBookLength;
	}

	private void insertOB(MsgElementSide pSide, MsgOmdcAggregateOrderBookUpdate.Entry pUpdateEntry) {

		// Price levels on the wire are one-based: level 1 maps to slot 0. Level 0 or any level
		// above 10 fails this check, and the entry is dropped.
		if (!isBookLevel(pUpdateEntry.mvPriceLevel - 1)) {
			return;
		}

		MsgOmdQueue<MsgOmdcAggregateOrderBook.Entry> lvPriceQueue = getPriceQueue(pSide);

		MsgOmdcAggregateOrderBook.Entry newEntry = new MsgOmdcAggregateOrderBook.Entry(pUpdateEntry.mvPrice,
				pUpdateEntry.mvAggregateQuantity, pUpdateEntry.mvNumberOfOrders);

		lvPriceQueue.add((pUpdateEntry.mvPriceLevel - 1), newEntry);
	}

	private void updateOB(MsgElementSide pSide, MsgOmdcAggregateOrderBookUpdate.Entry pUpdateEntry) {

		if (!isBookLevel(pUpdateEntry.mvPriceLevel - 1)) {
			return;
		}

		MsgOmdQueue<MsgOmdcAggregateOrderBook.Entry> lvPriceQueue = getPriceQueue(pSide);

		// The old slot is read before it is overwritten, so the check below can tell whether the
		// level was empty.
		MsgOmdcAggregateOrderBook.Entry lvPriceEntry = lvPriceQueue.get(pUpdateEntry.mvPriceLevel - 1);

		MsgOmdcAggregateOrderBook.Entry lvNewEntry = new MsgOmdcAggregateOrderBook.Entry(pUpdateEntry.mvPrice,
				pUpdateEntry.mvAggregateQuantity, pUpdateEntry.mvNumberOfOrders);

		// The new entry is stored before the empty-level check, so it stays in place even if the
		// exception is thrown. The exception also ends the loop, so later entries of the same
		// update are not applied.
		lvPriceQueue.set((pUpdateEntry.mvPriceLevel - 1), lvNewEntry);
		if (lvPriceEntry == null) {
			if (!mvEnforceCreateMode) {
				throw new NullPointerException();
			}
		}
	}

	private void deleteOB(MsgElementSide pSide, MsgOmdcAggregateOrderBookUpdate.Entry pUpdateEntry) {

		if (!isBookLevel(pUpdateEntry.mvPriceLevel - 1)) {
			return;
		}

		MsgOmdQueue<MsgOmdcAggregateOrderBook.Entry> lvPriceQueue = getPriceQueue(pSide);
		// Removes the entry at slot level−1; how later levels move is up to MsgOmdQueue.remove.
		lvPriceQueue.remove(pUpdateEntry.mvPriceLevel - 1);
	}

	private void clearOB() {
		// Both sides are cleared whatever side the clear entry names.
		getPriceQueue(MsgElementSide.Ask).clear();
		getPriceQueue(MsgElementSide.Bid).clear();
	}

	/**
	 * Returns the book length's worth of price ticks starting at pPrice, going up
	 * for the ask side and down for the bid side. Assumes the spread table code is
	 * already set.
	 */
	private Integer[] getPriceSpreadTick(MsgElementSide pSide, int pPrice) {
		// Any side other than Ask is treated as bid and steps down.
		if (pSide == MsgElementSide.Ask) {
			return svMdsPriceSpread.getPriceUpList(mvSpreadTableCode, pPrice, MsgOmdcAggregateOrderBook.svBookLength);
		}
		return svMdsPriceSpread.getPriceDownList(mvSpreadTableCode, pPrice, MsgOmdcAggregateOrderBook.svBookLength);
	}

	@Override
	public String toString() {
		// Prints the price queues, not the tick queues that getBidQueue and getAskQueue return.
		return this.getClass().getSimpleName() + "(" + this.getSeqNum() + ")[SecurityCode=" + mvSecurityCode
				+ "\nBidQueue=" + "\n" + mvBidPriceQueue + "\nAskQueue=" + "\n" + mvAskPriceQueue + "\n" + "]";
	}

	/************************** INNER Class - Entry *****************************************/
	public static class Entry implements Comparable<MsgOmdcAggregateOrderBook.Entry>,
			IMsgBaseAggregateOrderBook.Entry {

		/**
		 * An entry made with the no-argument constructor holds these defaults until decodeQueue
		 * fills it.
		 */
		protected BigInteger mvAggregateQuantity = null;
		protected int mvPrice = -1;
		protected long mvNumberOfOrders = -1;

		public Entry() {
			super();
		}

		public Entry(int pPrice, BigInteger pAggregateQuantity, long pNumberOfOrders) {
			mvAggregateQuantity = pAggregateQuantity;
			mvPrice = pPrice;
			mvNumberOfOrders = pNumberOfOrders;
		}

		@Override
		public MsgOmdcAggregateOrderBook.Entry clone() {
			// The BigInteger quantity is shared rather than copied; BigInteger is immutable, so
			// the clone cannot change through it.
			return new MsgOmdcAggregateOrderBook.Entry(mvPrice, mvAggregateQuantity, mvNumberOfOrders);
		}

		public int getPriceRaw() {
			return mvPrice;
		}

		@Override
		public BigInteger getAggregateQuantity() {
			return mvAggregateQuantity;
		}

		@Override
		public MsgElementDecimal getPrice() {
			return new MsgElementDecimal(mvPrice, 3);
		}

		@Override
		public MsgElementDecimal getQuantity() {
			// Returns null when the quantity was never set, such as an entry made with the
			// no-argument constructor that was not then decoded.
			return mvAggregateQuantity == null ? null : new MsgElementDecimal(mvAggregateQuantity);
		}

		@Override
		public long getNumberOfOrders() {
			return mvNumberOfOrders;
		}

		@Override
		public String toString() {
			return mvPrice + "," + mvAggregateQuantity + "," + mvNumberOfOrders + "\n";
		}

		@Override
		public int compareTo(MsgOmdcAggregateOrderBook.Entry o) {
			// Orders entries by raw price, ascending.
			return mvPrice - o.mvPrice;
		}

	} // Inner Class Entry

	/************************** INNER Class - to create array **************************/
	private final static class EntryArrayCreator implements MsgOmdQueue.EntryArray<MsgOmdcAggregateOrderBook.Entry> {

		static final EntryArrayCreator svInstance = new EntryArrayCreator();

		EntryArrayCreator() {
			super();
		}

		@Override
		public MsgOmdcAggregateOrderBook.Entry[] newEmptyArray() {
			// Each price queue gets an array with exactly svBookLength slots, which is what
			// encodePriceQueue iterates.
			return new MsgOmdcAggregateOrderBook.Entry[MsgOmdcAggregateOrderBook.svBookLength];
		}

	}// END Inner Class - to create array

}

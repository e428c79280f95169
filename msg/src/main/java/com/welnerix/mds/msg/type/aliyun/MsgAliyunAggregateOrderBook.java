/*
 * Carries up to ten price levels per side of an aggregated order book for one security, keyed by
 * its security code, and converts it to and from a fixed binary layout. decodeInternal reads a
 * 2-byte market ID and a 20-byte code, then for each side a 4-byte byte length followed by 20-byte
 * entries, which decodeQueue turns into BidAskEntry objects. encode writes the same layout through
 * encodeQueue, and getLength predicts its size. The bid and ask lists are shared by reference with
 * callers through the getters and the with methods.
 */
package com.welnerix.mds.msg.type.aliyun;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBook;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.aliyun.MsgAliyunObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixTag;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

public class MsgAliyunAggregateOrderBook extends MsgAliyunBaseMessage implements IMsgBaseAggregateOrderBook {

	private static int svBookSize = 10;
	/**
	 * Each entry is an 8-byte price, an 8-byte quantity and a 4-byte order count.
	 */
	private static int svEntrySize = 20;

	@Override
	public int getLength() {
		// Matches what encode writes: 2 + 20 header bytes, then per side a 4-byte length plus 20
		// bytes per entry; for 3 bids and 2 asks that is 22 + 4 + 60 + 4 + 40 = 130.
		return 2 + 20 + (4 + topBids.size() * svEntrySize) + 4 + (topAsks.size() * svEntrySize);
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgAliyunObjectClass.AggreegateOrderBook;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return new MsgMessageTypeStore(MsgMessageType.AGGREGATE_ORDER_BOOK);
	}

	@Override
	protected void setKey() {
		super.setKey(getSecurityCode());
	}

	/**
	 * Decoding appends to these lists without clearing them first, and both getters hand out these
	 * same instances.
	 */
	private LinkedList<BidAskEntry> topBids = new LinkedList<BidAskEntry>();
	private LinkedList<BidAskEntry> topAsks = new LinkedList<BidAskEntry>();

	@Override
	protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException {

		this.setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, 2)));
		this.setStockCode(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, 20)));
		// The prefix counts bytes, not entries, since encode writes the list size times
		// svEntrySize.
		int lvLengthOfBid = UtlMsgByteBuffer.getInt32(pMsgData);
		decodeQueue(pMsgData, topBids, lvLengthOfBid);
		int lvLengthOfAsk = UtlMsgByteBuffer.getInt32(pMsgData);
		decodeQueue(pMsgData, topAsks, lvLengthOfAsk);
		return this;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		// encode header
		UtlMsgByteBuffer.putString(pBuffer, getMarketID(), 2);
		UtlMsgByteBuffer.putString(pBuffer, getSecurityCode(), 20);
		UtlMsgByteBuffer.putInt32(pBuffer, topBids.size() * svEntrySize);
		// encode message content
		encodeQueue(pBuffer, topBids);
		UtlMsgByteBuffer.putInt32(pBuffer, topAsks.size() * svEntrySize);
		encodeQueue(pBuffer, topAsks);
	}

	@Override
	public List<? extends IMsgBaseAggregateOrderBook.Entry> getAskQueue() {
		return topAsks;
	}

	@Override
	public List<? extends IMsgBaseAggregateOrderBook.Entry> getBidQueue() {
		return topBids;
	}

	public void withListBids(LinkedList<BidAskEntry> p) {
		this.topBids = p;
	}

	public void withListAsks(LinkedList<BidAskEntry> p) {
		this.topAsks = p;
	}

	public static class BidAskEntry implements IMsgBaseAggregateOrderBook.Entry {
		protected long price;
		protected long qty;
		protected int numOfOrders;

		public BidAskEntry(long price, long qty, int numOfOrders) {
			this.price = price;
			this.qty = qty;
			this.numOfOrders = numOfOrders;
		}

		public long getRawPrice() {
			return this.price;
		}

		public long getRawQty() {
			return this.qty;
		}

		@Override
		public MsgElementDecimal getPrice() {
			// A raw price of -1 means no price; any other value is paired with the decimal count
			// configured for the MDEntryPx tag.
			return (price == -1) ? null : new MsgElementDecimal(price, MsgMddsFixTag.MDEntryPx.getDecimal());
		}

		@Override
		public MsgElementDecimal getQuantity() {
			// Built from qty alone, with no decimal count passed, unlike getPrice.
			return new MsgElementDecimal((long) qty);
		}

		@Override
		public BigInteger getAggregateQuantity() {
			return BigInteger.valueOf(qty);
		}

		@Override
		public long getNumberOfOrders() {
			return numOfOrders;
		}

		@Override
		public String toString() {
			return price + "|" + qty + "|" + numOfOrders;
		}

	}

	/**
	 * Reads at most svBookSize entries of svEntrySize bytes each.
	 *
	 * @param pBuffer source buffer
	 * @param pList list receiving the decoded entries
	 * @param pTotalLengthOrderBook length in bytes of the encoded entries
	 */
	protected void decodeQueue(ByteBuffer pBuffer, LinkedList<BidAskEntry> pList, int pTotalLengthOrderBook) {

		// Stops after svBookSize entries or when the byte count is used up, so a length of 60
		// yields at most three entries.
		for (int i = 0; i < svBookSize && pTotalLengthOrderBook > 0; i++, pTotalLengthOrderBook -= svEntrySize) {
			long price = UtlMsgByteBuffer.getInt64(pBuffer);
			long qty = UtlMsgByteBuffer.getInt64(pBuffer);
			int numberOfOrder = UtlMsgByteBuffer.getInt32(pBuffer);
			// entries without a price are skipped
			if (price == -1) {
				// A skipped entry still consumes its 20 bytes and one of the svBookSize slots.
				continue;
			}
			pList.add(new BidAskEntry(price, qty, numberOfOrder));
		}
		if (pTotalLengthOrderBook > 0) {
			// Skips any bytes beyond the first ten entries so the next field is read from the
			// right place; a length of 240 reads ten entries, leaves 40, then advances the
			// position by 40.
			pBuffer.position(pBuffer.position() + pTotalLengthOrderBook);
		}
	}

	protected void encodeQueue(ByteBuffer pBuffer, LinkedList<BidAskEntry> pList) throws Exception {

		for (BidAskEntry lvEntry : pList) {
			// A null entry is written as -1 in every field, which decodeQueue later drops because
			// of its -1 price.
			UtlMsgByteBuffer.putInt64(pBuffer, lvEntry == null ? -1 : lvEntry.price);
			UtlMsgByteBuffer.putInt64(pBuffer, lvEntry == null ? -1 : lvEntry.qty);
			UtlMsgByteBuffer.putInt32(pBuffer, lvEntry == null ? -1 : lvEntry.numOfOrders);
		}

	}

}

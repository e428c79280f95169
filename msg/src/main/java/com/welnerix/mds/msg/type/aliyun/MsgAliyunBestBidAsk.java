/*
 * Holds the best bid and best ask for one security, each as a price, aggregate quantity, order
 * count and decimal count plus a one-character presence flag, and converts them to and from a
 * fixed 78-byte layout. The setters and clear methods write into the two Entry objects in place
 * and set the flag from their content, and decodeInternal fills the same objects from the buffer.
 * encode and decodeInternal must keep the same field order, with encodeEntry and decodeEntry
 * mirroring each other.
 */
package com.welnerix.mds.msg.type.aliyun;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.aliyun.MsgAliyunObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgAliyunBestBidAsk extends MsgAliyunBaseMessage implements IMsgBaseBestBidAsk {

	@Override
	public int getLength() {
		// Per side: 1-byte flag, 3 filler bytes, then 8-byte quantity, 8-byte price, 4-byte order
		// count and 4-byte decimal count; with the 22-byte header this gives 22 + 28 + 28 = 78.
		return 2 + 20 + (1 + 3 + 8 + 8 + 4 + 4) + (1 + 3 + 8 + 8 + 4 + 4);
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgAliyunObjectClass.BestBidAsk;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return new MsgMessageTypeStore(MsgMessageType.BEST_BID_ASK);
	}

	@Override
	protected void setKey() {
		super.setKey(getSecurityCode());
	}

	/**
	 * Entries are mutated in place by the setters and by decoding, so getBestBid and getBestAsk
	 * return objects that change with later updates.
	 */
	protected MsgAliyunBestBidAsk.Entry mvBestBidEntry = new Entry(0, BigInteger.ZERO, 0, 0);
	protected MsgAliyunBestBidAsk.Entry mvBestAskEntry = new Entry(0, BigInteger.ZERO, 0, 0);
	protected String[] mvKey = new String[1];
	protected String mvHasBestBid = " ";
	protected String mvHasBestAsk = " ";

	@Override
	protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException {

		this.setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, 2)));
		this.setStockCode(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, 20)));
		// The flag is stored as read, untrimmed; only an exact "Y" counts as present.
		this.mvHasBestBid = UtlMsgByteBuffer.getString(pMsgData, 1);
		// The three filler bytes are read and discarded to stay aligned with the entry that
		// follows.
		UtlMsgByteBuffer.getString(pMsgData, 3);
		this.decodeEntry(pMsgData, this.mvBestBidEntry);
		this.mvHasBestAsk = UtlMsgByteBuffer.getString(pMsgData, 1);
		UtlMsgByteBuffer.getString(pMsgData, 3);
		this.decodeEntry(pMsgData, this.mvBestAskEntry);
		return this;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		// encode header
		UtlMsgByteBuffer.putString(pBuffer, getMarketID(), 2);
		UtlMsgByteBuffer.putString(pBuffer, getSecurityCode(), 20);
		UtlMsgByteBuffer.putString(pBuffer, this.mvHasBestBid, 1);
		UtlMsgByteBuffer.putString(pBuffer, "   ", 3);
		encodeEntry(pBuffer, this.mvBestBidEntry);
		UtlMsgByteBuffer.putString(pBuffer, this.mvHasBestAsk, 1);
		UtlMsgByteBuffer.putString(pBuffer, "   ", 3);
		encodeEntry(pBuffer, this.mvBestAskEntry);
	}

	public MsgAliyunBestBidAsk() {
		// Starts both sides as absent: flag "N" and all-zero entries with a decimal count of 0.
		clearBestBid();
		clearBestAsk();
		setKey();
	}

	@Override
	public boolean getHasBestBid() {
		return "Y".equals(this.mvHasBestBid);
	}

	@Override
	public boolean getHasBestAsk() {
		return "Y".equals(this.mvHasBestAsk);
	}

	@Override
	public Entry getBestBid() {
		return this.mvBestBidEntry;
	}

	@Override
	public Entry getBestAsk() {
		return this.mvBestAskEntry;
	}

	private void encodeEntry(ByteBuffer pBuffer, Entry pEntry) {
		// The quantity goes out as unsigned 64-bit and the order count as unsigned 32-bit,
		// matching the unsigned reads in decodeEntry.
		UtlMsgByteBuffer.putUInt64(pBuffer, pEntry.mvAggregateQuantity);
		UtlMsgByteBuffer.putInt64(pBuffer, pEntry.mvPrice);
		UtlMsgByteBuffer.putUInt32(pBuffer, pEntry.mvNumberOfOrders);
		UtlMsgByteBuffer.putInt32(pBuffer, pEntry.mvDecimal);
	}

	private void decodeEntry(ByteBuffer pBuffer, Entry pEntry) {
		pEntry.mvAggregateQuantity = UtlMsgByteBuffer.getUInt64(pBuffer);
		pEntry.mvPrice = UtlMsgByteBuffer.getInt64(pBuffer);
		pEntry.mvNumberOfOrders = UtlMsgByteBuffer.getUInt32(pBuffer);
		pEntry.mvDecimal = UtlMsgByteBuffer.getInt32(pBuffer);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(this.getClass().getSimpleName());
		sb.append("[");
		sb.append("SecurityCode=").append(getSecurityCode()).append(",");
		sb.append("HasBestBid=").append(this.mvHasBestBid).append(",");
		sb.append("BestBidEntry=").append(this.mvBestBidEntry).append(",");
		sb.append("HasBestAsk=").append(this.mvHasBestAsk).append(",");
		sb.append("BestAskEntry=").append(this.mvBestAskEntry);
		sb.append("]");
		return sb.toString();
	}

	public void clearBestBid() {
		this.mvHasBestBid = "N";
		setEntry(this.mvBestBidEntry, 0, BigInteger.ZERO, 0, 0);
	}

	public void clearBestAsk() {
		this.mvHasBestAsk = "N";
		setEntry(this.mvBestAskEntry, 0, BigInteger.ZERO, 0, 0);
	}

	public void setBestBid(long pPrice, BigInteger pAggregateQuantity, long pNumberOfOrders, int pDecimal) {
		setEntry(this.mvBestBidEntry, pPrice, pAggregateQuantity, pNumberOfOrders, pDecimal);
		// The flag follows the content: setBestBid(0, BigInteger.ZERO, 0, 2) leaves it "N" because
		// isNull ignores the decimal count, while any nonzero price, quantity or order count sets
		// "Y".
		this.mvHasBestBid = this.mvBestBidEntry.isNull() ? "N" : "Y";
	}

	public void setBestAsk(long pPrice, BigInteger pAggregateQuantity, long pNumberOfOrders, int pDecimal) {
		setEntry(this.mvBestAskEntry, pPrice, pAggregateQuantity, pNumberOfOrders, pDecimal);
		this.mvHasBestAsk = this.mvBestAskEntry.isNull() ? "N" : "Y";
	}

	private void setEntry(Entry pEntry, long pPrice, BigInteger pAggregateQuantity, long pNumberOfOrders, int pDecimal) {
		pEntry.mvPrice = pPrice;
		pEntry.mvAggregateQuantity = pAggregateQuantity;
		pEntry.mvNumberOfOrders = pNumberOfOrders;
		pEntry.mvDecimal = pDecimal;
	}

	/**
	 * Non-static inner class, so each Entry is tied to an enclosing MsgAliyunBestBidAsk instance.
	 */
	public class Entry implements IMsgBaseBestBidAsk.Entry {
		private BigInteger mvAggregateQuantity = null;
		private long mvPrice = -1;
		public long mvNumberOfOrders = -1;
		/**
		 * Default decimal count for the no-argument constructor; the owner's own entries are
		 * created with 0 instead.
		 */
		public int mvDecimal = 4;

		public Entry() {

		}

		public Entry(int pPrice, BigInteger pAggregateQuantity, long pNumberOfOrders, int pDecimal) {
			mvAggregateQuantity = pAggregateQuantity;
			mvPrice = pPrice;
			mvNumberOfOrders = pNumberOfOrders;
			mvDecimal = pDecimal;
		}

		public boolean isNull() {
			// Counts as empty only when quantity, price and order count are all zero; mvDecimal
			// plays no part.
			return (mvAggregateQuantity.equals(BigInteger.ZERO)) && mvPrice == 0 && mvNumberOfOrders == 0;
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof Entry)) {
				return false;
			}
			Entry lvEntry = (Entry) obj;
			// Compares price, quantity and order count only, so entries differing just in decimal
			// count are equal.
			return (mvPrice == lvEntry.mvPrice) && (mvAggregateQuantity.equals(lvEntry.mvAggregateQuantity)) && (mvNumberOfOrders == lvEntry.mvNumberOfOrders);
		}

		@Override
		public BigInteger getAggregateQuantity() {
			return mvAggregateQuantity;
		}

		@Override
		public MsgElementDecimal getPrice() {
			// Pairs the raw price with its decimal count rather than scaling it here.
			return new MsgElementDecimal(mvPrice, mvDecimal);
		}

		@Override
		public MsgElementDecimal getQuantity() {
			return mvAggregateQuantity == null ? null : new MsgElementDecimal(mvAggregateQuantity);
		}

		@Override
		public long getNumberOfOrders() {
			return mvNumberOfOrders;
		}

		@Override
		public String toString() {
			return mvPrice + "," + mvAggregateQuantity + "," + mvNumberOfOrders;
		}

	}

}

/*
 * Holds the top bid and ask level for one security as two optional entries. FIX rows passed to
 * update are never applied, because it always returns false; the entries change only through
 * setBestBid and setBestAsk, which copy a level from MsgFIXAggregateOrderBook and report whether
 * it differed from the stored one. Both entries are serialized after the base header as
 * pipe-joined strings, with null written for a missing side, and decodeInternal reads them back in
 * that order.
 */
package com.welnerix.mds.msg.type.fix;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.fix.MsgFIXObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.fix.element.MsgFIXDataMap;
import com.welnerix.mds.msg.type.fix.element.MsgFIXEntryType;
import com.welnerix.mds.msg.type.fix.element.MsgFIXUpdateAction;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgFIXBestBidAsk extends MsgFIXBaseMessage implements IMsgBaseBestBidAsk {
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.BEST_BID_ASK);

	/**
	 * Null means no best bid was set or decoded; getHasBestBid also treats an entry with empty
	 * price or quantity as absent.
	 */
	protected Entry mvBestBidEntry = null;
	protected Entry mvBestAskEntry = null;

	public MsgFIXBestBidAsk() {}

	public MsgFIXBestBidAsk(MsgExchangeID pMsgExchangeID, String pSecurityCode) {
		super(pMsgExchangeID, pSecurityCode);
	}

	@Override
	public boolean update(MsgFIXEntryType pType, MsgFIXDataMap pDataMap, MsgFIXUpdateAction pAction) {
		// Always false, so update(List) in the base class never changes this message or its time.
		return false;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgFIXObjectClass.FIX_BestBidAsk;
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
	public boolean getHasBestBid() {
		return mvBestBidEntry != null && !mvBestBidEntry.isEmpty();
	}

	@Override
	public boolean getHasBestAsk() {
		return mvBestAskEntry != null && !mvBestAskEntry.isEmpty();
	}

	@Override
	public Entry getBestBid() {
		return mvBestBidEntry;
	}

	@Override
	public Entry getBestAsk() {
		return mvBestAskEntry;
	}

	public boolean setBestBid(MsgFIXAggregateOrderBook.Entry pEntry) {
		if (pEntry == null) return false;
		// Copies the three strings into this class's own Entry type, reading fields that are
		// protected but visible within the package.
		Entry lvEntry = new Entry(pEntry.mvPrice, pEntry.mvQuantity, pEntry.mvOrder);
		// A level equal to the stored one returns false and keeps the old object, so the result
		// tells the caller whether the best bid changed.
		if (mvBestBidEntry != null && mvBestBidEntry.equal(lvEntry)) {
			return false;
		}
		mvBestBidEntry = lvEntry;
		return true;
	}

	public boolean setBestAsk(MsgFIXAggregateOrderBook.Entry pEntry) {
		if (pEntry == null) return false;
		Entry lvEntry = new Entry(pEntry.mvPrice, pEntry.mvQuantity, pEntry.mvOrder);
		if (mvBestAskEntry != null && mvBestAskEntry.equal(lvEntry)) {
			return false;
		}
		 mvBestAskEntry = lvEntry;
		 return true;
	}

	@Override
	public MsgFIXBestBidAsk clone() {
		MsgFIXBestBidAsk lvMsg = new MsgFIXBestBidAsk(mvExchangeID, mvSecurityCode);
		// The copy and this message share the same Entry objects.
		lvMsg.mvBestBidEntry = mvBestBidEntry;
		lvMsg.mvBestAskEntry = mvBestAskEntry;
		return lvMsg;
	}

	@Override
	public int getLength() {
		int len = super.getLength();
		// Same layout as the base header: a 2-byte length prefix per string plus its text,
		// counting only the prefix for a missing entry.
		len += 2 + (mvBestBidEntry == null ? 0 : mvBestBidEntry.toString().length());
		len += 2 + (mvBestAskEntry == null ? 0 : mvBestAskEntry.toString().length());
		return len;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		super.encode(pBuffer);
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvBestBidEntry == null ? null : mvBestBidEntry.toString());
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvBestAskEntry == null ? null : mvBestAskEntry.toString());
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		super.decodeInternal(pMessageLength, pBuffer);
		// A null or malformed string decodes to a null entry, so a side that was missing when
		// encoded comes back missing.
		mvBestBidEntry = Entry.newInstance(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
		mvBestAskEntry = Entry.newInstance(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		// Minimal decode is the full decode, header and both entries.
		return decodeInternal(pMessageLength, pBuffer);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() +
			"[SecurityCode=" + mvSecurityCode +
			",HasBestBid=" + getHasBestBid() +
			",BestBidEntry=" + mvBestBidEntry +
			",HasBestAsk=" + getHasBestAsk() +
			",BestAskEntry=" + mvBestAskEntry + "]";
	}

	public static class Entry implements IMsgBaseBestBidAsk.Entry {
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

		/**
		 * Compares all three strings, so a level whose order count alone changed is not equal;
		 * setBestBid and setBestAsk rely on this to detect a change.
		 */
		public boolean equal(Entry pEntry) {
			return mvPrice.equals(pEntry.mvPrice) &&
					mvQuantity.equals(pEntry.mvQuantity) &&
					mvOrder.equals(pEntry.mvOrder);
		}

		/**
		 * Empty when MdsMsgUtil.isNullStr is true for price or quantity; the order count is not
		 * checked.
		 */
		public boolean isEmpty() {
			return MdsMsgUtil.isNullStr(mvPrice) ||  MdsMsgUtil.isNullStr(mvQuantity);
		}

		public static Entry newInstance(String pString) {
			if (pString == null) return null;
			// As in the order-book Entry, -1 keeps trailing empty fields, so "10.5|200|" still has
			// three parts; any other part count gives null.
			String[] lvData = pString.split("\\|", -1);
			if (lvData.length != 3) {
				return null;
			}
			return new Entry(lvData[0], lvData[1], lvData[2]);
		}
	}
}

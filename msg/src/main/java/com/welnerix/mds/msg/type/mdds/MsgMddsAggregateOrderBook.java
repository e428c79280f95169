/*
 * Presents the inherited topBids and topAsks arrays as an aggregate order book through
 * IMsgBaseAggregateOrderBook. Each non-null level becomes a BidAskEntry whose quantity is a
 * decimal. Queues are rebuilt on every call. A message is valid only on board G1 or G3, and only
 * when the parent's check also passes.
 */
package com.welnerix.mds.msg.type.mdds;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBook;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MsgMddsAggregateOrderBook extends MsgMddsBaseAggregateOrderBook implements IMsgBaseAggregateOrderBook {

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMddsObjectClass.AggregateOrderBook;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return new MsgMessageTypeStore(MsgMessageType.AGGREGATE_ORDER_BOOK);
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	@Override
	public String getSecurityCode() {
		return mvTickerCode;
	}

	@Override
	public List<? extends Entry> getAskQueue() {
		return convertEntry(topAsks);
	}

	@Override
	public List<? extends Entry> getBidQueue() {
		return convertEntry(topBids);
	}

	/**
	 * Keeps array order but drops null slots, so positions close up: [a, null, c] becomes [a, c].
	 * Unlike the odd-lot map, a list index here need not match the array index.
	 */
	private List<Entry> convertEntry(BaseMddsBidAskEntry[] pArrEntry) {
		List<Entry> lstEntry = new ArrayList<Entry>();
		for (int i = 0; i < pArrEntry.length; i++) {
			if (pArrEntry[i] != null) {
				lstEntry.add(new BidAskEntry(pArrEntry[i]));
			}
		}
		return lstEntry;
	}

	public static class BidAskEntry extends BaseMddsBidAskEntry implements Entry {
		public BidAskEntry(BaseMddsBidAskEntry pEntry) {
			super(pEntry.price, pEntry.qty, pEntry.numOfOrders);
		}

		public BidAskEntry(long pPrice, long pQty, long pNumOfOrders) {
			super(pPrice, pQty, pNumOfOrders);
		}

		@Override
		public MsgElementDecimal getQuantity() {
			// Wraps the copied qty field as a decimal, where the odd-lot entry returns a Long.
			return new MsgElementDecimal(qty);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[MarketID=" + getMarketID() + ", Symbol=" + mvTickerCode
				+ ", Bids=" + Arrays.toString(topBids) + ", Asks=" + Arrays.toString(topAsks) + "]";
	}

	@Override
	public boolean isValid() {
		// Either board passes the first test. For any other board, super.isValid is never called.
		return ("G1".equals(getBoardID()) || "G3".equals(getBoardID())) && super.isValid();
	}
}

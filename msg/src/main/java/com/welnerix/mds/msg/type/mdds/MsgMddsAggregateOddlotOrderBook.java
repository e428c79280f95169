/*
 * Presents the aggregate book held in the inherited topBids and topAsks arrays as an odd-lot book
 * through IMsgBaseOddLotOrderBook. Each queue call builds a fresh map keyed by array position and
 * wraps each non-null level in an OddlotBidAskEntry, which carries no order or broker ID. Only
 * messages on board G4 that also pass the parent's check are valid.
 */
package com.welnerix.mds.msg.type.mdds;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseOddLotOrderBook;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MsgMddsAggregateOddlotOrderBook extends MsgMddsBaseAggregateOrderBook implements IMsgBaseOddLotOrderBook {

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMddsObjectClass.AggregateOddlotOrderBook;
	}

	@Override
	public MsgMessageTypeStore getType() {
		// Builds a new ODD_LOT_ORDER_BOOK store on each call rather than sharing one.
		return new MsgMessageTypeStore(MsgMessageType.ODD_LOT_ORDER_BOOK);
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
	public Map<BigInteger, Entry> getAskQueue() {
		return convertArrayToMap(topAsks);
	}

	@Override
	public Map<BigInteger, Entry> getBidQueue() {
		return convertArrayToMap(topBids);
	}

	/**
	 * Keys keep the original array index, and null slots are skipped, so keys can have gaps: bids
	 * [a, null, c] give {0: a, 2: c}. The map is rebuilt on each call, so changes to it never
	 * reach the arrays.
	 */
	private Map<BigInteger, Entry> convertArrayToMap(BaseMddsBidAskEntry[] pArrEntry) {
		Map<BigInteger, Entry> mvBidMap = new HashMap<BigInteger, Entry>(pArrEntry.length);
		for (int i = 0; i < pArrEntry.length; i++) {
			if (pArrEntry[i] != null) {
				mvBidMap.put(BigInteger.valueOf(i),  new OddlotBidAskEntry(pArrEntry[i]));
			}
		}
		return mvBidMap;
	}

	public static class OddlotBidAskEntry extends BaseMddsBidAskEntry implements Entry {
		/**
		 * Copies price, quantity and order count from the source level, so the entry shares no
		 * state with the array.
		 */
		public OddlotBidAskEntry(BaseMddsBidAskEntry pEntry) {
			super(pEntry.price, pEntry.qty, pEntry.numOfOrders);
		}

		public OddlotBidAskEntry(long pPrice, long pQty, long pNumOfOrders) {
			super(pPrice, pQty, pNumOfOrders);
		}

		@Override
		public Long getQuantity() {
			return getQty();
		}

		@Override
		public BigInteger getOrderID() {
			return null;
		}

		@Override
		public Integer getBrokerID() {
			return null;
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[MarketID=" + getMarketID() + ", Symbol=" + mvTickerCode
				+ ", Bids=" + Arrays.toString(topBids) + ", Asks=" + Arrays.toString(topAsks) + "]";
	}

	@Override
	public boolean isValid() {
		// The board test runs first, so super.isValid is consulted only for G4 messages.
		return "G4".equals(getBoardID()) && super.isValid();
	}
}

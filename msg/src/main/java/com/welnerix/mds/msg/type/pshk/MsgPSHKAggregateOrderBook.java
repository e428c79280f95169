/*
 * Builds five-level ask and bid ladders from a decoded field map. After the base class decodes a
 * message, it calls initData, which fills topAsks and topBids through updateQueue. updateQueue
 * reads the side's level-1 price, turns it into an integer with three implied decimals, and asks
 * MdsPriceSpread for consecutive tick prices: upward for asks, downward for bids. Each level then
 * pairs its derived price with its OrderShare and OrderQty fields in createEntry. getAskQueue and
 * getBidQueue expose the two arrays as fixed-size lists backed by them.
 */
package com.welnerix.mds.msg.type.pshk;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBook;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.objectclass.pshk.MsgPSHKObjectClass;
import com.welnerix.mds.msg.util.MdsPriceSpread;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

public class MsgPSHKAggregateOrderBook extends MsgPSHKBaseMessage implements IMsgBaseAggregateOrderBook {

	@Override
	protected MsgMessageType getMsgType() {
		return MsgMessageType.AGGREGATE_ORDER_BOOK;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgPSHKObjectClass.PSHK_AGGREGATEORDERBOOK;
	}

	@Override
	public MsgMessageTypeStore getType() {
		// Returns a fresh store holding only AGGREGATE_ORDER_BOOK rather than the inherited
		// mvTypeStore, so types added by setKey do not show up here.
		return new MsgMessageTypeStore(MsgMessageType.AGGREGATE_ORDER_BOOK);
	}

	@Override
	public MsgPSHKBaseMessage newInstance() {
		return new MsgPSHKAggregateOrderBook();
	}

	/**
	 * Book depth, read when each instance sizes its arrays. Levels are looked up by name, so a
	 * depth above the ten numbered levels in Field makes Field.valueOf throw
	 * IllegalArgumentException.
	 */
	private static int svBookSize = 5;
	/**
	 * Spread table code passed to MdsPriceSpread on every lookup in setPriceSpread.
	 */
	private static String svSpreadTableCode = "01";
	private BidAskEntry[] topAsks = new BidAskEntry[svBookSize];
	private BidAskEntry[] topBids = new BidAskEntry[svBookSize];
	
	@Override
	protected void initData() {
		updateQueue(topAsks, MsgElementSide.Ask);
		updateQueue(topBids, MsgElementSide.Bid);
	}

	/**
	 * Fills every one of the svBookSize slots, so no slot stays null after decode. Field names are
	 * built from the side's string form plus a suffix (Ask with Price1 gives AskPrice1), so that
	 * form must match the Bid/Ask prefix of the Field constants.
	 */
	protected void updateQueue(BidAskEntry[] pQueue, MsgElementSide side) {
		
		BigDecimal bestPrice = mvFieldMap.getDataAsBigDecimal(Field.valueOf(side + "Price1"));
		//No price
		if (bestPrice == null){
			for (int i = 0; i < svBookSize; i++) {
				pQueue[i] = new BidAskEntry(0, 0, 0);
			}
			return;
		}
		
		// Only the best price is read from the message; levels 2 to 5 take their prices from the
		// spread table, not from the numbered Price fields.
		Integer[] spread = setPriceSpread(bestPrice, side);
		for (int i = 0; i < svBookSize; i++) {
			int idx = i + 1;
			Integer price;
			// A null spread list gives each level a null price, which createEntry turns into an
			// all-zero entry.
			if (spread == null){
				price = null;
			} else {
				price = spread[i];
			}
			pQueue[i] = createEntry(price, Field.valueOf(side + "OrderShare" + idx),
					Field.valueOf(side + "OrderQty" + idx));
		}
	}
	
	/**
	 * If the price or either numeric field is missing or empty, the whole level becomes all zeros
	 * rather than a partial entry.
	 */
	protected BidAskEntry createEntry(Integer price, Field shareField, Field qtyField) {
		Long share = mvFieldMap.getDataAsLong(shareField);
		Long qty = mvFieldMap.getDataAsLong(qtyField);
		if (price == null || share == null || qty == null){
			return new BidAskEntry(0, 0, 0);  
		} else {
			return new BidAskEntry(price, share, qty);
		}
	}
	
	protected Integer[] setPriceSpread(BigDecimal bestPrice, MsgElementSide side){
		if (bestPrice == null){
			return null;
		}
		// prices are handled as integers with 3 implied decimal places
		int bestPriceAsInt = bestPrice.movePointRight(3).intValue();
		return side == MsgElementSide.Ask ? MdsPriceSpread.getInstance().getPriceUpList(svSpreadTableCode,
				bestPriceAsInt, svBookSize) : MdsPriceSpread.getInstance().getPriceDownList(
				svSpreadTableCode, bestPriceAsInt, svBookSize);
	}

	@Override
	public String getSecurityCode() {
		return mvFieldMap.get(MsgPSHKBaseMessage.Field.StockCode);
	}

	/**
	 * Arrays.asList writes through to topAsks on set, and add or remove throws
	 * UnsupportedOperationException.
	 */
	@Override
	public List<? extends Entry> getAskQueue() {
		return Arrays.asList(topAsks);
	}

	@Override
	public List<? extends Entry> getBidQueue() {
		return Arrays.asList(topBids);
	}
	
	/**
	 * The price is held with three implied decimals, so getPrice rebuilds it with scale 3; a value
	 * of -1 in price or qty makes the matching getter return null.
	 */
	public static class BidAskEntry implements Entry {
		protected long price;
		protected long qty;
		protected long numOfOrdersShare;
		
		public  BidAskEntry(long price, long qty, long numOfOrdersShare){
			this.price = price;
			this.qty = qty;
			this.numOfOrdersShare = numOfOrdersShare;
		}

		@Override
		public MsgElementDecimal getPrice() {
			return price == -1 ? null : new MsgElementDecimal(price, 3);
		}

		@Override
		public MsgElementDecimal getQuantity() {
			return qty == -1 ? null : new MsgElementDecimal(qty);
		}

		@Override
		public BigInteger getAggregateQuantity() {
			return BigInteger.valueOf(qty);
		}

		@Override
		public long getNumberOfOrders() {
			return numOfOrdersShare;
		}
		
		@Override
		public String toString(){
			return price + "|" + qty + "|" + numOfOrdersShare;
		}
	}
}

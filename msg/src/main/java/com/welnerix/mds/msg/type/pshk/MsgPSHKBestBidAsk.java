/*
 * Exposes the level-1 ask and bid of a decoded message. initData, called by the base decode, reads
 * each side's level-1 price, order-share and quantity fields through createEntry and keeps the
 * results. A side missing any of them has no entry, which getHasBestAsk and getHasBestBid report.
 */
package com.welnerix.mds.msg.type.pshk;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.objectclass.pshk.MsgPSHKObjectClass;

import java.math.BigDecimal;
import java.math.BigInteger;

public class MsgPSHKBestBidAsk extends MsgPSHKBaseMessage implements IMsgBaseBestBidAsk {
	@Override
	protected MsgMessageType getMsgType() {
		return MsgMessageType.BEST_BID_ASK;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgPSHKObjectClass.PSHK_BESTBIDASK;
	}

	@Override
	public MsgMessageTypeStore getType() {
		// Returns a fresh store holding only BEST_BID_ASK, independent of mvTypeStore.
		return new MsgMessageTypeStore(MsgMessageType.BEST_BID_ASK);
	}

	@Override
	public MsgPSHKBaseMessage newInstance() {
		return new MsgPSHKBestBidAsk();
	}

	private BidAskEntry mvBestAsk;
	private BidAskEntry mvBestBid;

	@Override
	protected void initData() {
		mvBestAsk = createEntry(Field.AskPrice1, Field.AskOrderShare1, Field.AskOrderQty1);
		mvBestBid = createEntry(Field.BidPrice1, Field.BidOrderShare1, Field.BidOrderQty1);
	}

	/**
	 * Returns null rather than a zero entry when any field is missing or empty. The price keeps
	 * three implied decimals and drops extra digits, so 98.7654 becomes 98765.
	 */
	protected BidAskEntry createEntry(Field priceField, Field shareField, Field qtyField) {
		BigDecimal price = mvFieldMap.getDataAsBigDecimal(priceField);
		Long share = mvFieldMap.getDataAsLong(shareField);
		Long qty = mvFieldMap.getDataAsLong(qtyField);
		if (price == null || share == null || qty == null) {
			return null;
		} else {
			return new BidAskEntry(price.movePointRight(3).intValue(), share, qty);

		}
	}

	@Override
	public String getSecurityCode() {
		return mvFieldMap.get(Field.StockCode);
	}

	/**
	 * May be null when the ask side was incomplete; getHasBestAsk tells the two cases apart.
	 */
	@Override
	public Entry getBestAsk() {
		return mvBestAsk;
	}

	@Override
	public Entry getBestBid() {
		return mvBestBid;
	}
	
	@Override
	public boolean getHasBestAsk(){
		return mvBestAsk != null;
	}
	
	@Override
	public boolean getHasBestBid(){
		return mvBestBid != null;
	}

	/**
	 * The price carries three implied decimals, and -1 in price or qty makes the matching getter
	 * return null.
	 */
	public static class BidAskEntry implements Entry {
		protected long price;
		protected long qty;
		protected long numOfOrders;

		public BidAskEntry(long price, long qty, long numOfOrders) {
			this.price = price;
			this.qty = qty;
			this.numOfOrders = numOfOrders;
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
			return numOfOrders;
		}

		@Override
		public String toString() {
			return price + "|" + qty + "|" + numOfOrders;
		}
	}
}

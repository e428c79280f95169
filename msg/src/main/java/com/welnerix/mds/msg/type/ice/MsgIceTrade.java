/*
 * Presents one ICE trade tick through the common trade interface, reading each field from the base
 * class data map via the IceDataServiceDataMapper singleton. Trades are keyed by TRADE.UNIQUE.ID
 * and declare List storage. Deal type and trade type depend on a global flag in MsgIceConfig, the
 * exchange ID and two trade-condition tags. Cancel and amend flags are always false, and there is
 * no order ID.
 */
package com.welnerix.mds.msg.type.ice;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTrade;
import com.welnerix.mds.msg.element.MsgElementDealType;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementMsgTrade;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.objectclass.ice.MsgIceObjectClass;

import java.math.BigInteger;
import java.util.Date;
import java.util.Map;

public class MsgIceTrade extends MsgIceBaseMessage implements IMsgBaseTrade {

	/**
	 * Constructor
	 */
	public MsgIceTrade() {
		super();
	}

	/**
	 * Constructor
	 * @param pDataMap
	 */
	public MsgIceTrade(Map<String, Object> pDataMap) {
		super(pDataMap);
	}

	/**
	 * Single key tag, returned through getKeyField. getID reads the same tag to build the trade
	 * ID.
	 */
	private static final String[] keyField = new String[] { "TRADE.UNIQUE.ID" };
	public static final String[] msgTagID = new String[] { "SYMBOL.EXCH.TICKER", "ENUM.SRC.ID", "TRADE.UNIQUE.ID", "TRADE.PRICE", "TRADE.SIZE", "TRADE.DATETIME", "AGGRESSOR.SIDE", "CURRENCY.STRING", "FRACTIONAL.IND", "FRACTIONAL.IND", "TRADE.COND_1", "TRADE.COND_2" };

	@Override
	protected String[] getKeyField() {
		return keyField;
	}

	/**
	 * One TRADE type store, shared by all instances. MsgIceTradeLog hides it with a store of its
	 * own.
	 */
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.TRADE);

	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public int getStorageListSize() {
		return 20;
	}

	@Override
	public int getStorageListLimitSize() {
		return 5;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.List;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgIceObjectClass.ICE_TRADE;
	}

	@Override
	protected String[] getMsgTagID() {
		return msgTagID;
	}

	@Override
	protected void initWithInputMap(Map<String, Object> pDataMap) {
		super.initWithInputMap(pDataMap);
	}

	@Override
	public BigInteger getID() {
		// Null is passed as the fallback, so a trade without a unique ID yields a null ID rather
		// than zero.
		Long tradeID = IceDataServiceDataMapper.getInstance().getLong("TRADE.UNIQUE.ID", mvDataMap, null);
		if (tradeID == null)
			return null;
		return BigInteger.valueOf(tradeID);
	}

	@Override
	public MsgElementDecimal getPrice() {
		Double price = IceDataServiceDataMapper.getInstance().getDouble("TRADE.PRICE", mvDataMap, null);
		if (price == null)
			return null;
		// Same conversion path as the statistics prices: the raw price goes to its display form,
		// and its double value is wrapped as a decimal.
		return new MsgElementDecimal(convertPriceToDisplayPriceTTL(price).doubleValue());
	}

	@Override
	public BigInteger getQuantity() {
		Long qty = IceDataServiceDataMapper.getInstance().getLong("TRADE.SIZE", mvDataMap, null);
		if (qty == null)
			return null;
		return BigInteger.valueOf(qty);
	}

	@Override
	public Date getTradeTime() {
		// Passes null as the fallback, so the trade time can be null and callers must allow for
		// that.
		Date tradeDateTime = IceDataServiceDataMapper.getInstance().getDatetime("TRADE.DATETIME", mvDataMap, null);
		return tradeDateTime;
	}

	@Override
	public MsgElementSide getTradeDirection() {
		// The 3 fallback keeps the Long non-null, so intValue cannot fail, and it lands in the
		// default branch as Unknown. The values 0, 1 and 2 map to both sides, bid and ask in turn.
		int lvAggressorSide = IceDataServiceDataMapper.getInstance().getLong("AGGRESSOR.SIDE", mvDataMap, 3L).intValue();
		switch (lvAggressorSide) {
		case 0:
			return MsgElementSide.BidAndAsk;
		case 1:
			return MsgElementSide.Bid;
		case 2:
			return MsgElementSide.Ask;
		default:
			return MsgElementSide.Unknown;
		}
	}

	@Override
	public Boolean getTrdCancelFlag() {
		return false;
	}

	@Override
	public Boolean getTrdAmendFlag() {
		return false;
	}

	@Override
	public MsgElementDealType getDealType() {
		// With the flag off, every exchange gets None. With it on, the five futures exchanges, HK
		// and SGX each yield Printable when their own condition tag matches and null when it does
		// not, and any other exchange breaks out to None. For example, a CME trade without COND_1
		// reads 999, fails the test for 0 and returns null.
		if (MsgIceConfig.enableTradeTypeInMessage) {
			// The 999 fallback means an absent condition never equals a tested value. It also
			// keeps the Long non-null for the == tests below, which unbox it.
			Long lvTradeCond_1 = IceDataServiceDataMapper.getInstance().getLong("TRADE.COND_1", mvDataMap, 999L);
			Long lvTradeCond_2 = IceDataServiceDataMapper.getInstance().getLong("TRADE.COND_2", mvDataMap, 999L);

			MsgExchangeID lvExchangeID = getExchangeID();
			switch (lvExchangeID) {
			case BMD:
			case COMEX:
			case NYMEX:
			case CBOT:
			case CME:
				return lvTradeCond_1 == 0 ? MsgElementDealType.Printable : null;
			case HK:
				return lvTradeCond_2 == 1 ? MsgElementDealType.Printable : null;
			case SGX:
				return lvTradeCond_1 == 2 ? MsgElementDealType.Printable : null;
			default:
				break;
			}
		}
		return MsgElementDealType.None;
	}

	@Override
	public MsgElementMsgTrade getTrdType() {
		// Uses the same exchange and condition tests as getDealType. A match gives
		// AutoMatchNormal, a miss on a listed exchange gives null, and Unknown comes back when the
		// flag is off or the exchange is not listed. Keep the two methods in step when changing
		// either one.
		if (MsgIceConfig.enableTradeTypeInMessage) {
			Long lvTradeCond_1 = IceDataServiceDataMapper.getInstance().getLong("TRADE.COND_1", mvDataMap, 999L);
			Long lvTradeCond_2 = IceDataServiceDataMapper.getInstance().getLong("TRADE.COND_2", mvDataMap, 999L);

			MsgExchangeID lvExchangeID = getExchangeID();
			switch (lvExchangeID) {
			case BMD:
			case COMEX:
			case NYMEX:
			case CBOT:
			case CME:
				return lvTradeCond_1 == 0 ? MsgElementMsgTrade.AutoMatchNormal : null;
			case HK:
				return lvTradeCond_2 == 1 ? MsgElementMsgTrade.AutoMatchNormal : null;
			case SGX:
				return lvTradeCond_1 == 2 ? MsgElementMsgTrade.AutoMatchNormal : null;
			default:
				break;
			}
		}
		return MsgElementMsgTrade.Unknown;
	}

	@Override
	public BigInteger getOrderID() {
		return null;
	}

	@Override
	public MsgElementDecimal getQty() {
		// Reuses getQuantity, so a missing TRADE.SIZE gives null here too; otherwise the
		// BigInteger is wrapped as a decimal.
		BigInteger qty = getQuantity();
		return qty == null ? null : new MsgElementDecimal(qty);
	}
}

/*
 * Presents an ICE statistics message, held as the base class's key-value data map, through the
 * common statistics interface. Each getter asks the IceDataServiceDataMapper singleton for one tag
 * in mvDataMap and wraps the value in the interface's types. Prices pass through
 * convertPriceToDisplayPriceTTL before they become decimals. Getters with no tag behind them, such
 * as VWAP, short-sell and bid/ask depth counts, return null.
 */
package com.welnerix.mds.msg.type.ice;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSession;
import com.welnerix.mds.msg.objectclass.ice.MsgIceObjectClass;

import java.math.BigInteger;
import java.util.Map;

public class MsgIceStatistics extends MsgIceBaseMessage implements IMsgBaseStatistics {

	/**
	 * Constructor
	 */
	public MsgIceStatistics() {
		super();
	}

	/**
	 * Constructor
	 * @param pDataMap
	 */
	public MsgIceStatistics(Map<String, Object> pDataMap) {
		super(pDataMap);
	}

	/**
	 * Tags this message reads, handed to the base class through getMsgTagID. SYMBOL.TICKER drives
	 * the session check, and TRADE.VOL backs three of the getters below.
	 */
	public static final String[] msgTagID = new String[] { "SYMBOL.EXCH.TICKER", "SYMBOL.TICKER", "ENUM.SRC.ID", "TRADE.VOL", "TRADE.HIGH", "TRADE.LOW", "TRADE.OPEN", "TRADE.SIZE", "TRADE.PRICE", "CURRENCY.STRING", "FRACTIONAL.IND" };

	/**
	 * One STATISTICS type store, shared by every instance and returned from getType.
	 */
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.STATISTICS);

	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgIceObjectClass.ICE_STATISTICS;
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
	public BigInteger getSharesTraded() {
		// Null is passed as the fallback, so a message without a volume gives a null result
		// instead of zero. The long widens to BigInteger without loss.
		Long vol = IceDataServiceDataMapper.getInstance().getLong("TRADE.VOL", mvDataMap, null);
		if (vol == null)
			return null;
		return BigInteger.valueOf(vol);
	}

	@Override
	public Long getLastQty() {
		// Unlike the other getters, this one falls back to 0. A message without TRADE.SIZE
		// therefore reports a last quantity of 0 rather than null.
		Long lastQty = IceDataServiceDataMapper.getInstance().getLong("TRADE.SIZE", mvDataMap, 0L);
		return lastQty;
	}

	@Override
	public MsgElementDecimal getOpeningPrice() {
		// An absent price returns null. Otherwise the raw price is converted to its display form
		// and rewrapped from its double value. The high, low and last price getters follow the
		// same path.
		Double price = IceDataServiceDataMapper.getInstance().getDouble("TRADE.OPEN", mvDataMap, null);
		if (price == null)
			return null;
		return new MsgElementDecimal(convertPriceToDisplayPriceTTL(price).doubleValue());
	}

	@Override
	public MsgElementDecimal getHighPrice() {
		Double price = IceDataServiceDataMapper.getInstance().getDouble("TRADE.HIGH", mvDataMap, null);
		if (price == null)
			return null;
		return new MsgElementDecimal(convertPriceToDisplayPriceTTL(price).doubleValue());
	}

	@Override
	public MsgElementDecimal getLowPrice() {
		Double price = IceDataServiceDataMapper.getInstance().getDouble("TRADE.LOW", mvDataMap, null);
		if (price == null)
			return null;
		return new MsgElementDecimal(convertPriceToDisplayPriceTTL(price).doubleValue());
	}

	@Override
	public MsgElementDecimal getLastPrice() {
		Double price = IceDataServiceDataMapper.getInstance().getDouble("TRADE.PRICE", mvDataMap, null);
		if (price == null)
			return null;
		return new MsgElementDecimal(convertPriceToDisplayPriceTTL(price).doubleValue());
	}

	@Override
	public MsgElementDecimal getTurnover() {
		// Reads the same TRADE.VOL tag as getSharesTraded and getVolume, so all three always
		// agree. Here the long becomes a decimal.
		Long vol = IceDataServiceDataMapper.getInstance().getLong("TRADE.VOL", mvDataMap, null);
		if (vol == null)
			return null;
		return new MsgElementDecimal(vol.longValue());
	}

	@Override
	public MsgElementDecimal getVWAPPrice() {
		return null;
	}

	@Override
	public Long getShortSellSharesTraded() {
		return null;
	}

	@Override
	public MsgElementDecimal getShortSellTurnover() {
		return null;
	}

	@Override
	public MsgElementSession getSession() {
		// Falls back to "S2" when the ticker is absent. That value has only two characters, so the
		// test below fails and the session is T1.
		String lvTicker = IceDataServiceDataMapper.getInstance().getString("SYMBOL.TICKER", mvDataMap, "S2");
		// Only the third character decides the session: "AB2X" gives T, while "AB1X" gives T1. The
		// length test stops charAt(2) from throwing on tickers of two characters or fewer, which
		// also get T1.
		return lvTicker.length() > 2 && lvTicker.charAt(2) == '2' ? MsgElementSession.T : MsgElementSession.T1;
	}

	@Override
	public Integer getBidNumOfOrders() {
		return null;
	}

	@Override
	public BigInteger getBidVolume() {
		return null;
	}

	@Override
	public Integer getAskNumOfOrders() {
		return null;
	}

	@Override
	public BigInteger getAskVolume() {
		return null;
	}

	@Override
	public Long getNumberOfDeals() {
		return null;
	}

	@Override
	public MsgElementDecimal getVolume() {
		// in ICE, Turnover and Volume is the same
		Long vol = IceDataServiceDataMapper.getInstance().getLong("TRADE.VOL", mvDataMap, null);
		if (vol == null)
			return null;
		return new MsgElementDecimal(vol.longValue());
	}

}

/*
 * Market statistics for one security, read from a data map by tag name. Share counts are read as
 * longs. Prices, turnover and VWAP are read as doubles and rounded half up to
 * MsgFiuConfig.dpDefault places. A missing tag gives null. Getters with no tag in msgTagID return
 * null for every instance.
 */
package com.welnerix.mds.msg.type.fiu;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSession;
import com.welnerix.mds.msg.objectclass.fiu.MsgFiuObjectClass;

import java.math.BigInteger;
import java.util.Map;

public class MsgFiuStatistics extends MsgFiuBaseMessage implements IMsgBaseStatistics
{
	public MsgFiuStatistics()
	{
		super();
	}

	public MsgFiuStatistics(Map<String, Object> pDataMap)
	{
		super(pDataMap);
	}

	/**
	 * The tags this message carries. Deals, last quantity, session, and bid and ask figures have
	 * no tag here.
	 */
	public final static String[] msgTagID = new String[]
	{
		 "msgexchangeid"
		,"messagetype"
		,"code"
		,"symbol"
		,"sharestraded"
		,"turnover"
		,"openprice"
		,"highprice"
		,"lowprice"
		,"lastprice"
		,"vwap"
		,"shortsellsharestraded"
		,"shortsellturnover"
		,"time"
	};

	/**
	 * Shared by every instance and returned by getType.
	 */
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.STATISTICS);

	@Override
	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgFiuObjectClass.FIU_STATISTICS;
	}

	@Override
	protected String[] getMsgTagID()
	{
		return msgTagID;
	}

	/**
	 * Shared by the price, turnover and VWAP getters. The double from the map is rounded half up
	 * to dpDefault places; a missing tag gives null, not a zero decimal.
	 */
	private MsgElementDecimal getDecimal(String pTokenName)
	{
		Double lvValue = FiuDataServiceDataMapper.getInstance().getDouble(pTokenName, mvDataMap, null);
		if (lvValue == null)
			return null;
		return new MsgElementDecimal(lvValue, MsgFiuConfig.dpDefault);
	}

	@Override
	public BigInteger getSharesTraded()
	{
		// Reads the count as a long, so values beyond the long range cannot appear here.
		Long lvShares = FiuDataServiceDataMapper.getInstance().getLong("sharestraded", mvDataMap, null);
		if (lvShares == null)
			return null;
		return BigInteger.valueOf(lvShares);
	}

	@Override
	public MsgElementDecimal getVolume()
	{
		// Derived from sharestraded. For example, 1500 shares gives a decimal of 1500 with zero
		// decimal places; no shares value gives null.
		BigInteger lvShares = getSharesTraded();
		return lvShares == null ? null : new MsgElementDecimal(lvShares);
	}

	@Override
	public MsgElementDecimal getTurnover()
	{
		return getDecimal("turnover");
	}

	@Override
	public MsgElementDecimal getOpeningPrice()
	{
		return getDecimal("openprice");
	}

	@Override
	public MsgElementDecimal getHighPrice()
	{
		return getDecimal("highprice");
	}

	@Override
	public MsgElementDecimal getLowPrice()
	{
		return getDecimal("lowprice");
	}

	@Override
	public MsgElementDecimal getLastPrice()
	{
		return getDecimal("lastprice");
	}

	@Override
	public MsgElementDecimal getVWAPPrice()
	{
		return getDecimal("vwap");
	}

	@Override
	public Long getShortSellSharesTraded()
	{
		// Unlike getSharesTraded, this count is returned as a Long without conversion.
		return FiuDataServiceDataMapper.getInstance().getLong("shortsellsharestraded", mvDataMap, null);
	}

	@Override
	public MsgElementDecimal getShortSellTurnover()
	{
		return getDecimal("shortsellturnover");
	}

	/**
	 * No tag in msgTagID carries the number of deals, so this is null.
	 */
	@Override
	public Long getNumberOfDeals()
	{
		return null;
	}

	/**
	 * No tag in msgTagID carries the last quantity.
	 */
	@Override
	public Long getLastQty()
	{
		return null;
	}

	/**
	 * No tag in msgTagID carries the session.
	 */
	@Override
	public MsgElementSession getSession()
	{
		return null;
	}

	/**
	 * None of the bid and ask figures from here on has a tag in msgTagID, so each getter returns
	 * null.
	 */
	@Override
	public Integer getBidNumOfOrders()
	{
		return null;
	}

	@Override
	public BigInteger getBidVolume()
	{
		return null;
	}

	@Override
	public Integer getAskNumOfOrders()
	{
		return null;
	}

	@Override
	public BigInteger getAskVolume()
	{
		return null;
	}

}

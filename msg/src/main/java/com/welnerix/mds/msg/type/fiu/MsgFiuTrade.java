/*
 * A single trade read from a data map by tag name. It is keyed by "tradeid" and kept in list
 * storage. The ID and quantity are read as longs and returned as BigIntegers. The price is read as
 * a double and rounded to MsgFiuConfig.dpDefault places. The "time" text is parsed into a Date
 * with milliseconds. Side, order ID, flags and deal type are fixed, because no tag carries them.
 */
package com.welnerix.mds.msg.type.fiu;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTrade;
import com.welnerix.mds.msg.element.MsgElementDealType;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementMsgTrade;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.objectclass.fiu.MsgFiuObjectClass;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class MsgFiuTrade extends MsgFiuBaseMessage implements IMsgBaseTrade
{
	public MsgFiuTrade()
	{
		super();
	}

	public MsgFiuTrade(Map<String, Object> pDataMap)
	{
		super(pDataMap);
	}

	/**
	 * The tag that identifies one trade among others, returned by getKeyField.
	 */
	private static final String[] keyField = new String[] { "tradeid" };

	/**
	 * The tags this message carries; side, order ID and the cancel and amend flags are not among
	 * them.
	 */
	public final static String[] msgTagID = new String[]
	{
		 "msgexchangeid"
		,"messagetype"
		,"code"
		,"symbol"
		,"tradeid"
		,"price"
		,"quantity"
		,"trdtype"
		,"time"
	};

	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.TRADE);

	@Override
	protected String[] getKeyField()
	{
		return keyField;
	}

	@Override
	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}

	/**
	 * The list sizes this type reports for its list storage: 20 here and 5 in
	 * getStorageListLimitSize.
	 */
	@Override
	public int getStorageListSize()
	{
		return 20;
	}

	@Override
	public int getStorageListLimitSize()
	{
		return 5;
	}

	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.List;
	}

	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgFiuObjectClass.FIU_TRADE;
	}

	@Override
	protected String[] getMsgTagID()
	{
		return msgTagID;
	}

	@Override
	public BigInteger getID()
	{
		// A missing "tradeid" gives a null ID rather than zero.
		Long lvTradeID = FiuDataServiceDataMapper.getInstance().getLong("tradeid", mvDataMap, null);
		if (lvTradeID == null)
			return null;
		return BigInteger.valueOf(lvTradeID);
	}

	@Override
	public BigInteger getOrderID()
	{
		return null;
	}

	@Override
	public MsgElementDecimal getPrice()
	{
		// For example, a price of 12.345 with two default places would round half up to 12.35; a
		// missing price gives null.
		Double lvPrice = FiuDataServiceDataMapper.getInstance().getDouble("price", mvDataMap, null);
		if (lvPrice == null)
			return null;
		return new MsgElementDecimal(lvPrice, MsgFiuConfig.dpDefault);
	}

	@Override
	public BigInteger getQuantity()
	{
		// A missing quantity gives null, and getQty then gives null too.
		Long lvQty = FiuDataServiceDataMapper.getInstance().getLong("quantity", mvDataMap, null);
		if (lvQty == null)
			return null;
		return BigInteger.valueOf(lvQty);
	}

	@Override
	public MsgElementDecimal getQty()
	{
		// The same amount as getQuantity, as a decimal with zero places.
		BigInteger lvQty = getQuantity();
		return lvQty == null ? null : new MsgElementDecimal(lvQty);
	}

	/**
	 * @return the time of the message, "time" = yyyyMMddHHmmss followed by the fraction of the second
	 */
	@Override
	public Date getTradeTime()
	{
		String lvTime = FiuDataServiceDataMapper.getInstance().getString("time", mvDataMap, null);
		// Fewer than 14 characters cannot hold a full date and time down to the second, so null is
		// returned.
		if (lvTime == null || lvTime.length() < 14)
			return null;
		try
		{
			// A new SimpleDateFormat is made on each call because the class is not thread-safe. It
			// parses in the JVM's default time zone.
			Date lvSecond = new SimpleDateFormat("yyyyMMddHHmmss").parse(lvTime.substring(0, 14));
			// The fraction is padded with zeros, then cut to three digits of milliseconds. A
			// trailing "5" becomes 500 ms, "123456" becomes 123 ms, and no fraction gives 0 ms.
			String lvFraction = (lvTime.substring(14) + "000").substring(0, 3);
			return new Date(lvSecond.getTime() + Integer.parseInt(lvFraction));
		}
		catch (ParseException | NumberFormatException e)
		{
			// A bad date, or a fraction that is not a number such as "ab", gives null rather than
			// an exception.
			return null;
		}
	}

	@Override
	public MsgElementMsgTrade getTrdType()
	{
		// A missing "trdtype" gives Unknown. For example, 102 gives OddLotTrade and 5 gives
		// Unknown.
		Long lvTrdType = FiuDataServiceDataMapper.getInstance().getLong("trdtype", mvDataMap, null);
		if (lvTrdType == null)
			return MsgElementMsgTrade.Unknown;
		return MsgElementMsgTrade.getEnum(lvTrdType.intValue());
	}

	@Override
	public MsgElementSide getTradeDirection()
	{
		// No tag carries the trade side, so this is always Unknown.
		return MsgElementSide.Unknown;
	}

	@Override
	public Boolean getTrdCancelFlag()
	{
		// No tag carries cancel or amend flags, so both are always false.
		return false;
	}

	@Override
	public Boolean getTrdAmendFlag()
	{
		return false;
	}

	@Override
	public MsgElementDealType getDealType()
	{
		// No tag carries a deal type, so this is always None.
		return MsgElementDealType.None;
	}

}

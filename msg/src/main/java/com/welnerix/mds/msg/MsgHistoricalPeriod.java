package com.welnerix.mds.msg;

import java.util.HashMap;
import java.util.Map;

/**
 * Period of a historical data point: a code of at most 4 characters (MsgHistoricalData.DataLength_Period)
 * and the period length in milliseconds (sent as Int64 by MsgMdsHistoricalData).
 */
public enum MsgHistoricalPeriod
{
	/**
	 * Every code and every length must be unique, or the lookup maps keep only the last one. "1mo"
	 * is kept apart from "1m" for this reason.
	 */
	OneMinute("1m", 60L * 1000L),
	FiveMinutes("5m", 5L * 60L * 1000L),
	FifteenMinutes("15m", 15L * 60L * 1000L),
	ThirtyMinutes("30m", 30L * 60L * 1000L),
	OneHour("1h", 60L * 60L * 1000L),
	OneDay("1d", 24L * 60L * 60L * 1000L),
	OneWeek("1w", 7L * 24L * 60L * 60L * 1000L),
	/** nominal month of 30 days */
	OneMonth("1mo", 30L * 24L * 60L * 60L * 1000L);

	private static final Map<String, MsgHistoricalPeriod> svValueMap = new HashMap<String, MsgHistoricalPeriod>();
	private static final Map<Long, MsgHistoricalPeriod> svTimeMap = new HashMap<Long, MsgHistoricalPeriod>();

	static
	{
		for (MsgHistoricalPeriod lvPeriod : values())
		{
			svValueMap.put(lvPeriod.mvValue, lvPeriod);
			svTimeMap.put(lvPeriod.mvTime, lvPeriod);
		}
	}

	private final String mvValue;
	private final long mvTime;

	private MsgHistoricalPeriod(String pValue, long pTime)
	{
		mvValue = pValue;
		mvTime = pTime;
	}

	/**
	 * @return code of the period (at most 4 characters)
	 */
	public String getValue()
	{
		return mvValue;
	}

	/**
	 * @return length of the period in milliseconds
	 */
	public long getTime()
	{
		return mvTime;
	}

	/**
	 * @return the period with the code, null if there is none
	 */
	public static MsgHistoricalPeriod getEnum(String pValue)
	{
		// Trimming lets codes padded to the field width match, for example "1d  ". A null or
		// unknown code gives null.
		return pValue == null ? null : svValueMap.get(pValue.trim());
	}

	/**
	 * @return the period of the length in milliseconds, null if there is none
	 */
	public static MsgHistoricalPeriod getEnum(long pTime)
	{
		// Only an exact length matches: 120000 ms (2 minutes) gives null.
		return svTimeMap.get(pTime);
	}
}

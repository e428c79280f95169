/*
 * Keeps feed-wide settings as public static fields with default values, each changeable through a
 * static setter, so the whole process shares one value of each. Within these message types only
 * dpDefault is read, when MsgElementDecimal values are built.
 */
package com.welnerix.mds.msg.type.fiu;

import java.math.MathContext;
import java.math.RoundingMode;

public class MsgFiuConfig
{
	public static long processQueueMaxMessageCount = 100000;
	public static long summaryPrintMessageCount = 100000;
	public static long heartbeatDisconnectTimeoutMS = 10000;
	public static long conflationTimeMS = 0;
	public static long orderBookProcessTimeoutMS = 120;
	public static boolean enableTradeTypeInMessage = true;
	public static boolean dailyFNOContractFiltered = true;
	public static int orderBookMaxDepth = 5;
	public static boolean orderBookInstantUpdate = true;
	public static int orderBookProcessMultipler = 3;
	public static boolean fractionalConversionPriceEnabled = false;
	
	/**
	 * Passed to every MsgElementDecimal that these messages build; decimalContext is derived from
	 * it.
	 */
	public static int dpDefault = 8;
	/**
	 * MathContext precision counts significant digits, not places after the point: at precision 8,
	 * 123.456789012 rounds HALF_UP to 123.45679.
	 */
	public static MathContext decimalContext = new MathContext(dpDefault, RoundingMode.HALF_UP);
	
	public static void setProcessQueueMaxMessageCount(long pvprocessQueueMaxMessageCount) {
		processQueueMaxMessageCount = pvprocessQueueMaxMessageCount;
	}
	
	public static void setSummaryPrintMessageCount(long pvsummaryPrintMessageCount) {
		summaryPrintMessageCount = pvsummaryPrintMessageCount;
	}
	
	public static void setHeartbeatDisconnectTimeoutMS(long pvheartbeatDisconnectTimeoutMS)
	{
		heartbeatDisconnectTimeoutMS = pvheartbeatDisconnectTimeoutMS;
	}

	public static void setEnableTradeTypeInMessage(boolean pvenableTradeTypeInMessage)
	{
		enableTradeTypeInMessage = pvenableTradeTypeInMessage;
	}

	/**
	 * Updates dpDefault and rebuilds decimalContext together; assigning the public field directly
	 * would leave the context at the old precision. A negative value makes the MathContext
	 * constructor throw IllegalArgumentException.
	 */
	public static void setDPDefault(int pvdpDefault)
	{
		dpDefault = pvdpDefault;
		decimalContext = new MathContext(dpDefault, RoundingMode.HALF_UP);
	}

	public static void setConflationTimeMS(long pvconflationTimeMS)
	{
		conflationTimeMS = pvconflationTimeMS;
	}

	public static void setOrderBookProcessTimeoutMS(long pvorderBookProcessTimeoutMS)
	{
		orderBookProcessTimeoutMS = pvorderBookProcessTimeoutMS;
	}
	
	public static void setOrderBookMaxDepth(int pvorderBookMaxDepth)
	{
		orderBookMaxDepth = pvorderBookMaxDepth;
	}
	
	public static void setOrderBookInstantUpdate(boolean pvorderBookInstantUpdate)
	{
		orderBookInstantUpdate = pvorderBookInstantUpdate;
	}
	
	public static void setOrderBookProcessMultipler(int pvorderBookProcessMultipler)
	{
		orderBookProcessMultipler = pvorderBookProcessMultipler;
	}
	
	public static void setFractionPriceConversionEnabled(boolean pvFractionPriceEnabled)
	{
		fractionalConversionPriceEnabled = pvFractionPriceEnabled;
	}
	
	public static void setDailyFNOContractFiltered(boolean pvdailyFNOContractFiltered)
	{
		dailyFNOContractFiltered = pvdailyFNOContractFiltered;
	}
}

/*
 * Maps each Nasdaq-family object-class ID to its message class, covering the NASDAQ_, QBBO_, NLSP_
 * and US_ groups. No range markers are declared here, so every constant names a real class. The
 * static block loads all constants into a HashMap keyed by ID. valueOf(int) resolves an incoming
 * ID through that map, and getMessageClass returns the class bound to MsgNasdaqBaseMessage
 * subtypes.
 */
package com.welnerix.mds.msg.objectclass.nasdaq;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqAggregateOrderBook;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqBaseMessage;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqClosingPrice;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqIPOQuotingPeriodUpdate;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqMWCBDeclineLevel;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqMWCBStatus;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqNominalPrice;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqOperationalHalt;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqPacket;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqSaleRestrictIndicator;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqSecurityDefinition;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqStatistics;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqSystemEvent;
import com.welnerix.mds.msg.type.nasdaq.MsgUSClosingPrice;
import com.welnerix.mds.msg.type.nasdaq.MsgUSSecurityDefinition;
import com.welnerix.mds.msg.type.nasdaq.nlsp.MsgNLSPAdjustedClosingPrice;
import com.welnerix.mds.msg.type.nasdaq.nlsp.MsgNLSPAdjustedClosingPriceLF;
import com.welnerix.mds.msg.type.nasdaq.nlsp.MsgNLSPIPOInformation;
import com.welnerix.mds.msg.type.nasdaq.nlsp.MsgNLSPNextShareTradeCancel;
import com.welnerix.mds.msg.type.nasdaq.nlsp.MsgNLSPNextShareTradeCorrection;
import com.welnerix.mds.msg.type.nasdaq.nlsp.MsgNLSPNextShareTradeReport;
import com.welnerix.mds.msg.type.nasdaq.nlsp.MsgNLSPNextShareTradeSummary;
import com.welnerix.mds.msg.type.nasdaq.nlsp.MsgNLSPNonNextShareTradeCancel;
import com.welnerix.mds.msg.type.nasdaq.nlsp.MsgNLSPNonNextShareTradeCancelLF;
import com.welnerix.mds.msg.type.nasdaq.nlsp.MsgNLSPNonNextShareTradeCorrection;
import com.welnerix.mds.msg.type.nasdaq.nlsp.MsgNLSPNonNextShareTradeCorrectionLF;
import com.welnerix.mds.msg.type.nasdaq.nlsp.MsgNLSPNonNextShareTradeReport;
import com.welnerix.mds.msg.type.nasdaq.nlsp.MsgNLSPNonNextShareTradeReportLF;
import com.welnerix.mds.msg.type.nasdaq.nlsp.MsgNLSPStockDirectory;
import com.welnerix.mds.msg.type.nasdaq.nlsp.MsgNLSPStockTradingAction;
import com.welnerix.mds.msg.type.nasdaq.nlsp.MsgNLSPTradeSummary;
import com.welnerix.mds.msg.type.nasdaq.nlsp.MsgNLSPTradeSummaryLF;
import com.welnerix.mds.msg.type.nasdaq.qbbo.MsgQBBONextSharesQuotation;
import com.welnerix.mds.msg.type.nasdaq.qbbo.MsgQBBOQuotation;
import com.welnerix.mds.msg.type.nasdaq.qbbo.MsgQBBOStockDirectory;
import com.welnerix.mds.msg.type.nasdaq.qbbo.MsgQBBOStockTradingAction;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MsgNasdaqObjectClass
	implements IMsgObjectClass {

	/**
	 * Unlike the other object-class enums shown, this one has no start or end marker, so no
	 * constant has a null class and no range bound is declared for these IDs.
	 */
	NASDAQ_PACKET(5000, MsgNasdaqPacket.class),
	NASDAQ_SYSTEM_EVENT(5001, MsgNasdaqSystemEvent.class),
	NASDAQ_SALE_RESTRICT_INDICATOR(5002, MsgNasdaqSaleRestrictIndicator.class),
	NASDAQ_MWCB_DECLINE_LEVEL(5003, MsgNasdaqMWCBDeclineLevel.class),
	NASDAQ_MWCB_STATUS(5004, MsgNasdaqMWCBStatus.class),
	NASDAQ_OPERATIONAL_HALT(5005, MsgNasdaqOperationalHalt.class),
	NASDAQ_IPO_QUOTING_PERIOD_UPDATE(5006, MsgNasdaqIPOQuotingPeriodUpdate.class),
	NASDAQ_NOMINAL_PRICE(5007, MsgNasdaqNominalPrice.class),
	NASDAQ_AGGREGATE_ORDER_BOOK(5008, MsgNasdaqAggregateOrderBook.class),
	NASDAQ_STATISTICS(5009, MsgNasdaqStatistics.class),
	NASDAQ_SECURITY_DEFIINITION(5010, MsgNasdaqSecurityDefinition.class),
	NASDAQ_CLOSING_PRICE(5011, MsgNasdaqClosingPrice.class),

	/**
	 * The QBBO_ constants take 5100 to 5103; the gaps between groups, such as 5012 to 5099, have
	 * no constant, and valueOf returns null for them.
	 */
	QBBO_STOCK_DIRECTORY(5100, MsgQBBOStockDirectory.class),
	QBBO_STOCK_TRADING_ACTION(5101, MsgQBBOStockTradingAction.class),
	QBBO_QUOTATION(5102, MsgQBBOQuotation.class),
	QBBO_NEXTSHARES_QUOTATION(5103, MsgQBBONextSharesQuotation.class),

	/**
	 * The NLSP_ constants run from 5200 to 5216; the _LF constants take 5212 to 5216, and each
	 * maps to its own ...LF class, distinct from the class of the matching base constant.
	 */
	NLSP_NON_NEXTSHARES_TRADE_REPORT(5200, MsgNLSPNonNextShareTradeReport.class),
	NLSP_NEXTSHARES_TRADE_REPORT(5201, MsgNLSPNextShareTradeReport.class),
	NLSP_NON_NEXTSHARES_TRADE_CANCEL(5202, MsgNLSPNonNextShareTradeCancel.class),
	NLSP_NEXTSHARES_TRADE_CANCEL(5203, MsgNLSPNextShareTradeCancel.class),
	NLSP_NON_NEXTSHARES_TRADE_CORRECTION(5204, MsgNLSPNonNextShareTradeCorrection.class),
	NLSP_NEXTSHARES_TRADE_CORRECTION(5205, MsgNLSPNextShareTradeCorrection.class),
	NLSP_STOCK_TRADING_ACTION(5206, MsgNLSPStockTradingAction.class),
	NLSP_STOCK_DIRECTORY(5207, MsgNLSPStockDirectory.class),
	NLSP_CLOSING_PRICE_ADJUST(5208, MsgNLSPAdjustedClosingPrice.class),
	NLSP_DAYEND_TRADE_SUMMARY(5209, MsgNLSPTradeSummary.class),
	NLSP_NEXTSHARES_DAYEND_TRADE_SUMMARY(5210, MsgNLSPNextShareTradeSummary.class),
	NLSP_IPO_INFORMATION(5211, MsgNLSPIPOInformation.class),
	NLSP_NON_NEXTSHARES_TRADE_REPORT_LF(5212, MsgNLSPNonNextShareTradeReportLF.class),
	NLSP_NON_NEXTSHARES_TRADE_CANCEL_LF(5213, MsgNLSPNonNextShareTradeCancelLF.class),
	NLSP_NON_NEXTSHARES_TRADE_CORRECTION_LF(5214, MsgNLSPNonNextShareTradeCorrectionLF.class),
	NLSP_CLOSING_PRICE_ADJUST_LF(5215, MsgNLSPAdjustedClosingPriceLF.class),
	NLSP_DAYEND_TRADE_SUMMARY_LF(5216, MsgNLSPTradeSummaryLF.class),

	/**
	 * The US_ constants sit at 9998 and 9999, far from the other groups; the map lookup does not
	 * depend on IDs being contiguous.
	 */
	US_CLOSING_PRICE(9998, MsgUSClosingPrice.class),
	US_SECURITY_DEFINITION(9999, MsgUSSecurityDefinition.class), ;

	private static Map <Integer, MsgNasdaqObjectClass> mvMap;
	static {
		mvMap = new HashMap<Integer, MsgNasdaqObjectClass>();
		// The enum has 35 constants: 12 NASDAQ_, 4 QBBO_, 17 NLSP_ and 2 US_. Because all their
		// IDs differ, the map ends with 35 entries and no put overwrites another.
		for (MsgNasdaqObjectClass type : EnumSet.allOf(MsgNasdaqObjectClass.class)) {
			mvMap.put(type.getID(), type);
		}
	}

	private int mvID;
	/**
	 * The field and constructor accept only MsgNasdaqBaseMessage subtypes, a narrower bound than
	 * the MsgBaseMessage bound of the other object-class enums shown.
	 */
	private Class <? extends MsgNasdaqBaseMessage>mvClass;
	MsgNasdaqObjectClass(int pID, Class <? extends MsgNasdaqBaseMessage>pClass) {
		mvID = pID;
		mvClass = pClass;
	}

	@Override
	public int getID() {
		return mvID;
	}

	/**
	 * valueOf(5102) returns QBBO_QUOTATION, and an unknown ID such as 5300 returns null; the
	 * inherited valueOf(String) still exists and throws IllegalArgumentException for an unknown
	 * name.
	 */
	public static MsgNasdaqObjectClass valueOf(int pID) {
		return mvMap.get(pID);
	}

	@Override
	public Class <? extends MsgNasdaqBaseMessage>getMessageClass() {
		return mvClass;
	}

	@Override
	public String getName() {
		// Returns the declared constant name, for example "NLSP_DAYEND_TRADE_SUMMARY_LF", since
		// toString is not overridden.
		return toString();
	}
}

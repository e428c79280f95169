/*
 * Assigns each message type a numeric ID and the MsgBaseMessage subclass that represents it, so
 * that a numeric ID can be turned into a class. A static map, filled from every constant when the
 * enum loads, backs valueOf(int). The returned constant then answers getID, getMessageClass and
 * getName through the IMsgObjectClass methods it implements. IDs 1–10 cover heartbeat,
 * subscription, request, status, login and handshake types, and IDs 100–132 cover market data
 * types. The constants at 0, 2 and 999 carry no class.
 */
package com.welnerix.mds.msg.objectclass;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.general.MsgConnectionStatus;
import com.welnerix.mds.msg.type.general.MsgHandShake;
import com.welnerix.mds.msg.type.general.MsgHeartbeat;
import com.welnerix.mds.msg.type.general.MsgLoginResponse;
import com.welnerix.mds.msg.type.general.MsgRequest;
import com.welnerix.mds.msg.type.general.MsgResponse;
import com.welnerix.mds.msg.type.general.MsgSubscription;
import com.welnerix.mds.msg.type.mds.MsgMdsAggregateOrderBook;
import com.welnerix.mds.msg.type.mds.MsgMdsBestBidAsk;
import com.welnerix.mds.msg.type.mds.MsgMdsBreakRecord;
import com.welnerix.mds.msg.type.mds.MsgMdsCurrencyRate;
import com.welnerix.mds.msg.type.mds.MsgMdsDetailIndustryRank;
import com.welnerix.mds.msg.type.mds.MsgMdsDetailPriceInfo;
import com.welnerix.mds.msg.type.mds.MsgMdsGreekOptions;
import com.welnerix.mds.msg.type.mds.MsgMdsHistoricalData;
import com.welnerix.mds.msg.type.mds.MsgMdsIndexData;
import com.welnerix.mds.msg.type.mds.MsgMdsMarketSentiment;
import com.welnerix.mds.msg.type.mds.MsgMdsMarketTrend;
import com.welnerix.mds.msg.type.mds.MsgMdsMoneyFlow;
import com.welnerix.mds.msg.type.mds.MsgMdsNominalPrice;
import com.welnerix.mds.msg.type.mds.MsgMdsPriceAlert;
import com.welnerix.mds.msg.type.mds.MsgMdsPriceAlertList;
import com.welnerix.mds.msg.type.mds.MsgMdsProductList;
import com.welnerix.mds.msg.type.mds.MsgMdsSecurityCompanyInfo;
import com.welnerix.mds.msg.type.mds.MsgMdsSecurityDefinition;
import com.welnerix.mds.msg.type.mds.MsgMdsSecurityDividendRecord;
import com.welnerix.mds.msg.type.mds.MsgMdsSecurityDocument;
import com.welnerix.mds.msg.type.mds.MsgMdsSecurityExecutive;
import com.welnerix.mds.msg.type.mds.MsgMdsSecurityFinancialData;
import com.welnerix.mds.msg.type.mds.MsgMdsSecurityFinancialReport;
import com.welnerix.mds.msg.type.mds.MsgMdsSecurityShareChange;
import com.welnerix.mds.msg.type.mds.MsgMdsSecurityStatus;
import com.welnerix.mds.msg.type.mds.MsgMdsShareHolding;
import com.welnerix.mds.msg.type.mds.MsgMdsSimpleIndustryRank;
import com.welnerix.mds.msg.type.mds.MsgMdsSimplePriceInfo;
import com.welnerix.mds.msg.type.mds.MsgMdsStatistics;
import com.welnerix.mds.msg.type.mds.MsgMdsText;
import com.welnerix.mds.msg.type.mds.MsgMdsTrade;
import com.welnerix.mds.msg.type.mds.MsgMdsTradeDistribution;
import com.welnerix.mds.msg.type.mds.MsgMdsWarrantBullbear;
import com.welnerix.mds.msg.type.toprank.MsgMdsTopRank;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MsgMdsObjectClass implements IMsgObjectClass {
	/**
	 * Passing null as the class, as here and for INTERNAL and GENERAL_END_INDEX, makes
	 * getMessageClass return null for that ID.
	 */
	GENERAL_START_INDEX(0, null),
	HEARTBEAT (1, MsgHeartbeat.class),
	INTERNAL (2, null),
	CLEINT_SUBSCRIPTION (3, MsgSubscription.class),
	CLEINT_REQUEST (4, MsgRequest.class),
	MDS_CONNECTION_STATUS (5, MsgConnectionStatus.class),
	MDS_STATUS (6, MsgResponse.class),
	MDS_LOGIN_RESPOSE (7, MsgLoginResponse.class),
	/**
	 * ID 8 is not assigned, so valueOf(8) returns null.
	 */
	MDS_PRICE_ALERT (9, MsgMdsPriceAlert.class),
	MDS_HANDSHAKE (10, MsgHandShake.class),
	
	/**
	 * Market data IDs run without gaps from 100 to 132, with one message class each.
	 */
	MDS_SECURITY_FINANCIAL_DATA(100, MsgMdsSecurityFinancialData.class),
	MDS_TOP_RANK (101, MsgMdsTopRank.class),
	MDS_SECURITY_FINANCIAL_REPORT(102, MsgMdsSecurityFinancialReport.class),
	MDS_BREAK_RECORD (103, MsgMdsBreakRecord.class),
	MDS_SIMPLE_PRICE_INFO(104, MsgMdsSimplePriceInfo.class),
	MDS_DETAIL_PRICE_INFO(105, MsgMdsDetailPriceInfo.class),
	MDS_GREEK_OPTIONS (106, MsgMdsGreekOptions.class),
	MDS_TEXT(107, MsgMdsText.class),
	MDS_MARKET_SENTIMENT(108,MsgMdsMarketSentiment.class),
	MDS_SECURITY_COMPANY_INFO(109,MsgMdsSecurityCompanyInfo.class),
	MDS_SECURITY_SHARE_CHANGE(110,MsgMdsSecurityShareChange.class),
	MDS_SECURITY_DIVIDEND_RECORD(111,MsgMdsSecurityDividendRecord.class),
	MDS_MARKET_TREND(112,MsgMdsMarketTrend.class),
	MDS_WARRANTBULLBEAR(113,MsgMdsWarrantBullbear.class),
	MDS_PRODUCT_LIST(114,MsgMdsProductList.class),
	MDS_INDEX_DATA(115,MsgMdsIndexData.class),
	MDS_PRICE_ALERT_LIST (116, MsgMdsPriceAlertList.class),
	MDS_TRADE_DISTRIBUTION(117,MsgMdsTradeDistribution.class),
	MDS_MONEY_FLOW(118,MsgMdsMoneyFlow.class),	
	MDS_SHARE_HOLDING(119,MsgMdsShareHolding.class),
	MDS_DETAIL_INDUSTRY_RANK(120,MsgMdsDetailIndustryRank.class),
	MDS_SIMPLE_INDUSTRY_RANK(121,MsgMdsSimpleIndustryRank.class),
	MDS_CURRENCY_RATE(122,MsgMdsCurrencyRate.class),
	MDS_NOMINAL_PRICE (123, MsgMdsNominalPrice.class),
	MDS_SECURITY_DEFINITION (124, MsgMdsSecurityDefinition.class),
	MDS_TRADE (125, MsgMdsTrade.class),
	MDS_STATISTICS (126, MsgMdsStatistics.class),
	MDS_BEST_BID_ASK (127, MsgMdsBestBidAsk.class),
	MDS_AGGREGATE_ORDER_BOOK (128, MsgMdsAggregateOrderBook.class),
	MDS_SECURITY_STATUS (129, MsgMdsSecurityStatus.class),
	MDS_SECURITY_EXECUTIVE (130, MsgMdsSecurityExecutive.class),
	MDS_SECURITY_DOCUMENT (131, MsgMdsSecurityDocument.class),
	MDS_HISTORICAL_DATA (132, MsgMdsHistoricalData.class),
	
	/**
	 * IDs between the listed values, such as 11–99 or 133–998, have no constant, and valueOf
	 * returns null for them.
	 */
	GENERAL_END_INDEX(999, null);
	
	/**
	 * Keyed by ID; all IDs are distinct, so no constant overwrites another while the map is
	 * filled.
	 */
	private static Map<Integer, MsgMdsObjectClass> mvMap = new HashMap<Integer, MsgMdsObjectClass>();
		
	static {
        // This runs after every constant has been constructed, because enum constants are
        // initialised before the remaining static state. The constructor therefore must not touch
        // mvMap, which is still null at that point.
        for (MsgMdsObjectClass type : EnumSet.allOf(MsgMdsObjectClass.class)) {
            mvMap.put(type.getID(), type);
        }
    }
		
	private int mvID;
	private Class<? extends MsgBaseMessage> mvClass;

	MsgMdsObjectClass(int pID, Class<? extends MsgBaseMessage> pClass) {
		mvID = pID;
		mvClass = pClass;
	}
	
	/**
	 * Overloads the built-in valueOf(String), which looks up by constant name; this one looks up
	 * by numeric ID. For example, valueOf(125) gives MDS_TRADE and valueOf(8) gives null.
	 */
	public static MsgMdsObjectClass valueOf(int pID) {
		return mvMap.get(pID);
	}

	@Override
	public int getID() {
		return mvID;
	}
	
	@Override
	public Class<? extends MsgBaseMessage> getMessageClass() {
		return mvClass;
	}

	@Override
	public String getName() {
		return toString();
	}
	
}

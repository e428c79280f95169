/*
 * Translates between the client-facing message types and the wire-level MsgMessageType values.
 * Each constant stores its wire type, read through getValue, and a static table built once at
 * class load inverts that mapping so getEnum can turn a received wire type back into a constant of
 * this enum.
 */
package com.welnerix.mds.api;

import com.welnerix.mds.msg.MsgMessageType;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MdsMessageType {

	MDS_CONNECTION_STATUS(MsgMessageType.MDS_CONNECTION_STATUS),
	ADVERTISEMENT(MsgMessageType.ADVERTISEMENT),
	AGGREGATE_ORDER_BOOK(MsgMessageType.AGGREGATE_ORDER_BOOK),
	BEST_BID_ASK(MsgMessageType.BEST_BID_ASK),
	BREAK_RECORD(MsgMessageType.BREAK_RECORD),
	BROKER_QUEUE(MsgMessageType.BROKER_QUEUE),
	CLOSING_PRICE(MsgMessageType.CLOSING_PRICE),
	CURRENCY_RATE(MsgMessageType.CURRENCY_RATE),
	DETAIL_PRICE_INFO(MsgMessageType.DETAIL_PRICE_INFO),
	EQUILIBRIUM_PRICE(MsgMessageType.EQUILIBRIUM_PRICE),
	ETF_STATISTICS(MsgMessageType.ETF_STATISTICS),
	FOREIGN_TRADE(MsgMessageType.FOREIGN_TRADE),
	FULL_ORDER_BOOK(MsgMessageType.FULL_ORDER_BOOK),
	GREEK_OPTIONS(MsgMessageType.GREEK_OPTIONS),
	INDEX_DATA(MsgMessageType.INDEX_DATA),
	INDEX_DEFINITION(MsgMessageType.INDEX_DEFINITION),
	INDEX_STATISTICS(MsgMessageType.INDEX_STATISTICS),
	LIQUIDITY_PROVIDER(MsgMessageType.LIQUIDITY_PROVIDER),
	MARKET_DEFINITION(MsgMessageType.MARKET_DEFINITION),
	MARKET_TURNOVER(MsgMessageType.MARKET_TURNOVER),
	NEWS(MsgMessageType.NEWS),
	NOMINAL_PRICE(MsgMessageType.NOMINAL_PRICE),
	ODD_LOT_ORDER_BOOK(MsgMessageType.ODD_LOT_ORDER_BOOK),
	OPEN_INTEREST(MsgMessageType.OPEN_INTEREST),
	ORDER_IMBALANCE(MsgMessageType.ORDER_IMBALANCE),
	PRICE_ALERT(MsgMessageType.PRICE_ALERT),
	PRODUCT_LIST(MsgMessageType.PRODUCT_LIST),
	QUOTE_REQUEST_INFORMATION(MsgMessageType.QUOTE_REQUEST_INFORMATION),
	SECURITY_DEFINITION(MsgMessageType.SECURITY_DEFINITION),
	SECURITY_DEFINITION_LITE(MsgMessageType.SECURITY_DEFINITION_LITE),
	SECURITY_FINANCIAL_REPORT(MsgMessageType.SECURITY_FINANCIAL_REPORT),
	/**
	 * Uses the same wire type as SECURITY_FINANCIAL_DATA, so both send identical requests, but the
	 * reverse lookup in getEnum returns SECURITY_FINANCIAL_DATA and never this constant.
	 */
	@Deprecated
	SECURITY_FUNDAMENTAL(MsgMessageType.SECURITY_FINANCIAL_DATA),
	SECURITY_FINANCIAL_DATA(MsgMessageType.SECURITY_FINANCIAL_DATA),
	SECURITY_STATUS(MsgMessageType.SECURITY_STATUS),
	SIMPLE_PRICE_INFO(MsgMessageType.SIMPLE_PRICE_INFO),
	STATISTICS(MsgMessageType.STATISTICS),
	REFERENCE_PRICE(MsgMessageType.REFERENCE_PRICE),
	REFERENCE_PRICE_ODD_LOT(MsgMessageType.REFERENCE_PRICE_ODD_LOT),
	TOP_RANK(MsgMessageType.TOP_RANK),
	TRADE(MsgMessageType.TRADE),
	TRADE_CANCEL(MsgMessageType.TRADE_CANCEL),
	TRADE_TICKER(MsgMessageType.TRADE_TICKER),
	TRADING_SESSION_STATUS(MsgMessageType.TRADING_SESSION_STATUS),
	VCM_TRIGGER(MsgMessageType.VCM_TRIGGER),
	YIELD(MsgMessageType.YIELD),
	;
	
	/**
	 * Wire type assigned once by the constructor and exposed through getValue.
	 */
	MsgMessageType mvType;
	
	private MdsMessageType(MsgMessageType pType){
		mvType = pType;
	}
	
	public MsgMessageType getValue(){
		return mvType;
	}

	/**
	 * Reverse lookup from wire type to constant, filled only by the static block below.
	 */
	private static Map<MsgMessageType, MdsMessageType> mvMap = new HashMap<MsgMessageType, MdsMessageType>();
    
    static {
        // EnumSet.allOf iterates in declaration order, so when two constants share a wire type the
        // later one overwrites the earlier: SECURITY_FINANCIAL_DATA, declared after
        // SECURITY_FUNDAMENTAL, is the one kept.
        for (MdsMessageType type : EnumSet.allOf(MdsMessageType.class)) {
            mvMap.put(type.getValue(), type);
        }
    }
    
    /**
     * Returns null when the given wire type has no constant in this enum.
     */
    public static MdsMessageType getEnum(MsgMessageType pValue) {
        return mvMap.get(pValue);
    }
	
}

/*
 * Lists request kinds and maps an integer back to a constant by ordinal, so reordering or
 * inserting constants changes which number means which kind.
 */
package com.welnerix.mds.msg;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MsgRequestType
{
	INTERNAL,
	LOGIN,
	LOGOUT,
	PASSWORD_CHANGE,
	DATA_REQUEST,
	QUOTE_METER,
	PRICE_ALERT,
	NEWS,
	HISTORICAL_DATA,
	SECURITY_FINANCIAL_DATA,
	SECURITY_COMPANY_INFO,
	SECURITY_SHARE_CHANGE,
	SECURITY_DIVIDEND_RECORD,
	SECURITY_FINANCIAL_REPORT,
	WARRANT_BULLBEAR,
	PRODUCT_LIST,
	TRADE_LOG,
	SECURITY_EXECUTIVE,
	SECURITY_DOCUMENT,
	UNKNOWN;
	
	private static Map<Integer, MsgRequestType> mvOrdinalMap;
	
	static
	{
		mvOrdinalMap = new HashMap<Integer, MsgRequestType>();
		for( MsgRequestType lvType : EnumSet.allOf( MsgRequestType.class ) )
			mvOrdinalMap.put( lvType.ordinal(), lvType );
	}
	
	/**
	 * Returns null, rather than throwing, for numbers outside 0 to 19.
	 */
	public static MsgRequestType valueOf( int pValue )
	{
		return mvOrdinalMap.get( pValue );
	}
}

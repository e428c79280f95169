/*
 * Reads typed values out of the string-keyed maps that carry each message's fields, and keeps a
 * table of token names with their numbers and types. Every typed getter goes through get, which
 * returns the default when the map is null or the key has no value, and then converts the raw
 * value to the requested Java type. Message classes reach it through the single instance from
 * getInstance. The token table starts with fixed entries and can grow through
 * addTokenNameToInfoMapping; both maps are ConcurrentHashMaps, so callers on different threads can
 * share the instance.
 */
package com.welnerix.mds.msg.type.fiu;

import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.type.ice.MsgIceConfig;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FiuDataServiceDataMapper {
	
	/**
	 * A new formatter is built on every call because SimpleDateFormat holds mutable state and must
	 * not be shared between threads; the pattern uses the JVM default time zone.
	 */
	private SimpleDateFormat getDateFormat(){
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
	}
	

	/**
	 * Double-checked locking: volatile makes a fully built instance visible to other threads, and
	 * the second null check inside the lock stops two threads that both saw null from each
	 * creating one.
	 */
	private static volatile FiuDataServiceDataMapper _instance = null;
	public static FiuDataServiceDataMapper getInstance() {
		if ( _instance == null ) {
			synchronized (FiuDataServiceDataMapper.class) {
				if ( _instance == null ) {
					_instance = new FiuDataServiceDataMapper();
				}
			}
		}
		return _instance;  
	}
	
	private Map<String, String> iceSymbolTickerToExchangeSymbolMapping = new ConcurrentHashMap<String, String>();
	
	private Map<String, TokenInfo> tokenNameToTokenInfoMapping = new ConcurrentHashMap<String, TokenInfo>();
	
	private FiuDataServiceDataMapper(){
		tokenNameToTokenInfoMapping.put("CTF.TOKEN.NAME", new TokenInfo(5010L, "CTF.TOKEN.NAME", "STRING"));
		
		tokenNameToTokenInfoMapping.put("CTF.TOKEN.TYPE", new TokenInfo(5012L, "CTF.TOKEN.NUM", "STRING"));
		
		tokenNameToTokenInfoMapping.put("CTF.TOKEN.NUM", new TokenInfo(5035L, "CTF.TOKEN.NAME", "INTEGER"));
		
		tokenNameToTokenInfoMapping.put("EVENT.DATETIME", new TokenInfo(1L, "EVENT.DATETIME", "DATETIME"));
		
		tokenNameToTokenInfoMapping.put("QUOTE.EXP.DATETIME", new TokenInfo(1998L, "QUOTE.EXP.DATETIME", "DATETIME"));
		
		tokenNameToTokenInfoMapping.put("ACTIVITY.DATETIME", new TokenInfo(16L, "ACTIVITY.DATETIME", "DATETIME"));
		
		tokenNameToTokenInfoMapping.put("TRADE.DATETIME", new TokenInfo(18L, "TRADE.DATETIME", "DATETIME"));
		
		tokenNameToTokenInfoMapping.put("QUOTE.DATETIME", new TokenInfo(20L, "QUOTE.DATETIME", "DATETIME"));
		
	}
	
	/**
	 * Prefers "code" and falls back to "symbol"; returns null only when neither key has a value.
	 */
	public String getMsgSecurityCode(Map<String, Object> pSingleQuoteMap){
		String code = getString("code", pSingleQuoteMap, null);
		if ( code == null ){
			code = getString("symbol", pSingleQuoteMap, null);
			return code;
		} else {
			return code;
		}
	}
	
	/**
	 * A missing "msgexchangeid" gives null without calling getEnum; a Long value is narrowed to
	 * int by getInteger first.
	 */
	public MsgExchangeID getMsgExchangeID(Map<String, Object> pSingleQuoteMap){
		Integer lvSrcID = getInteger("msgexchangeid", pSingleQuoteMap, null);
		if ( lvSrcID == null ){
			return null;
		} else {
			return MsgExchangeID.getEnum(lvSrcID);
		}
	}
	
	
	private TokenInfo getTokenInfo(String pTokenName){
		TokenInfo lvTokenInfo = tokenNameToTokenInfoMapping.get(pTokenName);
		return lvTokenInfo;
	}
	
	private Long getTokenNum(String pTokenName){
		TokenInfo lvTokenInfo = getTokenInfo(pTokenName);
		return lvTokenInfo!=null?lvTokenInfo.tokenNum:null;
	}
	
	
	
	/**
	 * CTF.TOKEN.NUM must arrive as a Long, or the cast throws ClassCastException. A map without
	 * CTF.TOKEN.NAME gives a null key, which ConcurrentHashMap.put rejects with
	 * NullPointerException. An existing name is replaced.
	 */
	public void addTokenNameToInfoMapping(Map<String, Object> singleQuoteMap) {
		Long lvTokenNum = (Long)get("CTF.TOKEN.NUM", singleQuoteMap, null);
		String lvTokenName = (String)get("CTF.TOKEN.NAME", singleQuoteMap, null);
		String lvTokenType = (String)get("CTF.TOKEN.TYPE", singleQuoteMap, null);
		tokenNameToTokenInfoMapping.put(lvTokenName, new TokenInfo(lvTokenNum, lvTokenName, lvTokenType));
	}
	
	
	/**
	 * A key that is absent and a key mapped to null are treated the same: both return
	 * defaultValue.
	 */
	public Object get(String tokenName, Map<String, Object> singleQuoteMap, Object defaultValue) {
		if ( singleQuoteMap == null ){
			return defaultValue;
		} else {
			Object lvReturnObj = singleQuoteMap.get(tokenName);
			if ( lvReturnObj == null ){
				return defaultValue;
			} else {
				return lvReturnObj;
			}
		}
		
	}
	
	/**
	 * Long is narrowed with intValue, so values beyond the int range wrap. Any other non-null type
	 * is cast to Integer, so a String or Double throws ClassCastException.
	 */
	public Integer getInteger(String tokenName, Map<String, Object> singleQuoteMap, Integer defaultValue) {
		Object lvValue = get(tokenName, singleQuoteMap, defaultValue);
		if ( lvValue != null ){
			if ( lvValue instanceof Long ){
				return ((Long)lvValue).intValue();
			} else {
				return (Integer)lvValue;
			}
		} else {
			return defaultValue;
		}
		
	}

	
	/**
	 * A String is parsed, so "42" gives 42L and non-numeric text throws NumberFormatException; an
	 * Integer is widened.
	 */
	public Long getLong(String tokenName, Map<String, Object> singleQuoteMap, Long defaultValue) {
		Object lvValue = get(tokenName, singleQuoteMap, defaultValue);
		if ( lvValue != null ){
			if ( lvValue instanceof Integer ){
				return ((Integer)lvValue).longValue();
			} else if ( lvValue instanceof String){
				return Long.parseLong((String)lvValue);
			} else {
				return (Long)lvValue;
			}
		} else {
			return defaultValue;
		}
		
	}
	
	/**
	 * A Double is converted to BigDecimal using the rounding and precision of
	 * MsgIceConfig.decimalContext. Any other type must already be a BigDecimal.
	 */
	public BigDecimal getBigDecimal(String tokenName, Map<String, Object> singleQuoteMap, BigDecimal defaultValue) {
		Object lvValue = get(tokenName, singleQuoteMap, defaultValue);
		if ( lvValue != null ){
			if ( lvValue instanceof Double ){
				return new BigDecimal((Double)lvValue, MsgIceConfig.decimalContext);
			} else {
				return (BigDecimal)lvValue;
			}
			
		} else {
			return defaultValue;
		}
		
	}
	
	/**
	 * Accepts BigDecimal, Long, Integer, numeric String or Double; for example, Long 200 gives
	 * 200.0.
	 */
	public Double getDouble(String tokenName, Map<String, Object> singleQuoteMap, Double defaultValue) {
		Object lvValue = get(tokenName, singleQuoteMap, defaultValue);
		if ( lvValue != null ){
			if ( lvValue instanceof BigDecimal){
				return ((BigDecimal)lvValue).doubleValue();
			} else if ( lvValue instanceof Long){
				return ((Long)lvValue).doubleValue();
			} else if ( lvValue instanceof Integer ){
				return ((Integer)lvValue).doubleValue();
			} else if ( lvValue instanceof String){
				return Double.parseDouble((String)lvValue);
			} else {
				return (Double)lvValue;
			}
		} else {
			return defaultValue;
		}
		
	}
	
	/**
	 * A Long is read as epoch milliseconds, so 0L gives the instant 1970-01-01T00:00:00Z.
	 */
	public Date getDatetime(String tokenName, Map<String, Object> singleQuoteMap, Date defaultValue) {
		Object lvValue = get(tokenName, singleQuoteMap, defaultValue);
		if ( lvValue != null ){
			if ( lvValue instanceof Long ){
				return new Date( (Long)lvValue );
			} else {
				return (Date)lvValue;
			}
		} else {
			return defaultValue;
		}
		
	}
	
	/**
	 * A Date becomes text in the "yyyy-MM-dd HH:mm:ssZ" pattern; any other value uses its
	 * toString.
	 */
	public String getString(String tokenName, Map<String, Object> singleQuoteMap, String defaultValue) {
		Object lvValue = get(tokenName, singleQuoteMap, null);
		if ( lvValue == null ) {
			return defaultValue;
		} else {
			if ( lvValue instanceof Date ){
				return getDateFormat().format((Date)lvValue);
			} else {
				return lvValue.toString();
			}
			
		}
		
	}
	
	
	
	
	
	/**
	 * Inner (non-static) class, so each instance is tied to the mapper; getTokenNum reads its
	 * tokenNum field.
	 */
	public class TokenInfo {
		private Long tokenNum;
		private String tokenName;
		private String tokenType;
		
		public TokenInfo(Long tokenNum, String tokenName, String tokenType){
			this.tokenNum = tokenNum;
			this.tokenName = tokenName;
			this.tokenType = tokenType;
		}
	}


	
	
	

}

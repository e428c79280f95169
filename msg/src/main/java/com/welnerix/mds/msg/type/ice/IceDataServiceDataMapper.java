/*
 * Reads values from a single quote map by token name, passing every call to the one
 * FiuDataServiceDataMapper instance. Conversions and default values are therefore exactly that
 * mapper's. The only token this class names itself is the symbol ticker, read through getString. A
 * single instance is made lazily and shared by all callers.
 */
package com.welnerix.mds.msg.type.ice;

import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.type.fiu.FiuDataServiceDataMapper;

import java.util.Date;
import java.util.Map;

/**
 * ICE quote map reader: the value conversions are those of FiuDataServiceDataMapper (whose private
 * constructor rules out a subclass, so its singleton is used), plus the ICE symbol ticker.
 */
public class IceDataServiceDataMapper {

	/**
	 * Volatile is needed for the double-checked locking, so a thread that sees a non-null value
	 * also sees a fully built object.
	 */
	private static volatile IceDataServiceDataMapper svInstance = null;
	public static IceDataServiceDataMapper getInstance() {
		if ( svInstance == null ) {
			synchronized (IceDataServiceDataMapper.class) {
				// The second check under the lock stops two threads that both passed the first
				// check from making two instances.
				if ( svInstance == null ) {
					svInstance = new IceDataServiceDataMapper();
				}
			}
		}
		return svInstance;
	}

	/**
	 * Fetched while this instance is built, so the Fiu mapper exists no later than this one.
	 */
	private final FiuDataServiceDataMapper mvMapper = FiuDataServiceDataMapper.getInstance();

	private IceDataServiceDataMapper(){
	}

	public MsgExchangeID getMsgExchangeID(Map<String, Object> pSingleQuoteMap) {
		return mvMapper.getMsgExchangeID(pSingleQuoteMap);
	}

	public String getSymbolTicker(Map<String, Object> pSingleQuoteMap) {
		// The default passed is null, so a map without this token gives whatever the Fiu mapper
		// returns for a null default.
		return getString("SYMBOL.TICKER", pSingleQuoteMap, null);
	}

	public Object get(String pTokenName, Map<String, Object> pSingleQuoteMap, Object pDefaultValue) {
		return mvMapper.get(pTokenName, pSingleQuoteMap, pDefaultValue);
	}

	public Long getLong(String pTokenName, Map<String, Object> pSingleQuoteMap, Long pDefaultValue) {
		return mvMapper.getLong(pTokenName, pSingleQuoteMap, pDefaultValue);
	}

	public Double getDouble(String pTokenName, Map<String, Object> pSingleQuoteMap, Double pDefaultValue) {
		return mvMapper.getDouble(pTokenName, pSingleQuoteMap, pDefaultValue);
	}

	public Date getDatetime(String pTokenName, Map<String, Object> pSingleQuoteMap, Date pDefaultValue) {
		return mvMapper.getDatetime(pTokenName, pSingleQuoteMap, pDefaultValue);
	}

	public String getString(String pTokenName, Map<String, Object> pSingleQuoteMap, String pDefaultValue) {
		return mvMapper.getString(pTokenName, pSingleQuoteMap, pDefaultValue);
	}

}

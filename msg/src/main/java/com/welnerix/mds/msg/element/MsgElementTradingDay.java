/*
 * Codes the trading day as 0 for the current day and 1 for the previous one; getEnum turns a code
 * back into a constant using a static map.
 */
package com.welnerix.mds.msg.element;

import java.util.HashMap;
import java.util.Map;

public enum MsgElementTradingDay {
	Current(0), 
	Previous(1);
	
	private final static Map<Integer, MsgElementTradingDay> mvMap = new HashMap<Integer, MsgElementTradingDay>();
	
	static {
		for (MsgElementTradingDay lvElement : MsgElementTradingDay.values()) {
			mvMap.put(lvElement.getValue(), lvElement);
		}
	}
	
	int mvValue;
	MsgElementTradingDay(int pValue) {
		mvValue = pValue;	
	}
	public int getValue() {
		return mvValue;	
	}
	
	/**
	 * Any other code, such as 2, returns null.
	 */
	public static MsgElementTradingDay getEnum(int pValue) {
		if (mvMap.containsKey(pValue))
			return mvMap.get(pValue);
		else
			return null;
	}
}

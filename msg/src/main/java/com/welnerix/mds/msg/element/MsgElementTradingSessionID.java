/*
 * Numbers trading sessions 1–6 plus 1000 and 1001, and maps a received code back to its constant
 * through a map filled when the enum loads.
 */
package com.welnerix.mds.msg.element;

import java.util.HashMap;
import java.util.Map;

public enum MsgElementTradingSessionID {
	Day(1),
	HalfDay(2),
	Morning(3),
	Afternoon(4),
	Eventing(5), 
	AfterHours(6),
	UserDefined(1000),
	NotSpecified(1001);
	
	int value;
		 
	private static Map<Integer, MsgElementTradingSessionID> mvMap = new HashMap<Integer, MsgElementTradingSessionID>();
	
	static {
        for (MsgElementTradingSessionID item : MsgElementTradingSessionID.values()) {
        	mvMap.put(item.getValue(), item);
        }
    }
	
	MsgElementTradingSessionID(int pValue) {
		value = pValue;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * An unknown code such as 7 becomes UserDefined; 1001 still resolves to NotSpecified because
	 * it is in the map.
	 */
	public static MsgElementTradingSessionID getEnum(int pValue) {
		if(mvMap.containsKey(pValue))
			return mvMap.get(pValue);
		else
			return UserDefined;
	}
}

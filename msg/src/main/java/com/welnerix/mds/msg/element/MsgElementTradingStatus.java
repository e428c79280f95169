/*
 * Numbers trading states in steps of ten from 0 to 50, plus 100, 1000 and 1001, and resolves codes
 * through a map built when the enum loads.
 */
package com.welnerix.mds.msg.element;

import java.util.HashMap;
import java.util.Map;

public enum MsgElementTradingStatus {
	Unknown(0),
	Halted(10),
	PreOpen(20),
	Open(30),
	PreClose(40),
	Closed(50),
	DayClose(100),
	// for user-defined
	UserDefined(1000),
	NotSpecified(1001);
	
	int value;
	
	private static Map<Integer, MsgElementTradingStatus> mvMap = new HashMap<Integer, MsgElementTradingStatus>();

	static {
        for (MsgElementTradingStatus item : MsgElementTradingStatus.values()) {
        	mvMap.put(item.getValue(), item);
        }
    }

	MsgElementTradingStatus(int pValue) {
		value = pValue;
	}
	
	public int getValue() {
		return value;
	}

	/**
	 * An unlisted code such as 15 yields UserDefined, not Unknown, which only code 0 gives.
	 */
	public static MsgElementTradingStatus getEnum(int pValue) {
		if(mvMap.containsKey(pValue))
			return mvMap.get(pValue);
		else
			return UserDefined;
	}
}

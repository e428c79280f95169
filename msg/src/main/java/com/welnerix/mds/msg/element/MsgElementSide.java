/*
 * Converts between side codes and constants: getValue gives a constant's code, and getEnum finds a
 * constant from a code through a static map.
 */
package com.welnerix.mds.msg.element;

import java.util.HashMap;
import java.util.Map;

public enum MsgElementSide {
	Bid(1), 
	Ask(2), 
	BidAndAsk(50), 
	Unknown(99);
	
	private final static Map<Integer, MsgElementSide> mvMap = new HashMap<Integer, MsgElementSide>();
	
	static {
		for (MsgElementSide element : MsgElementSide.values()) {
			mvMap.put(element.getValue(), element);
		}
	}
	
	int mvValue;
	MsgElementSide(int pValue) {
		mvValue = pValue;	
	}
	public int getValue() {
		return mvValue;	
	}
	
	/**
	 * An unlisted code such as 3 gives null, not Unknown.
	 */
	public static MsgElementSide getEnum(int pValue) {
		if(mvMap.containsKey(pValue))
			return mvMap.get(pValue);
		else
			return null;
	}
}

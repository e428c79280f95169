/*
 * Maps an exchange deal-type number to a single constant. Exact values are looked up directly; any
 * other number is split by its bits.
 */
package com.welnerix.mds.msg.element;

import java.util.HashMap;
import java.util.Map;

/**
 * OMD-D deal type bits: 1 printable, 4 reported trade.
 */
public enum MsgElementDealType {
	None(0),
	Printable(1),
	ReportedTrade(4);

	private final static Map<Integer, MsgElementDealType> mvMap = new HashMap<Integer, MsgElementDealType>();

	static {
		for (MsgElementDealType lvElement : MsgElementDealType.values()) {
			mvMap.put(lvElement.getValue(), lvElement);
		}
	}

	int mvValue;
	MsgElementDealType(int pValue) {
		mvValue = pValue;
	}
	public int getValue() {
		return mvValue;
	}

	/**
	 * Precedence is exact match, then bit 4, then bit 1. getEnum(5) is not a key, and 5 & 4 is
	 * non-zero, so it gives ReportedTrade. getEnum(3) gives Printable. getEnum(2) has neither bit
	 * set, so it gives None.
	 */
	public static MsgElementDealType getEnum(int pValue) {
		if (mvMap.containsKey(pValue))
			return mvMap.get(pValue);
		else if ((pValue & ReportedTrade.mvValue) != 0)
			return ReportedTrade;
		else if ((pValue & Printable.mvValue) != 0)
			return Printable;
		else
			return None;
	}
}

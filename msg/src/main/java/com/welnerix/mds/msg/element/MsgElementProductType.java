/*
 * Maps a product-type number to a constant. Numbers that are not listed fall back to Others.
 */
package com.welnerix.mds.msg.element;

import java.util.HashMap;
import java.util.Map;

public enum MsgElementProductType {
	OrdinaryShares(1),
	PreferenceShares(2),
	DebtSecurity(3),
	Rights(4),
	DepositoryReceiptOrdinary(5),
	ETFEquity(6),
	InlineWarrant(7),
	Others(99);

	private final static Map<Integer, MsgElementProductType> mvMap = new HashMap<Integer, MsgElementProductType>();

	static {
		for (MsgElementProductType lvElement : MsgElementProductType.values()) {
			mvMap.put(lvElement.getValue(), lvElement);
		}
	}

	int mvValue;
	MsgElementProductType(int pValue) {
		mvValue = pValue;
	}
	public int getValue() {
		return mvValue;
	}

	/**
	 * For example, getEnum(6) returns ETFEquity; getEnum(8) and getEnum(0) both return Others.
	 */
	public static MsgElementProductType getEnum(int pValue) {
		if (mvMap.containsKey(pValue))
			return mvMap.get(pValue);
		else
			return Others;
	}
}

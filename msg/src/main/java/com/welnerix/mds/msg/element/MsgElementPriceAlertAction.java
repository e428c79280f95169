/*
 * Maps the number of a price alert action to Add, Remove, List or AlertLog.
 */
package com.welnerix.mds.msg.element;

import java.util.HashMap;
import java.util.Map;

public enum MsgElementPriceAlertAction {
	Add(0),
	Remove(1),
	List(2),
	AlertLog(3);

	private final static Map<Integer, MsgElementPriceAlertAction> mvMap = new HashMap<Integer, MsgElementPriceAlertAction>();

	static {
		for (MsgElementPriceAlertAction lvElement : MsgElementPriceAlertAction.values()) {
			mvMap.put(lvElement.getValue(), lvElement);
		}
	}

	int mvValue;
	MsgElementPriceAlertAction(int pValue) {
		mvValue = pValue;
	}
	public int getValue() {
		return mvValue;
	}

	/**
	 * Unlike the other lookups here, an unknown number such as 4 returns null rather than a
	 * fallback constant, so callers must check for null.
	 */
	public static MsgElementPriceAlertAction getEnum(int pValue) {
		if (mvMap.containsKey(pValue))
			return mvMap.get(pValue);
		else
			return null;
	}
}

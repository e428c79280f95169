/*
 * Maps an exchange trade-type number to a constant. Numbers that are not listed give Unknown.
 */
package com.welnerix.mds.msg.element;

import java.util.HashMap;
import java.util.Map;

/**
 * Trade type; the values are the OMD-C trade types (TrdType).
 */
public enum MsgElementMsgTrade {
	AutoMatchNormal(0),
	LateTrade(4),
	NonDirectOffExchangeTrade(22),
	AutoMatchInternalized(100),
	DirectOffExchangeTrade(101),
	OddLotTrade(102),
	AuctionTrade(103),
	OverseasTrade(104),
	BuyWirte(200),
	Unknown(999);

	private final static Map<Integer, MsgElementMsgTrade> mvMap = new HashMap<Integer, MsgElementMsgTrade>();

	static {
		for (MsgElementMsgTrade lvElement : MsgElementMsgTrade.values()) {
			mvMap.put(lvElement.getValue(), lvElement);
		}
	}

	int mvValue;
	MsgElementMsgTrade(int pValue) {
		mvValue = pValue;
	}
	public int getValue() {
		return mvValue;
	}

	/**
	 * For example, getEnum(102) returns OddLotTrade. getEnum(5) is not a key, so it returns
	 * Unknown, the same constant that 999 maps to.
	 */
	public static MsgElementMsgTrade getEnum(int pValue) {
		if (mvMap.containsKey(pValue))
			return mvMap.get(pValue);
		else
			return Unknown;
	}
}

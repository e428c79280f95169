/*
 * Maps a security's trading-status number to a constant. Numbers that are not listed give Unknown.
 */
package com.welnerix.mds.msg.element;

import java.util.HashMap;
import java.util.Map;

public enum MsgElementSecurityTradingStatus {
	Unknown(0),
	TradingHalt(2),
	Resume(3),
	Issued(10),
	Delisted(11),
	TradingHalt_ManualTrade(20),
	TradingHalt_NormalTrade(21),
	TradingHalt_PCA(22);

	private final static Map<Integer, MsgElementSecurityTradingStatus> mvMap = new HashMap<Integer, MsgElementSecurityTradingStatus>();

	static {
		for (MsgElementSecurityTradingStatus lvElement : MsgElementSecurityTradingStatus.values()) {
			mvMap.put(lvElement.getValue(), lvElement);
		}
	}

	int mvValue;
	MsgElementSecurityTradingStatus(int pValue) {
		mvValue = pValue;
	}
	public int getValue() {
		return mvValue;
	}

	/**
	 * For example, getEnum(22) returns TradingHalt_PCA; getEnum(1) returns Unknown, which is also
	 * what 0 maps to.
	 */
	public static MsgElementSecurityTradingStatus getEnum(int pValue) {
		if (mvMap.containsKey(pValue))
			return mvMap.get(pValue);
		else
			return Unknown;
	}
}

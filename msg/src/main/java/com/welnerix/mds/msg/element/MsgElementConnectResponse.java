/*
 * Maps the numeric result of a connect attempt to a constant. Numbers that are not defined map to
 * Unknown.
 */
package com.welnerix.mds.msg.element;

import java.util.HashMap;
import java.util.Map;

public enum MsgElementConnectResponse {
	HandShaking(0),
	Accepted(1),
	Denied(2),
	IncorrectVersion(3),
	Timeout(4),
	Unknown(99);

	/**
	 * Built once in the static block from each constant's value. For example, key 2 maps to
	 * Denied.
	 */
	private final static Map<Integer, MsgElementConnectResponse> mvMap = new HashMap<Integer, MsgElementConnectResponse>();

	static {
		for (MsgElementConnectResponse lvElement : MsgElementConnectResponse.values()) {
			mvMap.put(lvElement.getValue(), lvElement);
		}
	}

	int mvValue;
	MsgElementConnectResponse(int pValue) {
		mvValue = pValue;
	}
	public int getValue() {
		return mvValue;
	}

	/**
	 * For example, getEnum(3) returns IncorrectVersion and getEnum(7) returns Unknown, which is
	 * also the constant whose value is 99.
	 */
	public static MsgElementConnectResponse getEnum(int pValue) {
		if (mvMap.containsKey(pValue))
			return mvMap.get(pValue);
		else
			return Unknown;
	}
}

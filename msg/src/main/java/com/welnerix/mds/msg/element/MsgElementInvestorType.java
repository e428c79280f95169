/*
 * Maps the investor-type code: "P" for Professional and a single space for Retail.
 */
package com.welnerix.mds.msg.element;

import java.util.HashMap;
import java.util.Map;

public enum MsgElementInvestorType {
	Professional("P"),
	/**
	 * The code is one space character, not an empty string.
	 */
	Retail(" ");

	private final static Map<String, MsgElementInvestorType> mvMap = new HashMap<String, MsgElementInvestorType>();

	static {
		for (MsgElementInvestorType lvElement : MsgElementInvestorType.values()) {
			mvMap.put(lvElement.getCode(), lvElement);
		}
	}

	String mvCode;
	MsgElementInvestorType(String pCode) {
		mvCode = pCode;
	}
	public String getCode() {
		return mvCode;
	}

	/**
	 * The code is not trimmed. Any code not in the map, such as "R", returns null, so callers must
	 * handle null.
	 */
	public static MsgElementInvestorType getEnum(String pCode) {
		return mvMap.get(pCode);
	}
}

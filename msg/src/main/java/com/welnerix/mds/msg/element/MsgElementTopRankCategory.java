/*
 * Numbers top-rank categories 1 to 6 and converts codes back to constants through a map filled
 * once when the enum loads.
 */
package com.welnerix.mds.msg.element;

import java.util.HashMap;
import java.util.Map;

public enum MsgElementTopRankCategory {
	OrinaryShare(1),
	Warrant(2),
	CBBC(3),
	GEM(4),
	ETF(5),
	Index(6);

	private final static Map<Integer, MsgElementTopRankCategory> mvMap = new HashMap<Integer, MsgElementTopRankCategory>();
	static {
		for (MsgElementTopRankCategory element : MsgElementTopRankCategory.values()) {
			mvMap.put(element.getValue(), element);
		}
	}
	int mvValue;
	
	MsgElementTopRankCategory(int pValue) {
		mvValue = pValue;	
	}
	
	public int getValue() {
		return mvValue;
	}
	
	/**
	 * HashMap.get yields null for a code outside 1–6, such as 0.
	 */
	public static MsgElementTopRankCategory getEnum(int pValue) {
		return mvMap.get(pValue);
	}
}

/*
 * Numbers top-rank measures 1 to 11, from net gain to dividend yield, and resolves a code to its
 * constant through a static map populated when the enum loads.
 */
package com.welnerix.mds.msg.element;

import java.util.HashMap;
import java.util.Map;

public enum MsgElementTopRankType {
	NetGain(1),
	NetGainPercent(2),
	NetLoss(3),
	NetLossPercent(4),	
	Turnover(5),
	Volume(6),
	Week52High(7),
	Week52Low(8),
	VolRatio(9),
	QuarterRise(10),
	DividendYield(11);		
	
	private final static Map<Integer, MsgElementTopRankType> mvMap = new HashMap<Integer, MsgElementTopRankType>();
	static {
		for (MsgElementTopRankType element : MsgElementTopRankType.values()) {
			mvMap.put(element.getValue(), element);
		}
	}
	int mvValue;
	
	MsgElementTopRankType(int pValue) {
		mvValue = pValue;	
	}
	
	public int getValue() {
		return mvValue;
	}
	
	/**
	 * There is no fallback constant, so a code outside 1–11 returns null.
	 */
	public static MsgElementTopRankType getEnum(int pValue) {
		return mvMap.get(pValue);
	}
}

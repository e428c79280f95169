package com.welnerix.mds.msg.element;

import java.util.HashMap;
import java.util.Map;

/**
 * Trading session: T (day) or T1 (after-hours, counted to the next day).
 */
public enum MsgElementSession {
	T(0),
	T1(1);

	/**
	 * Keyed by getDayAfter, so each constant needs its own day offset.
	 */
	private final static Map<Integer, MsgElementSession> mvMap = new HashMap<Integer, MsgElementSession>();

	static {
		for (MsgElementSession lvElement : MsgElementSession.values()) {
			mvMap.put(lvElement.getDayAfter(), lvElement);
		}
	}

	int mvDayAfter;
	MsgElementSession(int pDayAfter) {
		mvDayAfter = pDayAfter;
	}

	/**
	 * @return 0 for T, 1 for T+1
	 */
	public int getDayAfter() {
		return mvDayAfter;
	}

	public static MsgElementSession get(int pValue) {
		// Returns null for any value other than 0 or 1.
		return mvMap.get(pValue);
	}
}

/*
 * Maps a numeric connection status to Down (0) or Up (1). getEnum treats any other number as Down.
 */
package com.welnerix.mds.msg.element;

import java.util.HashMap;
import java.util.Map;

public enum MsgElementConnectionStatus {
	Down(0),
	Up(1);

	/**
	 * Keyed by getValue and filled once in the static block; only 0 and 1 are present.
	 */
	private final static Map<Integer, MsgElementConnectionStatus> mvMap = new HashMap<Integer, MsgElementConnectionStatus>();

	static {
		for (MsgElementConnectionStatus lvElement : MsgElementConnectionStatus.values()) {
			mvMap.put(lvElement.getValue(), lvElement);
		}
	}

	int mvValue;
	MsgElementConnectionStatus(int pValue) {
		mvValue = pValue;
	}
	public int getValue() {
		return mvValue;
	}

	/**
	 * @return the status of the code; a code not known is taken as Down
	 */
	public static MsgElementConnectionStatus getEnum(int pValue) {
		if (mvMap.containsKey(pValue))
			return mvMap.get(pValue);
		else
			return Down;
	}
}

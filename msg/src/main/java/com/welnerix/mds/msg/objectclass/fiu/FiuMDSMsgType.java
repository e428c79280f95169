/*
 * Maps integer message type codes to named constants; the codes are not contiguous, running 0 to
 * 17, then 61 and 62, then 100 to 102. The static block fills a lookup map from each constant's
 * code once at class load, and both of and validMessageTypeID read only that map.
 */
package com.welnerix.mds.msg.objectclass.fiu;

import java.util.HashMap;
import java.util.Map;

public enum FiuMDSMsgType {
	/*--- Administrative Messages ---*/
	FIU_Heartbeat			  (0 ),
	/*--- Reference File ---*/
	FIU_CODE                  (1 ),
	FIU_SNAPSHOT              (2 ),
	/*--- Market Data ---*/
	FIU_ORDER                 (3 ),
	FIU_IndexDefine           (4 ),
	FIU_Trade                 (5 ),
	FIU_Index                 (6 ),
	FIU_VcmTrigger            (7 ),
	FIU_OrderBroker           (8 ),
	/*--- Statistic ---*/
	FIU_ConnectBalance        (9 ),
	FIU_ConnectTurnover       (10),
	/*--- Status ---*/
	FIU_SecurityStatus        (11),
	FIU_EquipPrice            (12),
	FIU_OrderImbalance        (13),
	FIU_TradeSessionStatus    (14),
	FIU_RefPrice              (15),
	FIU_OddLot                (16),
	FIU_MarketTurnOver        (17),
	/*--- Utility ---*/
	ZL_COMMON_STOCK           (100), //recovery
	ZL_COMMON_ORDER           (101), //recovery
	ZL_CLIENT_HEARTBEAT       (102), //client
	/*--- Special Session ---*/
	FIU_ENDOFDAY              (61),
	FIU_SYSTEMEVENT           (62),
	;

	private int messageType;

	// lookup routine
	private static final Map<Integer, FiuMDSMsgType> map =
			new HashMap<Integer, FiuMDSMsgType>(values().length, 1);

	static {
		// values() runs in declaration order and put replaces, so if two constants ever shared a
		// code, only the later one could be looked up.
		for (FiuMDSMsgType value : values())
			map.put(value.messageType, value);
	}

	private FiuMDSMsgType(int messageType) {
		this.messageType = messageType;
	}

	public static FiuMDSMsgType of(int value) {
		FiuMDSMsgType result = map.get(value);

		// A code in a gap, such as 18 or 60, throws here rather than returning null.
		if (result == null)
			throw new IllegalArgumentException("Invalid category name: "
					+ value);

		return result;
	}
	
	/**
	 * Lets callers test a code without catching the exception that of throws.
	 */
	public static boolean validMessageTypeID(int value) {
		return map.containsKey(value);
	}
	
}

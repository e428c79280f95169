package com.welnerix.mds.msg;

import java.util.HashMap;
import java.util.Map;

/**
 * Exchange of a message or symbol. The constant names travel on the wire (toString / valueOf);
 * the numeric id is the one data sources give (see getEnum(int)).
 */
public enum MsgExchangeID
{
	/**
	 * The ids must be unique, or svIdMap keeps only the last constant with that id. Renaming a
	 * constant changes what is written on the wire.
	 */
	Unknown(0),
	/** internal and control messages */
	Internal(1),

	// Hong Kong
	HK(2),
	HKS(3),

	// Mainland China: Shanghai, Shenzhen
	SH(4),
	SZ(5),

	// Vietnam: Ho Chi Minh, Hanoi, Hanoi UPCoM
	HM(6),
	HN(7),
	XHNX(8),

	// United States equities
	NASDAQ(9),
	NYSE(10),
	XNYS(11),

	// Futures exchanges
	CBOT(12),
	CME(13),
	COMEX(14),
	NYMEX(15),
	BMD(16),
	SGX(17);

	private static final Map<Integer, MsgExchangeID> svIdMap = new HashMap<Integer, MsgExchangeID>();

	static
	{
		for (MsgExchangeID lvExchangeID : values())
		{
			svIdMap.put(lvExchangeID.mvID, lvExchangeID);
		}
	}

	private final int mvID;

	private MsgExchangeID(int pID)
	{
		mvID = pID;
	}

	public int getID()
	{
		return mvID;
	}

	/**
	 * @return the exchange with the numeric id, Unknown if there is none
	 */
	public static MsgExchangeID getEnum(int pID)
	{
		MsgExchangeID lvExchangeID = svIdMap.get(pID);
		// An unmapped id gives Unknown, never null.
		return lvExchangeID == null ? Unknown : lvExchangeID;
	}
}

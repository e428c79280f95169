/*
 * Maps instrument types to and from exchange codes. getEnum accepts either an exchange code or a
 * constant's name, and returns Unknown for anything it does not recognise.
 */
package com.welnerix.mds.msg.element;

import java.util.HashMap;
import java.util.Map;

public enum MsgElementInstrumentType {
	Bonds("BOND"),
	Equities("EQTY"),
	Trusts("TRST"),
	Warrents("WRNT"),
	ETF(null),
	Fund(null),
	FoundationCertificate(null),
	FuturesOptions(null),
	FuturesOptionsCombo(null),
	Crypto(null),
	NotSpecified(null),
	Unknown(null);

	/**
	 * Holds both constant names and codes as keys. For example, "Equities" and "EQTY" both map to
	 * Equities.
	 */
	private final static Map<String, MsgElementInstrumentType> mvMap = new HashMap<String, MsgElementInstrumentType>();

	static {
		for (MsgElementInstrumentType lvElement : MsgElementInstrumentType.values()) {
			mvMap.put(lvElement.name(), lvElement);
		}
		// Codes are added after names, so if a code ever matched another constant's name, the
		// code's mapping would win.
		for (MsgElementInstrumentType lvElement : MsgElementInstrumentType.values()) {
			if (lvElement.getCode() != null)
				mvMap.put(lvElement.getCode(), lvElement);
		}
	}

	String mvCode;
	MsgElementInstrumentType(String pCode) {
		mvCode = pCode;
	}

	/**
	 * @return the exchange code (OMD-C instrument type), null if none
	 */
	public String getCode() {
		return mvCode;
	}

	/**
	 * @param pCode the exchange code (e.g. "EQTY") or the name of the constant
	 */
	public static MsgElementInstrumentType getEnum(String pCode) {
		// Without this check, calling trim on null would throw.
		if (pCode == null)
			return Unknown;
		// Only surrounding spaces are removed; the lookup is case-sensitive. " EQTY " gives
		// Equities, "ETF" gives ETF by name, and "eqty" gives Unknown.
		MsgElementInstrumentType lvElement = mvMap.get(pCode.trim());
		return lvElement == null ? Unknown : lvElement;
	}
}

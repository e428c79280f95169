package com.welnerix.mds.msg.element;

public enum MsgElementLanguageCode {
	English("en"),
	TraditionalChinese("tc"),
	SimplifiedChinese("sc"),
	Unknown("");

	String mvCode;
	MsgElementLanguageCode(String pCode) {
		mvCode = pCode;
	}

	/**
	 * @return the code sent in requests
	 */
	public String getCode() {
		return mvCode;
	}

	/**
	 * @param pCode the code (e.g. "en") or the name of the constant, in any case
	 * @return the language, Unknown if not recognised
	 */
	public static MsgElementLanguageCode getEnum(String pCode) {
		if (pCode != null) {
			String lvCode = pCode.trim();
			for (MsgElementLanguageCode lvElement : MsgElementLanguageCode.values()) {
				// Unknown is skipped, so a blank input is not matched by its code and falls
				// through to the final return. " TC " gives TraditionalChinese.
				if (lvElement != Unknown && (lvElement.mvCode.equalsIgnoreCase(lvCode) || lvElement.name().equalsIgnoreCase(lvCode)))
					return lvElement;
			}
		}
		return Unknown;
	}
}

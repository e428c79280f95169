/*
 * Holds one security's entry in a top-rank list, identified by the exchange ID and security code
 * given at construction, with prices, volume, turnover, ranking key and names filled in later
 * through setters and read back through the IMsgTopRankElement getters. Change and change percent
 * are not stored; they are computed from nominal and previous close on each call and come back
 * null when either is missing. Equality and hashing depend only on the exchange ID and code, so
 * two entries for the same security match whatever their prices.
 */
package com.welnerix.mds.msg.type.toprank;

import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTopRank;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementTopRankCategory;

import java.math.BigInteger;
import java.math.RoundingMode;

public class MsgTopRankElement implements IMsgBaseTopRank.IMsgTopRankElement {

	private MsgExchangeID mvExchangeID;
	private String mvSecurityCode = null;
	private MsgElementTopRankCategory mvCatagory = null;
	private MsgElementDecimal mvPrevClose = null;
	private MsgElementDecimal mvNominal = null;
	private MsgElementDecimal mvHigh = null;
	private MsgElementDecimal mvLow = null;
	private BigInteger mvVolume = null;
	private MsgElementDecimal mvTurnover = null;
	private MsgElementDecimal mvKeyValue = null;

	private String mvName = "";
	private String mvTcName = "";
	private String mvScName = "";

	public MsgTopRankElement(MsgExchangeID pExchangeID, String pSecurityCode) {
		mvExchangeID = pExchangeID;
		mvSecurityCode = pSecurityCode;
	}

	/**
	 * Checks only the six fields that prices, change and volume depend on; category, key value and
	 * names may still be unset when this returns true.
	 */
	public boolean isComplete() {
		return mvNominal != null && mvPrevClose != null && mvHigh != null && mvLow != null && mvVolume != null && mvTurnover != null;
	}

	public void setCategory(MsgElementTopRankCategory pCatagory) {
		mvCatagory = pCatagory;
	}

	public void setNominal(MsgElementDecimal pNominal) {
		mvNominal = pNominal;
	}

	public void setPrevClose(MsgElementDecimal pPrevClose) {
		mvPrevClose = pPrevClose;
	}

	public void setHigh(MsgElementDecimal pHigh) {
		mvHigh = pHigh;
	}

	public void setLow(MsgElementDecimal pLow) {
		mvLow = pLow;
	}

	public void setTurnover(MsgElementDecimal pTurnover) {
		mvTurnover = pTurnover;
	}

	public void setKeyValue(MsgElementDecimal pKeyValue) {
		mvKeyValue = pKeyValue;
	}

	public void setVolume(BigInteger pVolume) {
		mvVolume = pVolume;
	}

	public void setName(String pName) {
		mvName = pName;
	}

	public void setTcName(String pTcName) {
		mvTcName = pTcName;
	}

	public void setScName(String pScName) {
		mvScName = pScName;
	}

	@Override
	public MsgExchangeID getExchangeID() {
		return mvExchangeID;
	}

	@Override
	public String getSecurityCode() {
		return mvSecurityCode;
	}

	@Override
	public MsgElementTopRankCategory getCategory() {
		return mvCatagory;
	}

	@Override
	public MsgElementDecimal getPrevClose() {
		return mvPrevClose;
	}

	@Override
	public MsgElementDecimal getNominal() {
		return mvNominal;
	}

	@Override
	public MsgElementDecimal getHigh() {
		return mvHigh;
	}

	@Override
	public MsgElementDecimal getLow() {
		return mvLow;
	}

	@Override
	public MsgElementDecimal getTurnover() {
		return mvTurnover;
	}

	@Override
	public MsgElementDecimal getKeyValue() {
		return mvKeyValue;
	}

	@Override
	public BigInteger getVolume() {
		return mvVolume;
	}

	@Override
	public MsgElementDecimal getChange() {
		try {
			// Nominal minus previous close, e.g. 10.50 - 10.00 = 0.50; a null element or inner
			// value throws, and the catch turns that into null.
			return new MsgElementDecimal(mvNominal.getValue().subtract(mvPrevClose.getValue()));
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public MsgElementDecimal getChangePercent() {
		try {
			// Change divided by previous close at scale 5 with half-even rounding, which gives a
			// fraction rather than a percentage: 0.50 / 10.00 = 0.05000. A null change or a zero
			// previous close throws, and that is returned as null.
			return new MsgElementDecimal(getChange().getValue().divide(mvPrevClose.getValue(), 5, RoundingMode.HALF_EVEN));
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public String getSecurityName() {
		return mvName;
	}

	@Override
	public String getSecurityTcName() {
		return mvTcName;
	}

	@Override
	public String getSecurityScName() {
		return mvScName;
	}

	@Override
	public int hashCode() {
		int result = 17;
		// Both identity fields must be non-null here, as the code must be in equals, since each is
		// dereferenced.
		result = 31 * result + mvExchangeID.hashCode();
		result = 31 * result + mvSecurityCode.hashCode();

		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MsgTopRankElement)) {
			return false;
		}
		MsgTopRankElement obj = (MsgTopRankElement) o;

		return mvExchangeID == obj.mvExchangeID && mvSecurityCode.equals(obj.mvSecurityCode);
	}

	@Override
	public String toString() {
		return "Code=" + mvExchangeID + "|" + mvSecurityCode + ";C=" + toPlain(getChange()) + ";C%="
				+ toPlain(getChangePercent()) + ";PC=" + toPlain(mvPrevClose) + ";N="
				+ toPlain(mvNominal) + ";H=" + toPlain(mvHigh) + ";L=" + toPlain(mvLow)
				+ ";T=" + toPlain(mvTurnover) + ";K=" + mvKeyValue + ";V=" + mvVolume
				+ ";N=" + mvName + "|" + mvTcName + "|" + mvScName;
	}

	private static String toPlain(MsgElementDecimal pValue) {
		// Prints "null" when the element or its value is absent, and uses toPlainString so a value
		// such as 1E+3 appears as 1000.
		return pValue == null || pValue.getValue() == null ? "null" : pValue.getValue().toPlainString();
	}
}

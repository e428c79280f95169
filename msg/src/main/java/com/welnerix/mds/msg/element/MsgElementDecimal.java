package com.welnerix.mds.msg.element;

import com.fasterxml.jackson.annotation.JsonValue;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * A decimal value with its number of decimal places (the scale of the value).
 */
public class MsgElementDecimal {
	private final BigDecimal mvValue;
	private final int mvDecimalPlace;

	public MsgElementDecimal(BigDecimal pValue) {
		if (pValue == null) {
			mvValue = null;
			mvDecimalPlace = 0;
		} else {
			// A negative scale is raised to 0, so 1.2E+3 (scale -3) is stored as 1200 with 0
			// places. Here setScale only adds zeros, so it cannot throw.
			mvDecimalPlace = Math.max(pValue.scale(), 0);
			mvValue = pValue.setScale(mvDecimalPlace);
		}
	}

	public MsgElementDecimal(BigInteger pValue) {
		this(pValue == null ? null : new BigDecimal(pValue));
	}

	public MsgElementDecimal(double pValue) {
		// valueOf uses the double's shortest text form, so 0.1 gives 0.1 with 1 place.
		this(BigDecimal.valueOf(pValue));
	}

	/**
	 * @param pValue the value
	 * @param pDecimalPlace the decimal places to keep (rounded half up)
	 */
	public MsgElementDecimal(double pValue, int pDecimalPlace) {
		this(BigDecimal.valueOf(pValue).setScale(pDecimalPlace, RoundingMode.HALF_UP));
	}

	public MsgElementDecimal(long pValue) {
		this(BigDecimal.valueOf(pValue));
	}

	/**
	 * @param pUnscaledValue the value without decimal point
	 * @param pDecimalPlace the number of implied decimal places: value = pUnscaledValue x 10^-pDecimalPlace
	 */
	public MsgElementDecimal(long pUnscaledValue, int pDecimalPlace) {
		// A negative pDecimalPlace is kept as given, unlike in the BigDecimal constructor.
		mvValue = BigDecimal.valueOf(pUnscaledValue, pDecimalPlace);
		mvDecimalPlace = pDecimalPlace;
	}

	@JsonValue
	public BigDecimal getValue() {
		return mvValue;
	}

	public int getDecimalPlace() {
		return mvDecimalPlace;
	}

	@Override
	public boolean equals(Object pObject) {
		if (this == pObject)
			return true;
		if (!(pObject instanceof MsgElementDecimal))
			return false;
		MsgElementDecimal lvOther = (MsgElementDecimal) pObject;
		// The scale counts, so 1.0 and 1.00 are not equal. hashCode is scale-aware too.
		return mvDecimalPlace == lvOther.mvDecimalPlace
				&& (mvValue == null ? lvOther.mvValue == null : mvValue.equals(lvOther.mvValue));
	}

	@Override
	public int hashCode() {
		return mvValue == null ? 0 : mvValue.hashCode();
	}

	@Override
	public String toString() {
		return mvValue == null ? "null" : mvValue.toPlainString();
	}
}

package com.welnerix.mds.msg.type.ice;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FractionalPriceUtils {

	private FractionalPriceUtils() {
	}

	/**
	 * Reformats a decimal price into the display form of a fractional price: the whole part, then the
	 * numerator of the fraction as the decimal digits (as many digits as (pDenominator - 1) has), then,
	 * when pSubDenominator is above 1, one more digit for the part of the last tick (1/2 -> 5, 1/4 -> 2,
	 * 3/4 -> 7, 1/8 -> 1, ...). E.g. 110.515625 in 1/32nds with halves (32, 2) is 110 16.5/32 -> 110.165.
	 * @param pPrice			decimal price
	 * @param pDenominator		tick fraction denominator (2, 4, 8, 16, 32, 64, 128, 256)
	 * @param pSubDenominator	fraction of the tick (2, 4, 8), or -1 for none
	 * @return display price
	 */
	public static Double reformatTickValue(BigDecimal pPrice, int pDenominator, int pSubDenominator) {
		if ( pPrice == null ) {
			return null;
		}
		// Denominators of 1 or below have no fraction, so the price comes back unchanged.
		if ( pDenominator <= 1 ) {
			return pPrice.doubleValue();
		}
		long lvSubDenominator = pSubDenominator > 1 ? pSubDenominator : 1;
		// E.g. 32 with halves gives 64 units per whole.
		long lvUnitsPerWhole = pDenominator * lvSubDenominator;

		// count of the smallest ticks, rounded as the price may come from a double
		long lvUnits = pPrice.abs().multiply(BigDecimal.valueOf(lvUnitsPerWhole))
				.setScale(0, RoundingMode.HALF_UP).longValue();
		// Works on the absolute value so that division truncates the same way for negative prices;
		// the sign is restored at the end. E.g. 110.515625 gives 7073 units, whole 110, remainder
		// 33, numerator 16, sub numerator 1.
		long lvWhole = lvUnits / lvUnitsPerWhole;
		long lvRemainder = lvUnits % lvUnitsPerWhole;
		long lvNumerator = lvRemainder / lvSubDenominator;
		long lvSubNumerator = lvRemainder % lvSubDenominator;

		// Digit count of pDenominator - 1: 32 gives "31", so 2 digits, and numerator 16 becomes
		// .16.
		int lvDigits = String.valueOf(pDenominator - 1).length();
		BigDecimal lvResult = BigDecimal.valueOf(lvWhole).add(BigDecimal.valueOf(lvNumerator, lvDigits));
		if ( lvSubDenominator > 1 ) {
			// Truncated single digit for the sub tick: 1/2 gives 5 in the third place, so 110.165.
			lvResult = lvResult.add(BigDecimal.valueOf(lvSubNumerator * 10 / lvSubDenominator, lvDigits + 1));
		}
		return pPrice.signum() < 0 ? lvResult.negate().doubleValue() : lvResult.doubleValue();
	}

}

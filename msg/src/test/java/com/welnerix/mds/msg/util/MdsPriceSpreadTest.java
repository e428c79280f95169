/*
 * Checks that the price ladders of table "01" change step at the band edges in both directions.
 * Prices are integers in thousandths, so 250 is 0.250.
 */
package com.welnerix.mds.msg.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class MdsPriceSpreadTest {

	@Test
	void laddersOfTable01ChangeStepAtTheBandEdges() {
		MdsPriceSpread lvSpread = MdsPriceSpread.getInstance();

		// 0.250 is the edge of the 0.001 and 0.005 bands, 0.500 of the 0.005 and 0.010 bands
		assertArrayEquals(new Integer[] { 247, 248, 249, 250, 255, 260 }, lvSpread.getPriceUpList("01", 247, 6));
		// The down list starts at the given price and includes it, mirroring the up list.
		assertArrayEquals(new Integer[] { 260, 255, 250, 249, 248, 247 }, lvSpread.getPriceDownList("01", 260, 6));
		// Past 500 the step becomes 10, so 500 is followed by 510.
		assertArrayEquals(new Integer[] { 490, 495, 500, 510, 520 }, lvSpread.getPriceUpList("01", 490, 5));
		assertArrayEquals(new Integer[] { 520, 510, 500, 495, 490 }, lvSpread.getPriceDownList("01", 520, 5));
	}
}

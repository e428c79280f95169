/*
 * Holds spread tables keyed by table code, each an ordered list of price bands with a spread, and
 * answers which spread applies at a price and what the next few steps or prices are going up or
 * down. The singleton's constructor loads the bands into a static map in ascending order, which
 * every lookup depends on; a second static map links instruments to table codes. Prices are
 * integers, and the BigDecimal lookup converts at three decimal places.
 */
package com.welnerix.mds.msg.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class MdsPriceSpread {
	private static Map<String, List<PriceSpreadModel>> svSpreadTableCodeToSpreadTableArray = new HashMap<>();
	private static Map<String, String> svInstrumentToSpreadeTableCodeMap = new HashMap<>();
	private static MdsPriceSpread instance = new MdsPriceSpread();

	public static MdsPriceSpread getInstance() {
		return instance;
	}

	/**
	 * Bands must be added in ascending price order for each code, because lookups walk each list
	 * in insertion order and the downward walk starts from the end.
	 */
	private MdsPriceSpread() {
		// spread table code, from price, to price, spread
		addEntry("01", 10, 250, 1);
		addEntry("01", 250, 500, 5);
		addEntry("01", 500, 10000, 10);
		addEntry("01", 10000, 20000, 20);
		addEntry("01", 20000, 100000, 50);
		addEntry("01", 100000, 200000, 100);
		addEntry("01", 200000, 500000, 200);
		addEntry("01", 500000, 1000000, 500);
		addEntry("01", 1000000, 2000000, 1000);
		addEntry("01", 2000000, 5000000, 2000);
		addEntry("01", 5000000, 9995000, 5000);

		addEntry("03", 500, 9999950, 50);

		addEntry("04", 10, 250, 1);
		addEntry("04", 250, 500, 5);
		addEntry("04", 500, 1000, 10);

		addEntry("05", 10, 1000, 1);
		addEntry("05", 1000, 5000, 2);
		addEntry("05", 5000, 10000, 5);
		addEntry("05", 10000, 20000, 10);
		addEntry("05", 20000, 100000, 20);
		addEntry("05", 100000, 200000, 50);
		addEntry("05", 200000, 500000, 100);
		addEntry("05", 500000, 1000000, 200);
		addEntry("05", 1000000, 2000000, 500);
		addEntry("05", 2000000, 9999000, 1000);
	}

	/**
	 * Creates the code's list on first use; duplicate or overlapping entries are kept as they are,
	 * and the first one reached by a walk wins.
	 */
	private void addEntry(String pCode, int pFrom, int pTo, int pSpread) {
		List<PriceSpreadModel> lvList = svSpreadTableCodeToSpreadTableArray.get(pCode);

		if (lvList == null) {
			lvList = new ArrayList<>();
			svSpreadTableCodeToSpreadTableArray.put(pCode, lvList);
		}

		lvList.add(new PriceSpreadModel(pCode, pFrom, pTo, pSpread));
	}

	public void addInstruemnt(String pInstrument, String pSpreadCode) {
		svInstrumentToSpreadeTableCodeMap.put(pInstrument, pSpreadCode);
	}

	public String getSpreadCode(String pInstrument) {
		return svInstrumentToSpreadeTableCodeMap.get(pInstrument);
	}

	/**
	 * Returns the spread of the first band whose upper bound exceeds the price, ignoring the lower
	 * bound, so prices below the first band get its spread and prices at or above the last bound
	 * get the last band's; e.g. code "01" at 300 skips [10,250) and returns 5. Returns null for an
	 * unknown code.
	 */
	public Integer getSpread(String pSpreadCode, int pInputPrice) {
		List<PriceSpreadModel> lvList = svSpreadTableCodeToSpreadTableArray.get(pSpreadCode);
		if (lvList == null) {
			return null;
		}

		PriceSpreadModel lvModel, lvLastModel = null;
		for (Iterator<PriceSpreadModel> lvItr = lvList.iterator(); lvItr.hasNext();) {
			lvModel = lvItr.next();
			lvLastModel = lvModel;

			if (pInputPrice < lvModel.getToPrice()) {
				return lvModel.getSpread();
			}
		}

		return lvLastModel == null ? null : lvLastModel.getSpread();
	}

	/**
	 * Scales to an integer count of thousandths, so 0.3 becomes 300 and its spread of 5 comes back
	 * as 0.005; digits past the third decimal are dropped by intValue.
	 */
	public BigDecimal getSpread(String pSpreadCode, BigDecimal pInputPrice) {
		Integer spread = getSpread(pSpreadCode, pInputPrice.movePointRight(3).intValue());
		return spread == null ? null : BigDecimal.valueOf(spread.intValue()).movePointLeft(3);
	}

	public Integer[] getSpreadUpList(String pSpreadTableCode, int pInputPrice, int pCount) {
		return getList(pSpreadTableCode, pInputPrice, pCount, true, false);
	}

	public Integer[] getSpreadDownList(String pSpreadTableCode, int pInputPrice, int pCount) {
		return getList(pSpreadTableCode, pInputPrice, pCount, false, false);
	}

	public Integer[] getPriceUpList(String pSpreadTableCode, int pInputPrice, int pCount) {
		return getList(pSpreadTableCode, pInputPrice, pCount, true, true);
	}

	public Integer[] getPriceDownList(String pSpreadTableCode, int pInputPrice, int pCount) {
		return getList(pSpreadTableCode, pInputPrice, pCount, false, true);
	}

	/**
	 * Puts the input price in slot 0 and, in each later slot, the step applied or, with pAddPrice,
	 * the price after that step, moving band by band in one direction only; once the price leaves
	 * every remaining band the loop stops and later slots stay null. Returns null for a zero count
	 * or an unknown code.
	 */
	private Integer[] getList(String pSpreadTableCode, int pInputPrice, int pCount, boolean pIsUp, boolean pAddPrice) {
		Integer lvList[] = new Integer[pCount];
		if (pCount == 0)
			return null;
		List<PriceSpreadModel> lvSpreadTableArray = svSpreadTableCodeToSpreadTableArray.get(pSpreadTableCode);

		if (lvSpreadTableArray == null) {
			return null;
		}

		int listIdx = 1;
		lvList[0] = pInputPrice;

		Integer lvTargetPrice = pInputPrice;
		ListIterator<PriceSpreadModel> lvItr = getListIterator(lvSpreadTableArray, pIsUp);
		PriceSpreadModel lvModel = getNext(lvItr, pIsUp);

		while (listIdx < pCount) {
			// Up matches [from,to) and down matches (from,to], so a boundary price steps with the
			// band on its far side: in code "04", going up from 249 gives 250 then 255, and going
			// down from 250 gives 249.
			if (lvModel.match(lvTargetPrice, pIsUp)) {
				lvList[listIdx] = lvModel.getSpread();
				lvTargetPrice = getNextPrice(lvTargetPrice, lvModel.getSpread(), pIsUp);
				if (pAddPrice)
					lvList[listIdx] = lvTargetPrice;
				if (++listIdx < pCount)
					continue;
				break;
			} else if (hasNext(lvItr, pIsUp))
				lvModel = getNext(lvItr, pIsUp);
			else
				break;
		}

		return lvList;
	}

	private int getNextPrice(int pInputPrice, int pSpread, boolean pIsUp) {
		if (pIsUp)
			return pInputPrice + pSpread;
		else
			return pInputPrice - pSpread;
	}

	/**
	 * Down walks start past the last band so that the first previous() returns the highest band.
	 */
	private ListIterator<PriceSpreadModel> getListIterator(List<PriceSpreadModel> pList, boolean pIsUp) {
		if (pIsUp)
			return pList.listIterator(0);
		else
			return pList.listIterator(pList.size());
	}

	private boolean hasNext(ListIterator<PriceSpreadModel> pItr, boolean pIsUp) {
		if (pIsUp)
			return pItr.hasNext();
		else
			return pItr.hasPrevious();
	}

	private PriceSpreadModel getNext(ListIterator<PriceSpreadModel> pItr, boolean pIsUp) {
		if (pIsUp)
			return pItr.next();
		else
			return pItr.previous();
	}

	/**
	 * One price band of a table with its spread; compareTo orders bands by lower bound only.
	 */
	public static class PriceSpreadModel implements Comparable<Object> {
		protected String mvSpreadTableCode;
		protected int mvFromPrice;
		protected int mvToPrice;
		protected int mvSpread;

		public PriceSpreadModel(String pSpreadTableCode, int pFromPrice, int pToPrice, int pSpread) {
			mvSpreadTableCode = pSpreadTableCode;
			mvFromPrice = pFromPrice;
			mvToPrice = pToPrice;
			mvSpread = pSpread;
		}

		public boolean matchUp(int pInputPrice) {
			return mvFromPrice <= pInputPrice && mvToPrice > pInputPrice;
		}

		public boolean matchDown(int pInputPrice) {
			return mvFromPrice < pInputPrice && mvToPrice >= pInputPrice;
		}

		public boolean match(int pInputPrice, boolean pIsUp) {
			if (pIsUp)
				return matchUp(pInputPrice);
			else
				return matchDown(pInputPrice);
		}

		public String getSpreadTableCode() {
			return mvSpreadTableCode;
		}

		public int getFromPrice() {
			return mvFromPrice;
		}

		public int getToPrice() {
			return mvToPrice;
		}

		public int getSpread() {
			return mvSpread;
		}

		@Override
		public String toString() {
			return "PriceSpreadModel [mvSpreadTableCode=" + mvSpreadTableCode + ", mvFromPrice=" + mvFromPrice + ", mvToPrice=" + mvToPrice + ", mvSpread=" + mvSpread + "]";
		}

		@Override
		public int compareTo(Object o) {
			PriceSpreadModel obj = (PriceSpreadModel) o;
			return Integer.compare(mvFromPrice, obj.mvFromPrice);
		}

	}

}

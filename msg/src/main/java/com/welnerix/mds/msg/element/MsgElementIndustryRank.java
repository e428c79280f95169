/*
 * Holds the field and report-type enums for industry ranking; the class itself is never created.
 */
package com.welnerix.mds.msg.element;

public final class MsgElementIndustryRank {

	/**
	 * The private constructor stops instances of this class from being made.
	 */
	private MsgElementIndustryRank() {
	}

	public enum Fields {
		PerIncome,
		PerAsset,
		PriceEarnRatio,
		PriceBookRatio,
		GrossProfitRatio,
		NetProfitRatio,
		ReturnOnEquity,
		ReturnOnAssets,
		IncomeGrowRate,
		ProfitGrowRate,
		AssetsGrowRate;
	}

	public enum ReportType {
		Interim,
		Annual;
	}
}

/*
 * Getters for comparing a security with its industry peers: a peer list with names in three forms,
 * and yearly reports that hold per-metric lists of peer values. Jackson writes these as code, name
 * and report. Peer and report-data items are written by MsgJsonItemSerializer, not by default bean
 * output. Each report-data item pairs an exchange and security code with a raw decimal value, so
 * each metric list gives one value per peer.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.type.web.MsgJsonItemSerializer;

import java.util.List;

public interface IMsgBaseDetailIndustryRank extends IMsgBaseMessage
{
	public @JsonProperty("code") String getSecurityCode();
	public @JsonProperty("name") List<IPeers> getPeersList();
	public @JsonProperty("report") List<IPeersReport> getPeersReportList();

	public @JsonSerialize(using=MsgJsonItemSerializer.class)
	interface IPeers
	{
		public MsgExchangeID getExchangeID();
		public String getSecurityCode();
		
		public String getName();
		public String getTcName();
		public String getScName();
	}

	public @JsonSerialize(using=MsgJsonItemSerializer.class)
	interface IPeersReportData
	{
		public MsgExchangeID getExchangeID();
		public String getSecurityCode();
		
		public MsgElementDecimal getRawValue();
	}
	
	/**
	 * Has no custom serializer, so Jackson writes a report by its getters: year and type under
	 * their default names, and the metric lists under the names annotated below.
	 */
	interface IPeersReport
	{
		public int getYear();
		public String getType();

		public @JsonProperty("PerIncome") List<IPeersReportData> getPerIncomeList();
		public @JsonProperty("PerAsset") List<IPeersReportData> getPerAssetList();
		/**
		 * The JSON field PriceEarnRatio is filled from getEarnPerShareList.
		 */
		public @JsonProperty("PriceEarnRatio")	List<IPeersReportData> getEarnPerShareList();
		public @JsonProperty("PriceBookRatio") List<IPeersReportData> getPriceBookRatioList();
		public @JsonProperty("GrossProfitRatio") List<IPeersReportData> getGrossProfitRatioList();
		public @JsonProperty("NetProfitRatio") List<IPeersReportData> getNetProfitRatioList();
		public @JsonProperty("ReturnOnEquity") List<IPeersReportData> getReturnOnEquityList();
		public @JsonProperty("ReturnOnAssets") List<IPeersReportData> getReturnOnAssetsList();
		public @JsonProperty("IncomeGrowRate") List<IPeersReportData>getIncomeGrowRateList();
		public @JsonProperty("ProfitGrowRate") List<IPeersReportData> getProfitGrowRateList();
		/**
		 * Lacks the List suffix of its siblings but is still written as AssetsGrowRate through its
		 * annotation.
		 */
		public @JsonProperty("AssetsGrowRate") List<IPeersReportData>getAssetsGrowRate();
	}
}

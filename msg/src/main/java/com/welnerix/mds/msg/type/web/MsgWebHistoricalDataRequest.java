/*
 * Maps a JSON historical-data request onto a HISTORICAL_DATA MsgRequest. It carries the subscribe
 * flag, the exchange ID and key from the symbol, the period, start and end times, chart type and
 * session ID. The session ID is kept in this class's own field through overridden accessors, not
 * in the base class. Start and end strings are parsed as yyyy-MM-dd HH:mm:ss into epoch
 * milliseconds.
 */
package com.welnerix.mds.msg.type.web;

import com.welnerix.mds.msg.MsgHistoricalPeriod;
import com.welnerix.mds.msg.MsgRequestType;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.type.general.MsgRequest;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumHist;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumLogin;

public class MsgWebHistoricalDataRequest extends MsgWebBaseRequest {

	/**
	 * Boxed, so an absent JSON field reaches the request as null rather than false.
	 */
	private Boolean subscribe;
	private MsgSymbol symbol;
	private MsgHistoricalPeriod period;
	private String startTime;
	private String endTime;
	private String chartType;
	private String sessID;

	public Boolean getSubscribe() {
		return subscribe;
	}

	public MsgSymbol getMsgKey() {
		return symbol;
	}

	public MsgHistoricalPeriod getPeriod() {
		return period;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getChartType() {
		return chartType;
	}

	@Override
	public String getSessID() {
		return sessID;
	}

	public void setSubscribe(Boolean subscribe) {
		this.subscribe = subscribe;
	}

	public void setSymbol(MsgSymbol symbol) {
		this.symbol = symbol;
	}

	public void setPeriod(MsgHistoricalPeriod period) {
		this.period = period;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setChartTime(String chartType) {
		this.chartType = chartType;
	}

	@Override
	public void setSessID(String pSessID) {
		sessID = pSessID;
	}

	/**
	 * symbol must be set, since its exchange ID and key are read directly; times that are missing
	 * or fail to parse are sent as -1.
	 */
	@Override
	public MsgRequest createMessage() throws Exception {
		// Request Historical Data
		return new MsgRequest(MsgRequestType.HISTORICAL_DATA)
				// Subscribe Type
				.addParam(MsgReqEnumHist.Subscribe, subscribe)
				// INSTRUMENTKEY
				.addParam(MsgReqEnumHist.ExchangeID, symbol.getExchangeID())
				.addParam(MsgReqEnumHist.Key, symbol.getKey())
				// PERIOD
				.addParam(MsgReqEnumHist.Period, period)
				// START DATE
				.addParam(MsgReqEnumHist.StartTime, parseDateTime(startTime, -1))
				// END DATE
				.addParam(MsgReqEnumHist.EndTime, parseDateTime(endTime, -1))
				// Chart Type
				.addParam(MsgReqEnumHist.ChartType, chartType)
				// SessID;
				.addParam(MsgReqEnumLogin.SessID, getSessID());
	}
}

/*
 * Maps a JSON price-alert request onto a PRICE_ALERT MsgRequest whose parameters come from string
 * fields plus the symbol. Clients may give the condition directly as condition and value, or
 * through one of the four threshold fields. createMessage picks the first non-empty threshold in
 * the order PriceMax, PriceMin, RiseMax, FallMax and overwrites condition and value with it. It
 * also fills in the enable flag, and because it writes these results back into the fields, the
 * getters report the derived values after it runs.
 */
package com.welnerix.mds.msg.type.web;

import com.welnerix.mds.msg.MsgRequestType;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.general.MsgRequest;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumPriceAlert;

public class MsgWebPriceAlert extends MsgWebBaseRequest {

	// Common Price Alert Request
	private String mvAction;
	private String mvUUID;
	private MsgSymbol symbol;
	private String mvEnable; // defaults to "true" when empty
	private String mvCondition; // Condition to exceed: PriceMax, PriceMin,
								// RiseMax, FallMax
	private String mvValue;
	private String mvType;
	private String mvSessID; // Session id
	// Alert Conditions
	private String mvPriceMax;
	private String mvPriceMin;
	private String mvRiseMax;
	private String mvFallMax;
	// Mobile Notification Information
	private String mvNotiType;
	private String mvDestination;
	private String mvLanguage;
	// Other Information
	private String mvPresetPrice;
	private String mvTriggerTime;
	private String mvExpiredDate;

	@Override
	public MsgBaseMessage createMessage() {
		// Only one threshold wins: with priceMax empty, priceMin "12.5" and riseMax "3", the
		// request carries condition PriceMin and value 12.5. With no threshold set, condition and
		// value keep whatever was bound directly.
		if (mvPriceMax != null && !mvPriceMax.isEmpty()) {
			mvCondition = "PriceMax";
			mvValue = mvPriceMax;
		} else if (mvPriceMin != null && !mvPriceMin.isEmpty()) {
			mvCondition = "PriceMin";
			mvValue = mvPriceMin;
		} else if (mvRiseMax != null && !mvRiseMax.isEmpty()) {
			mvCondition = "RiseMax";
			mvValue = mvRiseMax;
		} else if (mvFallMax != null && !mvFallMax.isEmpty()) {
			mvCondition = "FallMax";
			mvValue = mvFallMax;
		}

		if (mvEnable == null || mvEnable.isEmpty()) {
			mvEnable = "true";
		}

		// Without a symbol, both the exchange ID and key parameters are null instead of failing.
		return new MsgRequest(MsgRequestType.PRICE_ALERT)
				// action
				.addParam(MsgReqEnumPriceAlert.Action, mvAction)
				// uuid
				.addParam(MsgReqEnumPriceAlert.UUID, mvUUID)
				// exchange id
				.addParam(MsgReqEnumPriceAlert.ExchangeID, symbol == null ? null : symbol.getExchangeID())
				// symbol
				.addParam(MsgReqEnumPriceAlert.Key, symbol == null ? null : symbol.getKey())
				// enable
				.addParam(MsgReqEnumPriceAlert.Enable, mvEnable)
				// condition
				.addParam(MsgReqEnumPriceAlert.Condition, mvCondition)
				// value
				.addParam(MsgReqEnumPriceAlert.Value, mvValue)
				// type
				.addParam(MsgReqEnumPriceAlert.Type, mvType)
				// session id
				.addParam(MsgReqEnumPriceAlert.SessID, mvSessID)
				// notification type
				.addParam(MsgReqEnumPriceAlert.DeviceType, mvNotiType)
				// mobile destination
				.addParam(MsgReqEnumPriceAlert.Destination, mvDestination)
				// mobile language
				.addParam(MsgReqEnumPriceAlert.Language, mvLanguage)
				// preset price
				.addParam(MsgReqEnumPriceAlert.PresetPrice, mvPresetPrice)
				// trigger time
				.addParam(MsgReqEnumPriceAlert.TriggeredTime, mvTriggerTime)
				// expired date
				.addParam(MsgReqEnumPriceAlert.ExpiredDate, mvExpiredDate);
	}

	public String getUUID() {
		return mvUUID;
	}

	public String getAction() {
		return mvAction;
	}

	public MsgSymbol getSymbol() {
		return symbol;
	}

	public String getEnable() {
		return mvEnable;
	}

	public String getType() {
		return mvType;
	}

	public String getValue() {
		return mvValue;
	}

	public String getCondition() {
		return mvCondition;
	}

	@Override
	public String getSessID() {
		return mvSessID;
	}

	public String getNotiType() {
		return mvNotiType;
	}

	public String getDestination() {
		return mvDestination;
	}

	public String getLanguage() {
		return mvLanguage;
	}

	public String getPresetPrice() {
		return mvPresetPrice;
	}

	public String getTriggerTime() {
		return mvTriggerTime;
	}

	public String getExpiredDate() {
		return mvExpiredDate;
	}

	public void setUUID(String pUUID) {
		mvUUID = pUUID;
	}

	public void setAction(String pAction) {
		mvAction = pAction;
	}

	/**
	 * Stores the whole symbol, from which createMessage reads both the exchange ID and the key.
	 */
	public void setExchangeID(MsgSymbol pSymbol) {
		symbol = pSymbol;
	}

	public void setEnable(String pEnable) {
		mvEnable = pEnable;
	}

	public void setType(String pType) {
		mvType = pType;
	}

	public void setValue(String pValue) {
		mvValue = pValue;
	}

	public void setCondition(String pCondition) {
		mvCondition = pCondition;
	}

	@Override
	public void setSessID(String pSessID) {
		// Overridden so the session ID is kept in mvSessID, which createMessage sends.
		mvSessID = pSessID;
	}

	/**
	 * The four threshold setters have no getters; their values are read only by createMessage.
	 */
	public void setPriceMax(String pPriceMax) {
		mvPriceMax = pPriceMax;
	}

	public void setPriceMin(String pPriceMin) {
		mvPriceMin = pPriceMin;
	}

	public void setRiseMax(String pRiseMax) {
		mvRiseMax = pRiseMax;
	}

	public void setFallMax(String pFallMax) {
		mvFallMax = pFallMax;
	}

	/**
	 * Sent as the DeviceType parameter.
	 */
	public void setNotiType(String pDeviceType) {
		mvNotiType = pDeviceType;
	}

	public void setDestination(String pDestination) {
		mvDestination = pDestination;
	}

	public void setLanguage(String pLanguage) {
		mvLanguage = pLanguage;
	}

	public void setPresetPrice(String pPresetPrice) {
		mvPresetPrice = pPresetPrice;
	}

	/**
	 * Sent as the TriggeredTime parameter.
	 */
	public void setTriggerTime(String pTriggeredTime) {
		mvTriggerTime = pTriggeredTime;
	}

	public void setExpiredDate(String pExpiredDate) {
		mvExpiredDate = pExpiredDate;
	}
}

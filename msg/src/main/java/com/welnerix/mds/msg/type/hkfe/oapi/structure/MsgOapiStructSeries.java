/*
 * Instrument series made of seven numeric fields kept in a MsgOapiStructSeriesCore, encoded as a
 * 12-byte block. The block holds four unsigned bytes (country, market, instrument group,
 * modifier), two unsigned 16-bit values (commodity, expiration date) and a signed 32-bit strike
 * price. Getters and setters read and write the core's fields directly, so they act on whatever
 * core the object was built with. Request parameters override single fields, and each field keeps
 * its current value when its parameter is absent.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.type.hkfe.oapi.request.OapiRequestData;

import java.nio.ByteBuffer;

public class MsgOapiStructSeries extends AMsgOapiStruct {

	public MsgOapiStructSeries() {

	}

	public MsgOapiStructSeries(MsgOapiStructSeries pSeries) {
		// Builds a new core from the given series' core, so this series does not share pSeries'
		// core object.
		mvSeriesCore = new MsgOapiStructSeriesCore(pSeries.mvSeriesCore);
	}

	public MsgOapiStructSeries(MsgOapiStructSeriesCore pCore) {
		// Shares the passed core, so changes made through this series show up in any other holder
		// of that core.
		mvSeriesCore = pCore;
	}

	/**
	 * This initializer runs before any constructor body, so the two constructors that take an
	 * argument replace this default core.
	 */
	protected MsgOapiStructSeriesCore mvSeriesCore = new MsgOapiStructSeriesCore();

	@Override
	public int getLength() {
		// 1+1+1+1+2+2+4 = 12 bytes; no sub-item header is added.
		return 12;
	}

	public boolean IsEmptySeries() {
		// True only when all seven core fields are zero. For example, a series with strike price 0
		// but commodity 5 is not empty.
		return mvSeriesCore.country == 0
				&& mvSeriesCore.market == 0
				&& mvSeriesCore.instrumentGroup == 0
				&& mvSeriesCore.modifier == 0
				&& mvSeriesCore.commodity == 0
				&& mvSeriesCore.expirationDate == 0
				&& mvSeriesCore.strikePrice == 0;
	}

	public short getCountry() {
		return mvSeriesCore.country;
	}

	public short getMarket() {
		return mvSeriesCore.market;
	}

	public short getInstrumentGroup() {
		return mvSeriesCore.instrumentGroup;
	}

	public short getModifier() {
		return mvSeriesCore.modifier;
	}

	public int getCommodity() {
		return mvSeriesCore.commodity;
	}

	public int getExpirationDate() {
		return mvSeriesCore.expirationDate;
	}

	public int getStrikePrice() {
		return mvSeriesCore.strikePrice;
	}

	public String getFullName() {
		return mvSeriesCore.getFullName();
	}

	public void setCountry(short pValue) {
		mvSeriesCore.country = pValue;
	}

	public void setMarket(short pValue) {
		mvSeriesCore.market = pValue;
	}

	public void setInstrumentGroup(short pValue) {
		mvSeriesCore.instrumentGroup = pValue;
	}

	public void setModifier(short pValue) {
		mvSeriesCore.modifier = pValue;
	}

	public void setCommodity(int pValue) {
		mvSeriesCore.commodity = pValue;
	}

	public void setExpirationDate(int pValue) {
		mvSeriesCore.expirationDate = pValue;
	}

	public void setStrikePrice(int pValue) {
		mvSeriesCore.strikePrice = pValue;
	}

	public void setRequestParameter(OapiRequestData pRequest) {
		if (pRequest == null) return;
		// Each lookup passes the current field as its default, so fields not named in the request
		// stay unchanged. A null request returns before any change.
		mvSeriesCore.country = pRequest.getPara("Country", mvSeriesCore.country);
		mvSeriesCore.market = pRequest.getPara("Market", mvSeriesCore.market);
		mvSeriesCore.instrumentGroup = pRequest.getPara("InstrumentGroup", mvSeriesCore.instrumentGroup);
		mvSeriesCore.modifier = pRequest.getPara("Modifier", mvSeriesCore.modifier);
		mvSeriesCore.commodity = pRequest.getPara("Commodity", mvSeriesCore.commodity);
		mvSeriesCore.expirationDate = pRequest.getPara("ExpirationDate", mvSeriesCore.expirationDate);
		mvSeriesCore.strikePrice = pRequest.getPara("StrikePrice", mvSeriesCore.strikePrice);
	}

	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		// The field order and widths here must match decode. Country through modifier are held in
		// shorts, and commodity and expiration date in ints, so the unsigned wire ranges fit.
		UtlMsgByteBuffer.putUInt8(pBuffer, mvSeriesCore.country);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvSeriesCore.market);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvSeriesCore.instrumentGroup);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvSeriesCore.modifier);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvSeriesCore.commodity);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvSeriesCore.expirationDate);
		UtlMsgByteBuffer.putInt32(pBuffer, mvSeriesCore.strikePrice);
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		mvSeriesCore.country = UtlMsgByteBuffer.getUInt8(pBuffer);
		mvSeriesCore.market = UtlMsgByteBuffer.getUInt8(pBuffer);
		mvSeriesCore.instrumentGroup = UtlMsgByteBuffer.getUInt8(pBuffer);
		mvSeriesCore.modifier = UtlMsgByteBuffer.getUInt8(pBuffer);
		mvSeriesCore.commodity = UtlMsgByteBuffer.getUInt16(pBuffer);
		mvSeriesCore.expirationDate = UtlMsgByteBuffer.getUInt16(pBuffer);
		mvSeriesCore.strikePrice = UtlMsgByteBuffer.getInt32(pBuffer);
	}

	@Override
	public String toString() {
		// The field text comes from the core's own toString.
		return "MsgOapiStructSeries[" + mvSeriesCore + "]";
	}
}

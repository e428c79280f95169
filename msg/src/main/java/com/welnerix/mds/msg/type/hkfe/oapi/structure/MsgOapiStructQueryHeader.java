/*
 * Query header combining a transaction type, a series and two unsigned 16-bit counts for items and
 * size. Encode and decode hand off to the nested transaction type and series first, then handle
 * the counts. The field order on both paths is therefore transaction type, series, items, size.
 * Request parameters reach only the series.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.type.hkfe.oapi.request.OapiRequestData;

import java.nio.ByteBuffer;

public class MsgOapiStructQueryHeader extends AMsgOapiStruct {

	/**
	 * Transaction type
	 */
	protected MsgOapiStructTransactionType mvTransactionType
		= new MsgOapiStructTransactionType();

	/**
	 * Series
	 */
	protected MsgOapiStructSeries mvSeries
		= new MsgOapiStructSeries();

	/**
	 * Query items
	 */
	protected int mvItems = 0;

	/**
	 * Query size
	 */
	protected int mvSize = 0;

	@Override
	public int getLength() {
		// The length follows the nested parts: the transaction type's own length, the series'
		// length (12 for MsgOapiStructSeries) and 2 bytes for each count.
		return mvTransactionType.getLength()
			+ mvSeries.getLength()
			+ 2		// Items
			+ 2;	// Size
	}

	public MsgOapiStructTransactionType getTransactionType() {
		return mvTransactionType;
	}

	public MsgOapiStructSeries getSeries() {
		return mvSeries;
	}

	public int getItems() {
		return mvItems;
	}

	public int getSize() {
		return mvSize;
	}

	public void setType(String pValue) {
		mvTransactionType.set(pValue);
	}

	public void setSeries(MsgOapiStructSeries pSeries) {
		// Stores the caller's instance itself, not a copy, so later changes through either
		// reference affect both.
		mvSeries = pSeries;
	}

	public void setItems(int pValue) {
		mvItems = pValue;
	}

	public void setSize(int pValue) {
		mvSize = pValue;
	}

	public void setRequestParameter(OapiRequestData pRequest) {
		if (pRequest == null) return;
		// Only the "Series" sub-request is applied; transaction type, items and size keep their
		// values. A null request returns early, and a null sub-request is ignored by
		// MsgOapiStructSeries.setRequestParameter.
		mvSeries.setRequestParameter(pRequest.getSubRequest("Series"));
	}

	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		mvTransactionType.encode(pBuffer);
		mvSeries.encode(pBuffer);
		// The counts are written as UInt16, in the same order that decode reads them after the
		// series.
		UtlMsgByteBuffer.putUInt16(pBuffer, mvItems);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvSize);
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		mvTransactionType.decode(pBuffer, pIsFromExchange);
		mvSeries.decode(pBuffer, pIsFromExchange);
		mvItems = UtlMsgByteBuffer.getUInt16(pBuffer);
		mvSize = UtlMsgByteBuffer.getUInt16(pBuffer);
	}

	@Override
	public String toString() {
		return "MsgOapiStructQueryHdr["
				+ mvTransactionType + ", "
				+ mvSeries + ", "
				+ "Items=" + mvItems + ", "
				+ "Size=" + mvSize
				+ "]";
	}
}

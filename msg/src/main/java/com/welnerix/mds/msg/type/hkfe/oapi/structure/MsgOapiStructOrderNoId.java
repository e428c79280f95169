/*
 * Describes an order without an identifier: an embedded extended series followed by quantity,
 * premium, block, order type, side and one filler byte. Encode and decode walk the fields in the
 * same order, starting with the series. The nested series must therefore consume exactly its own
 * bytes for the later fields to line up.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

public class MsgOapiStructOrderNoId extends AMsgOapiStruct {

	/**
	 * Series
	 */
	protected MsgOapiStructSeriesEx mvSeries = new MsgOapiStructSeriesEx();

	/**
	 * Order quantity
	 */
	protected long mvMpQuantity;

	/**
	 * Premium
	 */
	protected int mvPremium;

	/**
	 * Block
	 */
	protected long mvBlock;

	/**
	 * Order Type
	 */
	protected int mvExchOrderType;

	/**
	 * Side (Bid / Ask)
	 */
	protected short mvBidOrAsk;

	/**
	 * Filler
	 */
	protected String mvFiller1;

	@Override
	public int getLength() {
		// 20 fixed bytes: 8 for quantity, 4 for premium, 4 for block, 2 for order type, 1 for side
		// and 1 for filler. The length the series reports is added on top.
		return 20
			+ mvSeries.getLength();
	}

	public MsgOapiStructSeriesEx getSeries() {
		return mvSeries;
	}

	public long getMpQuantity() {
		return mvMpQuantity;
	}

	public int getPremium() {
		return mvPremium;
	}

	public long getBlock() {
		return mvBlock;
	}

	public int getExchOrderType() {
		return mvExchOrderType;
	}

	public short getBidOrAsk() {
		return mvBidOrAsk;
	}

	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		mvSeries.encode(pBuffer);
		UtlMsgByteBuffer.putInt64(pBuffer, mvMpQuantity);
		UtlMsgByteBuffer.putInt32(pBuffer, mvPremium);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvBlock);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvExchOrderType);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvBidOrAsk);
		UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 1);
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		mvSeries.decode(pBuffer, pIsFromExchange);
		mvMpQuantity = UtlMsgByteBuffer.getInt64(pBuffer);
		mvPremium = UtlMsgByteBuffer.getInt32(pBuffer);
		// Block is read as an unsigned 32-bit value into a long, and order type as an unsigned
		// 16-bit value into an int, so neither turns negative.
		mvBlock = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvExchOrderType = UtlMsgByteBuffer.getUInt16(pBuffer);
		// Side is one unsigned byte held in a short.
		mvBidOrAsk = UtlMsgByteBuffer.getUInt8(pBuffer);
		mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, 1);
	}

	@Override
	public String toString() {
		return "MsgOapiStructOrderNoId["
				+ mvSeries
				+ ", MpQuantity=" + mvMpQuantity
				+ ", Premium=" + mvPremium
				+ ", Block=" + mvBlock
				+ ", ExchOrderType=" + mvExchOrderType
				+ ", BidOrAsk=" + mvBidOrAsk
				+ "]";
	}
}

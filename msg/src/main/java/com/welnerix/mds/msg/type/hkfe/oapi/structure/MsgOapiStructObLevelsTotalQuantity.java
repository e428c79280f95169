/*
 * Carries total bid and ask quantities as two signed 64-bit values, bid first and then ask, in
 * both encode and decode.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

public class MsgOapiStructObLevelsTotalQuantity extends AMsgOapiStruct {

	public static final int StructID = 0x80ED;

	/**
	 * Total quantity bid
	 */
	protected long mvTotalQuantityBid;

	/**
	 * Total quantity ask
	 */
	protected long mvTotalQuantityAsk;

	@Override
	public int getStructID() {
		return MsgOapiStructObLevelsTotalQuantity.StructID;
	}

	@Override
	public int getLength() {
		// 16 bytes for two 8-byte Int64 fields after the sub-item header.
		return MsgOapiStructSubItemHeader.getStaticLength() + 16;
	}

	public long getTotalQuantityBid() {
		return mvTotalQuantityBid;
	}

	public long getTotalQuantityAsk() {
		return mvTotalQuantityAsk;
	}

	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		// Bid is written before ask, and decode must read them in the same order or the two totals
		// would swap.
		UtlMsgByteBuffer.putInt64(pBuffer, mvTotalQuantityBid);
		UtlMsgByteBuffer.putInt64(pBuffer, mvTotalQuantityAsk);
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		mvTotalQuantityBid = UtlMsgByteBuffer.getInt64(pBuffer);
		mvTotalQuantityAsk = UtlMsgByteBuffer.getInt64(pBuffer);
	}

	@Override
	public String toString() {
		return "MsgOapiStructObLevelsTotalQuantity["
				+ "TotalQuantityBid=" + mvTotalQuantityBid
				+ ", TotalQuantityAsk=" + mvTotalQuantityAsk
				+ "]";
	}
}

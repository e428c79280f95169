/*
 * Carries two 16-bit masks marking the bid and ask premium levels that have undisclosed quantity.
 * Both are written and read as unsigned 16-bit values, bid before ask.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

public class MsgOapiStructObLevelsUndisclosedQuantity extends AMsgOapiStruct {

	public static final int StructID = 0x8111;

	/**
	 * Bit mask of the bid premium levels with undisclosed quantity
	 */
	protected int mvBidMask;

	/**
	 * @see #mvBidMask
	 */
	protected int mvAskMask;

	@Override
	public int getStructID() {
		return MsgOapiStructObLevelsUndisclosedQuantity.StructID;
	}

	@Override
	public int getLength() {
		// 4 bytes for two UInt16 masks after the sub-item header.
		return MsgOapiStructSubItemHeader.getStaticLength() + 4;
	}

	public int getBidMask() {
		return mvBidMask;
	}

	public int getAskMask() {
		return mvAskMask;
	}

	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		UtlMsgByteBuffer.putUInt16(pBuffer, mvBidMask);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvAskMask);
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		// The masks are kept in ints so the unsigned range 0 to 65535 returned here does not turn
		// negative.
		mvBidMask = UtlMsgByteBuffer.getUInt16(pBuffer);
		mvAskMask = UtlMsgByteBuffer.getUInt16(pBuffer);
	}

	@Override
	public String toString() {
		return "MsgOapiStructObLevelsUndisclosedQuantity["
				+ "BidMask=" + mvBidMask
				+ ", AskMask=" + mvAskMask
				+ "]";
	}
}

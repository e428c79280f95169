/*
 * Carries a single unsigned 32-bit sequence number, written and read as 4 bytes after the sub-item
 * header.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

public class MsgOapiStructObLevelsSequenceNumber extends AMsgOapiStruct {

	public static final int StructID = 0x80E9;

	/**
	 * Sequence number
	 */
	protected long mvSequenceNumber;

	@Override
	public int getStructID() {
		return MsgOapiStructObLevelsSequenceNumber.StructID;
	}

	@Override
	public int getLength() {
		// 4 bytes for the UInt32 after the sub-item header.
		return MsgOapiStructSubItemHeader.getStaticLength() + 4;
	}

	public long getSequenceNumber() {
		return mvSequenceNumber;
	}

	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		UtlMsgByteBuffer.putUInt32(pBuffer, mvSequenceNumber);
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		// The value is held in a long so the full unsigned 32-bit range returned here fits without
		// going negative.
		mvSequenceNumber = UtlMsgByteBuffer.getUInt32(pBuffer);
	}

	@Override
	public String toString() {
		return "MsgOapiStructObLevelsSequenceNumber["
				+ "SequenceNumber=" + mvSequenceNumber
				+ "]";
	}
}

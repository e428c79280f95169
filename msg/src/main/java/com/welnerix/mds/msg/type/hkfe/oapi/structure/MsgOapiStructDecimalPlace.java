/*
 * Two-byte structure holding one unsigned 16-bit value, DecInPremium; with no struct ID it is
 * always encoded bare, without a sub-item header.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

public class MsgOapiStructDecimalPlace extends AMsgOapiStruct {

	@Override
	public int getLength() {
		return 2; // DecInPremium
	}

	public int getDecInPremium() {
		return mvDecInPremium;
	}

	public void setDecInPremium(int pValue) {
		mvDecInPremium = pValue;
	}

	/**
	 * Held as int so the full UInt16 range of 0 to 65535 fits.
	 */
	protected int mvDecInPremium; // UInt16

	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		UtlMsgByteBuffer.putUInt16(pBuffer, mvDecInPremium);
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		mvDecInPremium = UtlMsgByteBuffer.getUInt16(pBuffer);
	}

	@Override
	public String toString() {
		return "MsgOapiStructDecPrice[DecInPremium=" + mvDecInPremium + "]";
	}

}

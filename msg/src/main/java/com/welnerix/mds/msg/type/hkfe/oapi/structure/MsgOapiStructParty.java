/*
 * Party identification made of a 2-byte country ID, a 5-byte exchange customer field and a 1-byte
 * filler, written and read as fixed-width strings totalling 8 bytes.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgOapiStructParty extends AMsgOapiStruct {

	/**
	 * Country ID
	 */
	protected String mvCountryId;

	/**
	 * Exchange Party ID
	 */
	protected String mvExCustomer;

	/**
	 * Filler
	 */
	protected String mvFiller1;

	@Override
	public int getLength() {
		// 2 + 5 + 1 bytes; no sub-item header is counted here.
		return 8; // Structure Length
	}

	public String getCountryId() {
		return mvCountryId;
	}

	public String getExCustomer() {
		return mvExCustomer;
	}

	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		UtlMsgByteBuffer.putString(pBuffer, mvCountryId, 2);
		UtlMsgByteBuffer.putString(pBuffer, mvExCustomer, 5);
		UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 1);
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		// Decoded country and customer values pass through MdsMsgUtil.trim, so a later encode
		// writes the trimmed text into the same fixed widths. The filler is kept exactly as read.
		mvCountryId = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 2));
		mvExCustomer = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 5));
		mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, 1);
	}

	@Override
	public String toString() {
		return "MsgOapiStructParty["
				+ "CountryId=" + mvCountryId
				+ ", ExCustomer=" + mvExCustomer
				+ "]";
	}
}

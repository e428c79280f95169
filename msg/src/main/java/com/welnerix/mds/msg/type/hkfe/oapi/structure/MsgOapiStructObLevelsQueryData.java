/*
 * Query payload naming which segment to receive: a 2-byte segment number followed by 2 filler
 * bytes, settable directly or from request parameters. The segment defaults to 1 and the filler to
 * an empty string, so a fresh object can be encoded without setup.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.type.hkfe.oapi.request.OapiRequestData;

import java.nio.ByteBuffer;

public class MsgOapiStructObLevelsQueryData extends AMsgOapiStruct {
	
	public static final int StructID = 0x80FC;

	/**
	 * The segment to receive
	 */
	protected int mvSegmentNumber = 1;

	/**
	 * Filler
	 */
	protected String mvFiller1 = "";

	@Override
	public int getStructID() {
		return StructID;
	}

	@Override
	public int getLength() {
		// Sub-item header plus 4 body bytes, matching the two writes in encodeInternal.
		return MsgOapiStructSubItemHeader.getStaticLength()
			+ 2 // Segment Number
			+ 2;// Filler
	}

	public int getSegmentNumber() {
		return mvSegmentNumber;
	}
	
	public void setSegmentNumber(int pNumber) {
		mvSegmentNumber = pNumber;
	}

	public void setRequestParameter(OapiRequestData pRequest) {
		if (pRequest == null) return;
		// A missing SegmentNumber parameter keeps the current value, since that value is passed as
		// the default. A null request changes nothing.
		mvSegmentNumber = pRequest.getPara("SegmentNumber", mvSegmentNumber);
	}

	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		UtlMsgByteBuffer.putUInt16(pBuffer, mvSegmentNumber);
		UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 2);
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		// Reads the same 4 bytes in the same order that encodeInternal writes them.
		mvSegmentNumber = UtlMsgByteBuffer.getUInt16(pBuffer);
		mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, 2);
	}

	@Override
	public String toString() {
		return "MsgOapiStructObLevelsQueryData["
				+ "SegmentNumber=" + mvSegmentNumber
				+ "]";
	}
}

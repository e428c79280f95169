/*
 * Base for binary message structures: subclasses supply encodeInternal, decode and getLength.
 * encode writes the body bare unless getStructID differs from -1, in which case it wraps the body
 * in a sub-item header.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public abstract class AMsgOapiStruct {


	protected int getStructID() {
		return -1;
	}

	public abstract int getLength();

	public boolean encodeWithHeader() {
		return getStructID() != -1;
	}
	
	public void copyContent(AMsgOapiStruct pStruct) {
		// reserved for child class
	}
	
	public void encode(ByteBuffer pBuffer) {
		if (encodeWithHeader()) {
			encodeWithHeader(pBuffer);
		} else {
			encodeInternal(pBuffer);
		}
	}
	
	/**
	 * The header is filled in after the body because only then is the length known; that length
	 * runs from the header start to the body end, header included.
	 */
	protected void encodeWithHeader(ByteBuffer pBuffer) {
		// remember the start position of header to reserve the position
		int lvHeaderStartPos = pBuffer.position();
		MdsMsgUtil.skipBuffer(pBuffer, MsgOapiStructSubItemHeader.getStaticLength());

		encodeInternal(pBuffer);

		int lvMsgEndPos = pBuffer.position();
		pBuffer.position(lvHeaderStartPos);
		MsgOapiStructSubItemHeader.encodeDirect(pBuffer, this.getStructID(), lvMsgEndPos - lvHeaderStartPos);
		pBuffer.position(lvMsgEndPos);
	}
	
	protected abstract void encodeInternal(ByteBuffer pBuffer);
	
	public abstract void decode(ByteBuffer pBuffer, boolean pIsFromExchange);
	
}

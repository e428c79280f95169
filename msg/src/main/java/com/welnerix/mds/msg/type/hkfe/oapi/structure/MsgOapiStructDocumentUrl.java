/*
 * Sub-item with struct ID 0x88bc that holds a one-byte item count and a one-character link field,
 * giving 2 fixed bytes after the header.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgOapiStructDocumentUrl extends AMsgOapiStruct {
	public static final int StructID = 0x88bc;
	
	@Override
	public int getStructID() {
		return StructID;
	}

	@Override
	public int getLength() {
		return MsgOapiStructSubItemHeader.getStaticLength()
				+ 2
				;
	}

	public short getItems() {
		return mvItems;
	}

	public String getUrlLink() {
		return mvUrlLink;
	}

	/**
	 * The UInt8 is held in a short so values 0 to 255 stay non-negative.
	 */
	protected short mvItems; // UInt8
	protected String mvUrlLink; // alpha

	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		UtlMsgByteBuffer.putUInt8(pBuffer, mvItems);
		UtlMsgByteBuffer.putString(pBuffer, mvUrlLink, 1);
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		mvItems = UtlMsgByteBuffer.getUInt8(pBuffer);
		// The link text is passed through MdsMsgUtil.trim after reading, while encode writes
		// mvUrlLink as it is into a one-character field.
		mvUrlLink = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 1));
	}

	@Override
	public String toString() {
		return "MsgOapiStructDocumentUrl[Items=" + mvItems 
				+ ", =" + mvUrlLink
				+ "]";
	}
}

/*
 * Reads a 4-byte broadcast type both as one 32-bit value and as its parts: a one-character central
 * module, a one-character server type and a UInt16 transaction number. encode writes mvRaw alone,
 * so the parts never reach the output on their own.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

public class MsgOapiStructBroadcastType extends AMsgOapiStruct {
	
	protected int mvRaw; // UInt32
	protected String mvCentralModule; // alpha(1)
	protected String mvServerType; // alpha(1)
	protected int mvTransactionNumber; // UInt16

	public static int getStaticLength() {
		return 4 // Raw 
				;
	}

	@Override
	public int getLength() {
		return getStaticLength();
	}

	public int getRaw() {
		return mvRaw;
	}

	public String getCentralModule() {
		return mvCentralModule;
	}

	public String getServerType() {
		return mvServerType;
	}

	public int getTransactionNumber() {
		return mvTransactionNumber;
	}

	/**
	 * Joins the three parts as text; for example, module "A", server "B" and number 7 give "AB7".
	 */
	public String getBroadcastType() {
		return "" + mvCentralModule + mvServerType + mvTransactionNumber;
	}

	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		UtlMsgByteBuffer.putInt32(pBuffer, mvRaw);
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		mvRaw = UtlMsgByteBuffer.getInt32(pBuffer);
		
		// re-read the same 4 bytes as its individual fields
		pBuffer.position(pBuffer.position()- 4);
		
		mvCentralModule = UtlMsgByteBuffer.getString(pBuffer, 1);
		mvServerType = UtlMsgByteBuffer.getString(pBuffer, 1);
		mvTransactionNumber = UtlMsgByteBuffer.getUInt16(pBuffer);
	}

	@Override
	public String toString() {
		return "BroadcastType[" + getBroadcastType() + "]";
	}
	
	
}

/*
 * Decodes the fixed 24-byte header of a transaction response: status, transaction status, an
 * 8-byte transaction id and an 8-byte order id. The fields are read in that order by
 * decodeFromExchange and exposed through getters, with getStatus serving the status-response
 * interface. toString prints both ids as hex.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.internal;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiBaseMessage;

import java.nio.ByteBuffer;

public class MsgOapiTransactionResponseHeader extends MsgOapiBaseMessage implements IMsgOapiStatusResponse {
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);
	protected String[] mvKey = null;
	// SA_STATUS
	private int mvStatus;
	// SA_TRANSACTION_STATUS	
	private int mvTransactionStatus;
	// SA_TRANSACTION_ID	
	private byte[] mvTransactionId = new byte[8];
	// SA_ORDER_ID	
	private byte[] mvOrderId = new byte[8];
	
	
	@Override
	public String[] getKey() {
		return mvKey;
	}

	@Override
	public int getLength() {
		// 24 is 4 for the status, 4 for the transaction status and 8 for each id.
		return 24;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMdsObjectClass.INTERNAL;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}
	
	@Override
	public int getStatus() {
		return mvStatus;
	}
	
	public int getTransactionStatus() {
		return mvTransactionStatus;
	}
	
	/**
	 * Returns the field's own array; the next decode overwrites its contents in place.
	 */
	public byte[] getTransactionId() {
		return mvTransactionId;
	}
	
	public byte[] getOrderId() {
		return mvOrderId;
	}

	@Override
	protected void setKey() {
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
	}

	@Override
	public MsgBaseMessage decodeFromExchange(int pMessageLength, ByteBuffer pBuffer, boolean pIsFromExchange)
			throws MsgMessageCodecException {

		mvStatus = UtlMsgByteBuffer.getInt32(pBuffer);
		mvTransactionStatus = UtlMsgByteBuffer.getInt32(pBuffer);
		// getBytes fills the existing 8-byte arrays, so each id takes exactly 8 bytes from the
		// buffer.
		UtlMsgByteBuffer.getBytes(pBuffer, mvTransactionId);
		UtlMsgByteBuffer.getBytes(pBuffer, mvOrderId);
		return this;
	}

	@Override
	public String toString() {
		return "MsgOapiGeneralResponserHeader [Status=" + mvStatus + 
				", TransactionStatus=" + mvTransactionStatus + 
				", TransactionId=" + UtlMsgByteBuffer.getHexString(ByteBuffer.wrap(mvTransactionId), 0, mvTransactionId.length) + 
				", OrderId=" + UtlMsgByteBuffer.getHexString(ByteBuffer.wrap(mvOrderId), 0, mvOrderId.length) + "]"; 
	}
	
	
}

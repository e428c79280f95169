/*
 * Holds a transaction type as three parts: a one-character central module, a one-character server
 * type and an unsigned 16-bit number. set splits a name such as "DQ2" into those parts and getName
 * joins them back. encodeInternal and decode write and read the parts in that same order, so the
 * four bytes that getLength reports always match what is written.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

public class MsgOapiStructTransactionType extends AMsgOapiStruct {

	protected String mvCentralModule; // alpha(1)
	protected String mvServerType; // alpha(1)
	protected int mvTransactionNumber; // UInt16

	public MsgOapiStructTransactionType() {
	}

	public MsgOapiStructTransactionType(MsgOapiStructTransactionType pTransactionType) {
		mvCentralModule = pTransactionType.mvCentralModule;
		mvServerType = pTransactionType.mvServerType;
		mvTransactionNumber = pTransactionType.mvTransactionNumber;
	}

	@Override
	public int getLength() {
		// One byte for each alpha(1) field plus two bytes for the UInt16.
		return 4;
	}

	/**
	 * @param pName transaction name: central module, server type and transaction number, e.g. "DQ2"
	 */
	public void set(String pName) {
		if (pName == null || pName.length() < 3) {
			throw new IllegalArgumentException("Invalid transaction type: " + pName);
		}
		mvCentralModule = pName.substring(0, 1);
		mvServerType = pName.substring(1, 2);
		// Everything after the second character is the number, so "DQ12" gives 12 and a padded "DQ
		// 2" gives 2. A part that is not a number makes parseInt throw NumberFormatException,
		// leaving the two letters already set.
		mvTransactionNumber = Integer.parseInt(pName.substring(2).trim());
	}

	public String getName() {
		// Null until set or decode has filled the fields.
		if (mvCentralModule == null) {
			return null;
		}
		// The number is printed without padding, so a name set as "DQ 2" comes back as "DQ2".
		return "" + mvCentralModule + mvServerType + mvTransactionNumber;
	}

	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		UtlMsgByteBuffer.putString(pBuffer, mvCentralModule, 1);
		UtlMsgByteBuffer.putString(pBuffer, mvServerType, 1);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvTransactionNumber);
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		// pIsFromExchange is ignored, so exchange and internal bytes are read alike.
		mvCentralModule = UtlMsgByteBuffer.getString(pBuffer, 1);
		mvServerType = UtlMsgByteBuffer.getString(pBuffer, 1);
		mvTransactionNumber = UtlMsgByteBuffer.getUInt16(pBuffer);
	}

	@Override
	public String toString() {
		return "TransactionType[" + getName() + "]";
	}

}

/*
 * Provides a base for messages read as fixed-width text from a byte buffer, with helpers that
 * parse trimmed numeric fields. It also supplies defaults for an internal message with no
 * exchange, storage, key, length or encoding. The isUseful flag starts true and changes only
 * through setUseful.
 */
package com.welnerix.mds.msg.type.mdds.ftp;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.MsgMddsBaseMessage;

import java.math.BigDecimal;
import java.nio.ByteBuffer;

public abstract class MsgMddsFtpMessage extends MsgMddsBaseMessage {

	protected String[] key = new String[1];
	protected String trCode;

	private boolean isUseful = true;

	public String getTRCode() {
		return this.trCode;
	}

	@Override
	public MsgExchangeID getExchangeID() {
		return null;
	}

	@Override
	public MsgMessageTypeStore getType() {
		// A new type store is built on each call, always of INTERNAL type.
		return new MsgMessageTypeStore(MsgMessageType.INTERNAL);
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		return null;
	}

	/**
	 * Any failure while reading or parsing, including blank or non-numeric text, yields -1, so a
	 * real -1 looks the same as a failed field.
	 */
	public int getInt(ByteBuffer pBuffer, int pLength) {
		try {
			return Integer.parseInt(UtlMsgByteBuffer.getString(pBuffer, pLength).trim());
		} catch (Exception e) {
			return -1;
		}
	}

	public long getLong(ByteBuffer pBuffer, int pLenght) {
		try {
			return Long.parseLong(UtlMsgByteBuffer.getString(pBuffer, pLenght).trim());
		} catch (Exception e) {
			return -1;
		}
	}

	public BigDecimal getPriceNumber(ByteBuffer pBuffer, int pLenght, int integerSubPart, int decimalSubPart) {
		String lvPx = UtlMsgByteBuffer.getString(pBuffer, pLenght).trim();

		try {
			// Shifts the decimal point right by decimalSubPart, so "12.34" with 2 gives 1234; text
			// that fails to parse yields zero.
			return new BigDecimal(lvPx).movePointRight(decimalSubPart);
		} catch (Exception e) {
			return BigDecimal.ZERO;
		}
	}

	@Override
	public int getLength() {

		return 0;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.None;
	}

	@Override
	public String[] getKey() {
		return null;
	}

	@Override
	protected void setKey() {

	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
	}

	public interface FtpInterface {

	}

	public boolean isUseful() {
		return this.isUseful;
	}

	public void setUseful(boolean useful) {
		this.isUseful = useful;
	}
}

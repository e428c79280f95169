/*
 * Shared base for these messages: holds the market ID and security code, maps the market ID to an
 * exchange, and keeps a one-element key array that subclasses fill through setKey(Object), called
 * again after init or copyContent changes the fields.
 */
package com.welnerix.mds.msg.type.aliyun;

import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

public abstract class MsgAliyunBaseMessage extends MsgBaseMessage {

	private String[] key = new String[1];

	@Override
	public MsgExchangeID getExchangeID() {
		// Only "N" and "78" map to XNYS; any other market ID yields Unknown, which makes isValid
		// false.
		switch (getMarketID()) {
			case "N":
				return MsgExchangeID.XNYS;
			case "78":
				return MsgExchangeID.XNYS;
			default:
				return MsgExchangeID.Unknown;
		}
	}

	public void init(Object pMsg) throws Exception {
		// The update must run first, since subclasses build the key from the fields it fills.
		updateByAliyun(pMsg);
		setKey();
	}

	public MsgAliyunBaseMessage copyContent(MsgAliyunBaseMessage pSourceMsg) {
		mvMarketID = pSourceMsg.getMarketID();
		mvStockCode = pSourceMsg.getSecurityCode();
		setKey();
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(
		int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		return decodeInternal(pMessageLength, pBuffer);
	}

	public boolean isValid() {
		return getExchangeID() != MsgExchangeID.Unknown;
	}

	protected void updateByAliyun(Object pMsg) {
	}

	private String mvMarketID = "";
	private String mvStockCode = "";

	public String getMarketID() {
		return mvMarketID;
	}

	public void setMarketID(String mvMarketID) {
		this.mvMarketID = mvMarketID;
	}

	public String getSecurityCode() {
		return mvStockCode;
	}

	public void setStockCode(String mvStockCode) {
		this.mvStockCode = mvStockCode;
	}

	@Override
	public String[] getKey() {
		// Returns the array itself, so a later setKey changes what earlier callers hold.
		return this.key;
	}

	protected void setKey(Object pKey) {
		this.key[0] = String.valueOf(pKey);
	}
}

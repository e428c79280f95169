/*
 * Satisfies the full order book interface for this feed without holding any data. Every getter
 * returns null, except getKey, which returns an empty array, and getLength, which returns zero.
 * encode writes nothing to the buffer, and setKey does nothing. Both decode paths return null
 * instead of this object, so a caller that uses the decode result gets null back. With no fields,
 * instances share no state.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseFullOrderBook;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;
import java.util.Collection;

public class MsgOmddFullOrderBook extends MsgOmddBaseMessage implements IMsgBaseFullOrderBook {

	@Override
	public String[] getKey() {
		return new String[0];
	}

	@Override
	public MsgMessageTypeStore getType() {
		return null;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return null;
	}

	@Override
	public int getLength() {
		return 0;
	}

	@Override
	public MdsStorageType getStorageType() {
		return null;
	}

	@Override
	protected void setKey() {

	}

	@Override
	public String getSecurityCode() {
		return null;
	}

	@Override
	public Collection<? extends Entry> getBidQueue() {
		return null;
	}

	@Override
	public Collection<? extends Entry> getAskQueue() {
		return null;
	}

	@Override
	public Long getOrderbookID() {
		return null;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {

	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer)
			throws MsgMessageCodecException {
		return null;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
			throws MsgMessageCodecException {
		return null;
	}
}

/*
 * Decodes and encodes an implied volatility record: a 32-bit unsigned order book ID and a 32-bit
 * unsigned raw volatility, optionally followed by a series name handled by inherited helpers.
 * decodeInternal notes where it starts so the inherited check can decide, from the message length
 * and the bytes consumed, whether a series name follows. The series name, held in an inherited
 * field, serves as both the single key and the security code. The volatility is exposed as a
 * decimal with four places.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseImpliedVolatility;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

public class MsgOmddImpliedVolatility extends MsgOmddBaseMessage implements IMsgBaseImpliedVolatility {
	private static final MsgMessageTypeStore MessageType = new MsgMessageTypeStore(
			MsgMessageType.IMPLIED_VOLATILITY);
	/**
	 * One-slot key array reused across decodes.
	 */
	private String[] mvKey = new String[1];

	private long mvOrderbookID;
	private long mvImpliedVolatility;

	@Override
	public String[] getKey() {
		return mvKey;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return MessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgOmdObjectClass.OMDD_IMPLIED_VOLATILITY;
	}

	@Override
	public int getLength() {
		return 40;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	@Override
	protected void setKey() {
		// String.valueOf turns an absent series name into the text "null", so the key slot is
		// never null after this runs.
		mvKey[0] = String.valueOf(mvSeriesName);
	}

	@Override
	public Long getOrderbookID() {
		return mvOrderbookID;
	}

	@Override
	public String getSecurityCode() {
		return mvSeriesName;
	}

	@Override
	public MsgElementDecimal getImpliedVolatility() {
		// A new decimal element is built on each call from the raw integer with four decimal
		// places.
		return new MsgElementDecimal(mvImpliedVolatility, 4);
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		// Field order must match decodeInternal: order book ID, then volatility, then series name.
		UtlMsgByteBuffer.putUInt32(pBuffer, mvOrderbookID);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvImpliedVolatility);
		encodeSeriesName(pBuffer);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer)
			throws MsgMessageCodecException {
		// The start position is kept so the inherited check can compare the bytes read so far with
		// pMessageLength.
		int lvPos = pBuffer.position();
		this.mvOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);
		this.mvImpliedVolatility = UtlMsgByteBuffer.getUInt32(pBuffer);
		// The series name is read only when that check says the message still holds one; otherwise
		// the inherited name keeps whatever value it already had.
		if (isDecodeSeriesName(pMessageLength, lvPos, pBuffer.position())) {
			decodeSeriesName(pBuffer);
		}
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
			throws MsgMessageCodecException {
		return decodeInternal(pMessageLength, pBuffer);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + '(' + getSeqNum() + "){OrderbookID:"
				+ mvOrderbookID + ", MsgOmddImpliedVolatility:" + mvImpliedVolatility + '}';
	}
}

/*
 * Models a fixed 32-byte record that carries an estimated average settlement price: a 1-byte EAS
 * type, a 20-byte instrument code, a 64-bit raw price and 3 filler bytes. decodeInternal reads
 * these fields in that order and encode writes them in the same order, so the two methods and
 * getLength must change together. setKey places the instrument code in a one-slot key array, and
 * getEAS turns the raw price into a two-place decimal.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgOmddEstimatedAverageSettlementPrice extends MsgOmddBaseMessage {
	private static final int EAS_TYPE_BYTE_COUNT = 1;
	private static final int INSTRUMENT_CODE_BYTE_COUNT = 20;
	private static final int FILLER_BYTE_COUNT = 3;
	private static final MsgMessageTypeStore MessageType = new MsgMessageTypeStore(
			MsgMessageType.ESTIMATED_AVERAGE_SETTLEMENT_PRICE);
	/**
	 * One slot only; setKey overwrites it in place, and getKey hands out this same array.
	 */
	private String[] mvKey = new String[1];

	/* Data fields */
	private String mvEASType;
	private String mvInstrumentCode;
	private long mvEAS;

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
		return MsgOmdObjectClass.OMDD_ESTIMATED_AVERAGE_SETTLEMENT_PRICE;
	}

	@Override
	public int getLength() {
		// The 8 is the width of the int64 price, so the total is 1 + 20 + 8 + 3 = 32 bytes.
		return EAS_TYPE_BYTE_COUNT + INSTRUMENT_CODE_BYTE_COUNT + 8 + FILLER_BYTE_COUNT;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	@Override
	protected void setKey() {
		// String.valueOf turns a null code into the text "null" instead of throwing.
		mvKey[0] = String.valueOf(mvInstrumentCode);
	}

	@Override
	public Long getOrderbookID() {
		// This record has no order book, so callers get null here.
		return null;
	}

	/**
	 * Get EAS type
	 * 
	 * @return EAS type of estimated average settlement price
	 */
	public String getEASType() {
		return mvEASType;
	}

	/**
	 * Get instrument code
	 * 
	 * @return Underlying instrument code
	 */
	public String getInstrumentCode() {
		return mvInstrumentCode;
	}

	/**
	 * Get Estimated Average Settlement Price
	 * 
	 * @return the raw EAS read with two decimal places
	 */
	public MsgElementDecimal getEAS() {
		// A raw value of 12345 with scale 2 stands for 123.45.
		return new MsgElementDecimal(mvEAS, 2);

	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		UtlMsgByteBuffer.putString(pBuffer, mvEASType, EAS_TYPE_BYTE_COUNT);
		UtlMsgByteBuffer.putString(pBuffer, mvInstrumentCode,
				INSTRUMENT_CODE_BYTE_COUNT);
		UtlMsgByteBuffer.putInt64(pBuffer, mvEAS);
		UtlMsgByteBuffer.putString(pBuffer, "", FILLER_BYTE_COUNT);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer)
			throws MsgMessageCodecException {

		// Trimming strips the padding of the fixed-width fields.
		mvEASType = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer,
				EAS_TYPE_BYTE_COUNT));
		mvInstrumentCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer,
				INSTRUMENT_CODE_BYTE_COUNT));
		mvEAS = UtlMsgByteBuffer.getInt64(pBuffer);
		// The filler is read and dropped so the buffer position ends past the whole record.
		UtlMsgByteBuffer.getString(pBuffer, FILLER_BYTE_COUNT);

		return this;

	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength,
			ByteBuffer pBuffer) throws MsgMessageCodecException {
		// The full decode is reused, since the record holds only these few fields.
		return decodeInternal(pMessageLength, pBuffer);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + '(' + getSeqNum() + "){EASType:"
				+ mvEASType + ", InstrumentCode:" + mvInstrumentCode + ", EAS:"
				+ mvEAS + '}';
	}
}

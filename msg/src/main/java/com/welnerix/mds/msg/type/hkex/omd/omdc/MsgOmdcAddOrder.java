/*
 * Represents one add-order market-data message as a flat set of fields read from and written to a
 * ByteBuffer in one fixed order: unsigned 32-bit security code, unsigned 64-bit order id, signed
 * 32-bit price, unsigned 32-bit quantity, unsigned 16-bit side, an order-type char, a one-byte
 * filler and a signed 32-bit book position. decodeInternal fills every field,
 * minimalDecodeInternal fills only the security code, and encode writes the fields back in the
 * same sequence. The message is keyed by its security code through setKey.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAddOrder;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgOmdcAddOrder extends MsgOmdBaseMessage implements IMsgBaseAddOrder {

	/**
	 * Filler width passed to the string read and write helpers; decode and encode both use it, so
	 * the field stays one byte wide in both directions.
	 */
	private static final int DataLength_Filler = 1;
	
	/**
	 * Static, so every instance returns the same type store object.
	 */
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.ADD_ORDER);

	/**
	 * One-slot array reused for every key; getKey hands out this same array, and setKey overwrites
	 * its only entry.
	 */
	protected String[] mvKey = new String[1];

	/**
	 * Minus one, null and zero mark fields not yet decoded, so getSecurityCode on a fresh message
	 * yields "-1".
	 */
	protected long mvSecurityCode = -1;
	protected BigInteger mvOrderId = null;
	protected int mvPrice = -1;
	protected long mvQuantity = -1;
	protected int mvSide = -1;
	protected char mvOrderType = 0x00;
	protected String mvFiller = " ";
	protected int mvOrderBookPosition = -1;

	public MsgOmdcAddOrder() {
		super();
	}

	@Override
	public String[] getKey() {
		return mvKey;
	}

	@Override
	public int getLength() {
		return 28;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgOmdObjectClass.OMDC_ADD_ORDER;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	public long getSecurityCodeRaw() {
		return this.mvSecurityCode;
	}

	@Override
	public String getSecurityCode() {
		return String.valueOf(this.mvSecurityCode);
	}

	@Override
	public BigInteger getOrderId() {
		return this.mvOrderId;
	}

	@Override
	public MsgElementDecimal getPrice() {
		// The price stays as the raw wire integer, and a new decimal wrapper is built on every
		// call.
		return new MsgElementDecimal(this.mvPrice, 3);
	}

	@Override
	public long getQuantity() {
		return this.mvQuantity;
	}

	@Override
	public MsgElementSide getSide() {
		// The wire side is shifted up by one before lookup, so a raw 0 is looked up as 1.
		return MsgElementSide.getEnum(this.mvSide + 1);
	}

	@Override
	public String getOrderType() {
		return String.valueOf(this.mvOrderType);
	}

	@Override
	public int getOrderBookPosition() {
		return this.mvOrderBookPosition;
	}

	@Override
	protected void setKey() {
		// Reads mvSecurityCode at call time, so the key reflects whichever code was last decoded.
		this.mvKey[0] = String.valueOf(mvSecurityCode);
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		// Field order here must match decodeInternal exactly, or a round trip misaligns every
		// later field.
		UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
		UtlMsgByteBuffer.putUInt64(pBuffer, this.mvOrderId);
		UtlMsgByteBuffer.putInt32(pBuffer, this.mvPrice);
		UtlMsgByteBuffer.putUInt32(pBuffer, this.mvQuantity);
		UtlMsgByteBuffer.putUInt16(pBuffer, this.mvSide);
		UtlMsgByteBuffer.putChar(pBuffer, this.mvOrderType);
		UtlMsgByteBuffer.putString(pBuffer, this.mvFiller, DataLength_Filler);
		UtlMsgByteBuffer.putInt32(pBuffer, this.mvOrderBookPosition);
		
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		this.mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
		this.mvOrderId = UtlMsgByteBuffer.getUInt64(pBuffer);
		this.mvPrice = UtlMsgByteBuffer.getInt32(pBuffer);
		this.mvQuantity = UtlMsgByteBuffer.getUInt32(pBuffer);
		this.mvSide = UtlMsgByteBuffer.getUInt16(pBuffer);
		this.mvOrderType = UtlMsgByteBuffer.getChar(pBuffer);
		this.mvFiller = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler);
		this.mvOrderBookPosition = UtlMsgByteBuffer.getInt32(pBuffer);

		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		// Reads only the first field, leaving the rest of the buffer unread and every other field
		// as it was.
		this.mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);

		return this;
	}

	@Override
	public String toString() {
		// Prints the raw price and side values, not the converted ones from getPrice and getSide.
		return "MsgAddOrder(" + this.getSeqNum() + ")[mvSecurityCode=" 
				+ mvSecurityCode 
				+ ", mvOrderId=" + mvOrderId + ", mvPrice="
				+ mvPrice + ", mvQuantity=" + mvQuantity
				+ ", mvSide="
				+ mvSide 
				+ ", mvOrderType="
				+ mvOrderType
				+ ", mvFiller="
				+ mvFiller
				+ ", mvOrderBookPosition="
				+ mvOrderBookPosition + "]";
	}

}

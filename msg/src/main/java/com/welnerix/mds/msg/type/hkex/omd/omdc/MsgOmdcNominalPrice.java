package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.nio.ByteBuffer;

/**
 * The MsgOmdcNominalPrice class represents an OMDC Nominal Price message.
 */
public class MsgOmdcNominalPrice extends MsgOmdBaseMessage implements IMsgBaseNominalPrice{
	
	//Static Attributes
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.NOMINAL_PRICE);

	//Attributes
	protected String[] mvKey = new String[1];
	protected long mvSecurityCode = 0l;
	/**
	 * Raw signed wire value. -1 means not yet decoded.
	 */
	protected int mvNominalPrice = -1; 
	
	
	@Override
	public String[] getKey() {
		return mvKey;
	}
	/**
	 * Returns the Length of the message.
	 * @return the Length of the message.
	 */
	public int getLength() {
		// 4-byte unsigned security code plus 4-byte signed price.
		return 8; 
	}
	
	/**
	 * Returns the message type.
	 * @return the message type.
	 */
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}
	
	/**
	 * Returns the message object class.
	 * @return the message object class.
	 */
	public IMsgObjectClass getObjectClass() {
		return MsgOmdObjectClass.OMDC_NOMINAL_PRICE;
	}
	/**
	 * Returns the storage type.
	 * @return the storage type.
	 */
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	@Override
	public String getSecurityCode() {
		return String.valueOf(mvSecurityCode);
	}
	
	@Override
	public MsgElementDecimal getNominalPrice() {
		// The raw integer is passed with a scale of 3, e.g. 12345 becomes 12.345.
		return new MsgElementDecimal(mvNominalPrice, 3);
	}
	
	/**
	 * Internal method to set the key attribute of the message.
	 */
	protected void setKey() {
		// Security Code is within the Message
		mvKey[0] = String.valueOf(mvSecurityCode);
	}
	
	/**
	 * Encodes the message into the provided byte buffer.
	 * @param pBuffer the byte buffer to write to.
	 * @throws Exception In the event of an encoding error.
	 */
	public void encode(ByteBuffer pBuffer) throws Exception {
		// Byte order and field order must match decodeInternal and minimalDecodeInternal.
		UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
		UtlMsgByteBuffer.putInt32(pBuffer, mvNominalPrice);
	}

	/**
	 * Performs a full decode of the message.
	 * @param pMessageLength The length of the message
	 * @param pBuffer the byte buffer to read from.
	 * @throws MsgMessageCodecException In the event of a decoding error.
	 */
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvNominalPrice = UtlMsgByteBuffer.getInt32(pBuffer);
		return this;
	}


	/**
	 * Performs a minimal decode on the message.
	 * @param pMessageLength The length of the message
	 * @param pBuffer the byte buffer to read from.
	 * @throws MsgMessageCodecException In the event of a decoding error.
	 */	
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		// Reads only the security code, which is enough to build the key. The price keeps its
		// previous value.
		mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
		return this;
	}

	//print method

	/**
	 * Returns a string representation of the message.
	 * @return a string representation of the message.
	 */
	public String toString() {
		return getClass().getSimpleName() + "(" + getSeqNum() + ")[mvSecurityCode="
				+ mvSecurityCode + ", mvNominalPrice="
				+ mvNominalPrice + "]";
	}

}

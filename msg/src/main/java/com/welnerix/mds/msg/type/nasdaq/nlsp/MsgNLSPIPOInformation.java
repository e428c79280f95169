/*
 * Holds IPO information for one security and converts it to and from a 14-byte buffer layout: an
 * 8-character code, a class character, a net charge reference character and a 32-bit price.
 * decodeInternal reads the fields in the same order that encode writes them, and the getters then
 * expose them. setKey derives the key from the trimmed code.
 */
package com.welnerix.mds.msg.type.nasdaq.nlsp;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqBaseMessage;

/**
 * The IPO Information message defines IPO information for a Security.
 */
public class MsgNLSPIPOInformation extends MsgNasdaqBaseMessage
{
	/**
	 * Shared by all instances and classed as an internal message type.
	 */
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);
	
	/**
	 * getKey returns this array itself, so changes made by a caller show up in the message's key.
	 */
	protected String[] mvKey = new String[1];

	private String mvSecurityCode = "";
	private char mvSecurityClass;
	private char mvNetChargeReference;
	/**
	 * -1 marks a price that was never decoded; getPrice maps it to null.
	 */
	private long mvPrice = -1;
	
	protected void setKey()
	{
		mvKey[0] = mvSecurityCode.trim();
	}

	public String[] getKey()
	{
		return (String[]) mvKey;
	}

	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}

	public MdsStorageType getStorageType()
	{
		return MdsStorageType.Single;
	}

	public IMsgObjectClass getObjectClass()
	{
		return MsgNasdaqObjectClass.NLSP_IPO_INFORMATION;
	}
	
	public String getSecurityCode()
	{
		return mvSecurityCode.trim();
	}
	
	public char getSecurityClass()
	{
		return mvSecurityClass;
	}
	
	public char getNetChargeReference()
	{
		return mvNetChargeReference;
	}
	
	public MsgElementDecimal getPrice()
	{
		// Any negative value counts as absent; otherwise the raw integer is passed to
		// MsgElementDecimal together with 4.
		return (mvPrice > -1 ? new MsgElementDecimal(mvPrice, 4) : null);
	}

	public int getLength()
	{
		// 8 + 1 + 1 + 4 bytes, matching exactly what encode writes.
		return 14;
	}

	public void encode(java.nio.ByteBuffer pBuffer) throws Exception
	{
		UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8);
		UtlMsgByteBuffer.putChar(pBuffer, mvSecurityClass);
		UtlMsgByteBuffer.putChar(pBuffer, mvNetChargeReference);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvPrice);
	}

	protected MsgBaseMessage decodeInternal(int pMessageLength, java.nio.ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8);
		mvSecurityClass = UtlMsgByteBuffer.getChar(pBuffer);
		mvNetChargeReference = UtlMsgByteBuffer.getChar(pBuffer);
		mvPrice = UtlMsgByteBuffer.getUInt32(pBuffer);

		return this;
	}

	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, java.nio.ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// Minimal decoding reads the full record, since it delegates to decodeInternal.
		return decodeInternal(pMessageLength, pBuffer);
	}

	public String toString()
	{
		// Prints the untrimmed code and the raw price, so an undecoded price shows as -1.
		return getClass().getSimpleName() + "(" + this.getHeaderInformation() + ")[SecurityCode=" + mvSecurityCode + ";SecurityClass=" + mvSecurityClass + ";NetChargeReference=" + mvNetChargeReference + ";Price=" + mvPrice + "]";
	}
}

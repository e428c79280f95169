/*
 * Holds one adjusted closing price record for a security and converts it to and from a byte
 * buffer: an 8-character security code, a one-character market and a closing price. The long-form
 * flag, fixed by the constructor, decides whether the price takes 4 or 8 bytes. getLength, encode
 * and decodeInternal all follow that flag, so it must match the form of the bytes being read.
 * Decoding fills the fields that the getters then expose, and setKey derives the storage key from
 * the decoded code.
 */
package com.welnerix.mds.msg.type.nasdaq.nlsp;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqBaseMessage;

import java.math.BigInteger;

/**
 * The Security Admind message defines additional attributes about the Adjust Closing Price of a Security.
 * In the short form, the Closing Price is expressed in 32 bits. In the long form, the Closing Price is expressed in 64 bits.
 */
public class MsgNLSPAdjustedClosingPrice extends MsgNasdaqBaseMessage
{
	/**
	 * Shared by every instance; getType hands out this one object, classed as a security
	 * definition.
	 */
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_DEFINITION);
	
	/**
	 * getKey returns this array itself, not a copy, so a caller writing into it changes the
	 * message's key.
	 */
	protected String[] mvKey = new String[1];

	private String mvSecurityCode = "";
	private char mvSecurityMarket;
	private BigInteger mvClosingPrice;

	/**
	 * False for the no-argument constructor and never changed after construction.
	 */
	private boolean mvIsLongForm;
	
	/**
	 * Default constructor. Creates short-form message.
	 */
	public MsgNLSPAdjustedClosingPrice()
	{
		mvIsLongForm = false;
	}
	
	/**
	 * Constructor taking boolean to determine if long-form message. 
	 * 
	 * @param pIsLongForm true if long-form message
	 */
	public MsgNLSPAdjustedClosingPrice(boolean pIsLongForm)
	{
		mvIsLongForm = pIsLongForm;
	}
	
	protected void setKey()
	{
		// The key is the code without the padding it carries in its fixed 8-byte field.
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
		return MsgNasdaqObjectClass.NLSP_CLOSING_PRICE_ADJUST;
	}
	
	public String getSecurityCode()
	{
		return mvSecurityCode.trim();
	}
	
	public char getSecurityMarket()
	{
		return mvSecurityMarket;
	}
	
	public BigInteger getClosingPrice()
	{
		return mvClosingPrice;
	}

	public int getLength()
	{
		// 8 bytes of code plus 1 byte of market, then the price: 13 bytes in short form, 17 in
		// long form.
		return (9 + (mvIsLongForm ? 8 : 4));
	}

	public void encode(java.nio.ByteBuffer pBuffer) throws Exception
	{
		UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8);
		UtlMsgByteBuffer.putChar(pBuffer, mvSecurityMarket);

		// A null price is written as zero; in short form only longValue, the low 64 bits of the
		// BigInteger, is passed on to the 32-bit writer.
		if (mvIsLongForm)
			UtlMsgByteBuffer.putUInt64(pBuffer, (mvClosingPrice == null ? BigInteger.ZERO : mvClosingPrice));
		else
			UtlMsgByteBuffer.putUInt32(pBuffer, (mvClosingPrice == null ? 0 : mvClosingPrice.longValue()));
	}

	protected MsgBaseMessage decodeInternal(int pMessageLength, java.nio.ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8);
		mvSecurityMarket = UtlMsgByteBuffer.getChar(pBuffer);
		// The short-form 32-bit value is wrapped in a BigInteger so that getClosingPrice has one
		// type for both forms.
		mvClosingPrice = (mvIsLongForm ? UtlMsgByteBuffer.getUInt64(pBuffer) : BigInteger.valueOf(UtlMsgByteBuffer.getUInt32(pBuffer)));

		return this;
	}

	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, java.nio.ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// Minimal decoding reads every field, the same as a full decode.
		return decodeInternal(pMessageLength, pBuffer);
	}

	public String toString()
	{
		// The security code is printed untrimmed, so its field padding shows.
		return getClass().getSimpleName() + "(" + this.getHeaderInformation() + ")[SecurityCode=" + mvSecurityCode + ";SecurityMarket=" + mvSecurityMarket + ";ClosingPrice=" + mvClosingPrice + "]";
	}
}

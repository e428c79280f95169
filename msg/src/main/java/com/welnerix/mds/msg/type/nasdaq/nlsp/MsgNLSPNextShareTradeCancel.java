/*
 * Represents the cancellation of an earlier reported trade and converts it to and from a fixed
 * 44-byte buffer layout. decodeInternal reads the fields in exactly the order encode writes them,
 * so reordering either method breaks the other. The getters then expose the fields, turning raw
 * numbers into MsgElementDecimal or BigInteger values and mapping unset ones to null. setKey keys
 * the message by its trimmed security code, and getTradeID parses the text trade ID, falling back
 * to getSeqNum when parsing fails.
 */
package com.welnerix.mds.msg.type.nasdaq.nlsp;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradeCancel;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqBaseMessage;

import java.math.BigInteger;

/**
 * The Trade Cancel message defines a previously reported trade transaction for
 * a next share vehicle that has been canceled.
 */
public class MsgNLSPNextShareTradeCancel extends MsgNasdaqBaseMessage implements IMsgBaseTradeCancel
{
	/**
	 * Shared by all instances and classed as a trade cancel type.
	 */
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.TRADE_CANCEL);
	
	protected String[] mvKey = new String[1];

	private char mvOriginMarketID;
	private String mvSecurityCode = "";
	private char mvSecurityMarket;
	/**
	 * Kept as the raw 10-character text; getTradeID does the numeric conversion.
	 */
	private String mvTradeID;
	/**
	 * -1 means not yet decoded; getTradePrice returns null for it, and getTradeSize does the same
	 * for mvTradeSize.
	 */
	private long mvTradePrice = -1;
	/**
	 * Boxed so that a never-decoded value is null; unlike the price, it is read as a signed 32-bit
	 * value, so it can be negative.
	 */
	private Integer mvNAVOffset;
	private long mvTradeSize = -1;
	private char mvSaleModifier1;
	private char mvSaleModifier2;
	private char mvSaleModifier3;
	private char mvSaleModifier4;
	private BigInteger mvVolume;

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
		return MsgNasdaqObjectClass.NLSP_NEXTSHARES_TRADE_CANCEL;
	}

	public char getOriginMarketID()
	{
		return mvOriginMarketID;
	}

	public char getSecurityMarket()
	{
		return mvSecurityMarket;
	}

	public MsgElementDecimal getTradePrice()
	{
		return (mvTradePrice > -1 ? new MsgElementDecimal(mvTradePrice, 4) : null);
	}

	public MsgElementDecimal getNAVOffset()
	{
		// Null stays null; otherwise the signed offset is passed to MsgElementDecimal with 4, the
		// same as the trade price.
		return (mvNAVOffset != null ? new MsgElementDecimal(mvNAVOffset.intValue(), 4) : null);
	}

	public BigInteger getTradeSize()
	{
		// Any negative size is reported as null rather than as a number.
		return (mvTradeSize > -1 ? BigInteger.valueOf(mvTradeSize) : null);
	}

	public char getSaleModifier1()
	{
		return mvSaleModifier1;
	}

	public char getSaleModifier2()
	{
		return mvSaleModifier2;
	}

	public char getSaleModifier3()
	{
		return mvSaleModifier3;
	}

	public char getSaleModifier4()
	{
		return mvSaleModifier4;
	}

	public BigInteger getVolume()
	{
		return mvVolume;
	}
	
	public String getSecurityCode()
	{
		return mvSecurityCode.trim();
	}
	
	public BigInteger getTradeID()
	{
		long lvTradeID;
		
		try
		{
			// Trimming removes the field padding first; a null ID, a blank field or non-digit text
			// throws and lands in the catch.
			lvTradeID = Long.parseLong(mvTradeID.trim());
		}
		catch (Exception e)
		{
			// Fallback: the message's sequence number, cast to int before being widened back to
			// long.
			lvTradeID = (int) this.getSeqNum();
		}	
		
		return BigInteger.valueOf(lvTradeID);
	}
	
	public int getLength()
	{
		// 1 origin, 8 code, 1 market, 10 trade ID, 4 price, 4 NAV offset, 4 size, 4 one-byte sale
		// modifiers and 8 volume: 44 bytes.
		return (1 + 8 + 1 + 10 + 4 + 4 + 4 + 4 + 8);
	}

	public void encode(java.nio.ByteBuffer pBuffer) throws Exception
	{
		UtlMsgByteBuffer.putChar(pBuffer, mvOriginMarketID);
		UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8);
		UtlMsgByteBuffer.putChar(pBuffer, mvSecurityMarket);
		UtlMsgByteBuffer.putString(pBuffer, mvTradeID, 10);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvTradePrice);
    	// A null offset is written as 0 in its signed 4-byte field.
    	UtlMsgByteBuffer.putInt32(pBuffer, (mvNAVOffset != null ? mvNAVOffset.intValue() : 0));
		UtlMsgByteBuffer.putUInt32(pBuffer, mvTradeSize);
		UtlMsgByteBuffer.putChar(pBuffer, mvSaleModifier1);
		UtlMsgByteBuffer.putChar(pBuffer, mvSaleModifier2);
		UtlMsgByteBuffer.putChar(pBuffer, mvSaleModifier3);
		UtlMsgByteBuffer.putChar(pBuffer, mvSaleModifier4);
		// A null volume is written as zero in the 8-byte field.
		UtlMsgByteBuffer.putUInt64(pBuffer, mvVolume == null ? BigInteger.ZERO : mvVolume);
	}

	protected MsgBaseMessage decodeInternal(int pMessageLength, java.nio.ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		mvOriginMarketID = UtlMsgByteBuffer.getChar(pBuffer);
		mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8);
		mvSecurityMarket = UtlMsgByteBuffer.getChar(pBuffer);
		mvTradeID = UtlMsgByteBuffer.getString(pBuffer, 10);
		mvTradePrice = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvNAVOffset = UtlMsgByteBuffer.getInt32(pBuffer);
		mvTradeSize = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvSaleModifier1 = UtlMsgByteBuffer.getChar(pBuffer);
		mvSaleModifier2 = UtlMsgByteBuffer.getChar(pBuffer);
		mvSaleModifier3 = UtlMsgByteBuffer.getChar(pBuffer);
		mvSaleModifier4 = UtlMsgByteBuffer.getChar(pBuffer);
		mvVolume = UtlMsgByteBuffer.getUInt64(pBuffer);

		return this;
	}

	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, java.nio.ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// Minimal decoding still reads every field through decodeInternal.
		return decodeInternal(pMessageLength, pBuffer);
	}

	public String toString()
	{
		// The four sale modifiers are printed run together, and an unset price or size shows as
		// -1.
		return getClass().getSimpleName() + "(" + this.getHeaderInformation() + ")[OriginMarketID=" + mvOriginMarketID + ";SecurityCode=" + mvSecurityCode + ";SecurityMarket=" + mvSecurityMarket + ";TradeID=" + mvTradeID + ";TradePrice=" + mvTradePrice + ";NAVOffset=" + mvNAVOffset + ";TradeSize=" + mvTradeSize + ";SaleModifier=" + mvSaleModifier1 + mvSaleModifier2 + mvSaleModifier3 + mvSaleModifier4 + ";Volume=" + mvVolume + "]";
	}
}

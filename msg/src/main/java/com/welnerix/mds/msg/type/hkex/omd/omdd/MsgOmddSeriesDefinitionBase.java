/*
 * Decodes a series definition record: orderbook ID, a fixed-width symbol, financial product, price
 * decimal count, leg count, strike price, a fixed-width expiration date string, strike decimal
 * count and a put/call flag, followed by one filler byte. Both text fields are read at their full
 * width and then trimmed with MdsMsgUtil.trim. The object has no key and storage type None.
 * Minimal decode reads the whole record, so the getters always reflect the last decode.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgOmddSeriesDefinitionBase extends MsgOmddBaseMessage
{
	//***************************************************************
	// Private members.
	//***************************************************************
	private final static int FILLER_BYTE_COUNT = 1;
	/**
	 * Byte width always consumed for the symbol, whatever length its trimmed text ends up with.
	 */
	private final static int SYMBOL_BYTE_COUNT = 32;
	/**
	 * Byte width read for the expiration date text before trimming.
	 */
	private final static int EXPIRATION_DATE = 8;
	private final static MsgMessageTypeStore MessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_DEFINITION);

	private long mvOrderbookID;
	private String mvSymbol;
	private short mvFinancialProduct;
	private int mvNumberOfDecimalsPrice;
	private short mvNumberOfLegs;

	/**
	 * Raw signed strike; mvDecimalInStrikePrice is kept alongside it, but no scaling is done in
	 * this class.
	 */
	private int mvStrikePrice;
	private String mvExpirationDate;
	private int mvDecimalInStrikePrice;
	private short mvPutOrCall;

	//***************************************************************
	// Implementation of the abstract methods
	//***************************************************************

	@Override
	public String[] getKey()
	{
		return null;
	}
	
	@Override
	public MsgMessageTypeStore getType()
	{
		return MessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgOmdObjectClass.OMDD_SERIES_DEFINITION_BASE;
	}

	/**
	 * Matches the decoded widths: 4 + 32 + 1 + 2 + 1 + 4 + 8 + 2 + 1 + 1 filler = 56 bytes.
	 */
	@Override
	public int getLength()
	{
		return 56;
	};
	
	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.None;
	}

	
	@Override
	protected void setKey()
	{
	}	
	
	@Override
	public Long getOrderbookID()
	{
		return mvOrderbookID;
	}

	//***************************************************************
	// Message specific public methods.
	//***************************************************************
	public String getSymbol()
	{
		return mvSymbol;
	}

	public short getFinancialProduct()
	{
		return mvFinancialProduct;
	}

	public int getNumberOfDecimalsPrice()
	{
		return mvNumberOfDecimalsPrice;
	}

	public short getNumberOfLegs()
	{
		return mvNumberOfLegs;
	}

	public int getStrikePrice()
	{
		return mvStrikePrice;
	}

	public String getExpirationDate()
	{
		return mvExpirationDate;
	}

	public int getDecimalInStrikePrice()
	{
		return mvDecimalInStrikePrice;
	}

	public short getPutOrCall()
	{
		return mvPutOrCall;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		mvOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);
		// Consumes exactly SYMBOL_BYTE_COUNT bytes, so the following fields stay aligned even when
		// trimming shortens the stored symbol.
		mvSymbol = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer,MsgOmddSeriesDefinitionBase.SYMBOL_BYTE_COUNT));
		mvFinancialProduct = UtlMsgByteBuffer.getUInt8(pBuffer);
		mvNumberOfDecimalsPrice = UtlMsgByteBuffer.getUInt16(pBuffer);
		mvNumberOfLegs = UtlMsgByteBuffer.getUInt8(pBuffer);
		mvStrikePrice = UtlMsgByteBuffer.getInt32(pBuffer);
		mvExpirationDate = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer,MsgOmddSeriesDefinitionBase.EXPIRATION_DATE));
		mvDecimalInStrikePrice = UtlMsgByteBuffer.getUInt16(pBuffer);
		mvPutOrCall = UtlMsgByteBuffer.getUInt8(pBuffer);
		// Reads the trailing filler so the buffer ends past the whole record, with the result
		// discarded.
		UtlMsgByteBuffer.getString(pBuffer, MsgOmddSeriesDefinitionBase.FILLER_BYTE_COUNT);
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// Minimal decode is the full decode, so every field is set either way.
		return this.decodeInternal(pMessageLength, pBuffer);
	}	
	
	@Override
	public String toString()
	{
		// Includes every decoded field except the filler byte.
		String lvRetVal = 
			getClass().getSimpleName() + 
			"(" + getSeqNum() + "){" + 
			"OrderbookID:" + mvOrderbookID + ", " +
			"Symbol:" + mvSymbol + ", " +
			"FinancialProduct:" + mvFinancialProduct + ", " + 
			"NumberOfDecimalsPrice" + mvNumberOfDecimalsPrice + ", " +
			"NumberOfLegs:" + mvNumberOfLegs + ", " +
			"StrikePrice:" + mvStrikePrice + ", " +
			"ExpirationDate:" + mvExpirationDate + ", " +
			"DecimalInStrikePrice:" + mvDecimalInStrikePrice + ", " +
			"PutOrCall:" + mvPutOrCall + "}";			
			
		return lvRetVal;
	}
}

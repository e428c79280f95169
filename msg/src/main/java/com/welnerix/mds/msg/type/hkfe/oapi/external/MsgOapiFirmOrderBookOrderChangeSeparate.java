/*
 * Holds one firm order-book order change message and converts it to and from a byte buffer, tagged
 * as an aggregate order book update with single storage. encode writes the series structure, then
 * eight fixed fields totalling 57 bytes, then the originator trading code and the execution
 * timestamp, and getLength sums those same parts. When decoding, decodeSupplementary reads the
 * series and decodeFromExchange reads everything after it, from the order number to the timestamp,
 * and returns this same object. The lookup key is a one-element array filled in the constructor.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.external;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.oapi.MsgOapiObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSeriesEx;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructTimeSpec;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructTradingCode;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgOapiFirmOrderBookOrderChangeSeparate extends MsgOapiBaseMessage
{
	/**
	 * Fixed byte widths of the text fields, used by putString and getString on both sides;
	 * changing one shifts every later field and changes the 57 in getLength.
	 */
	private static final int										DataLength_OrderNumber		= 8;
	private static final int										DataLength_ExClient			= 15;
	private static final int										DataLength_CustomerInfo		= 15;
	private static final int										DataLength_Filler1			= 1;
	/**
	 * Static, so every instance returns this same type store from getType.
	 */
	private static final MsgMessageTypeStore							mvClientMessageType			= new MsgMessageTypeStore(
			MsgMessageType.AGGREGATE_ORDER_BOOK_UPDATE);

	public static final int										StructID					= 34905;
	/**
	 * One-element key array returned as is by getKey, so callers see any later write to it.
	 */
	protected String[]										mvKey						= new String[1];

	protected MsgOapiStructSeriesEx							mvSeries					= new MsgOapiStructSeriesEx();
	protected String										mvOrderNumber;												// length=8
	protected long										mvMpQuantity;													// int64
	protected long										mvTotalVolume;												// int64
	protected short										mvBidOrAsk;													// uint8
	protected short										mvChangeReason;												// uint8
	protected String										mvExClient;													// length=15
	protected String										mvCustomerInfo;												// length=15
	protected String										mvFiller1;													// length=1
	protected MsgOapiStructTradingCode				mvOriginatorTradingCode		= new MsgOapiStructTradingCode();
	protected MsgOapiStructTimeSpec				mvExecutionTimestamp		= new MsgOapiStructTimeSpec();

	public MsgOapiFirmOrderBookOrderChangeSeparate()
	{
		// The key takes the series name at construction time; setKey below is empty, so decoding a
		// different series does not change the key.
		mvKey[0] = mvSeries.getName();
	}

	
	public String[] getKey()
	{
		return mvKey;
	}

	
	public int getLength()
	{
		// 57 is the fixed part: 8 order number + 8 + 8 for the two int64 values + 1 + 1 for the
		// uint8 fields + 15 + 15 for the client and customer text + 1 filler.
		return 57
			+ mvSeries.getLength() + mvOriginatorTradingCode.getLength()
			+ mvExecutionTimestamp.getLength();
	}

	
	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}

	
	public MsgOapiObjectClass getObjectClass()
	{
		return MsgOapiObjectClass.OAPI_FIRM_ORDER_BOOK_ORDER_CHANGE_SEPARATE;
	}

	
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	public MsgOapiStructSeriesEx getSeries()
	{
		return mvSeries;
	}

	public String getOrderNumber()
	{
		return mvOrderNumber;
	}

	public long getMpQuantity()
	{
		return mvMpQuantity;
	}

	public long getTotalVolume()
	{
		return mvTotalVolume;
	}

	public short getBidOrAsk()
	{
		return mvBidOrAsk;
	}

	public short getChangeReason()
	{
		return mvChangeReason;
	}

	public String getExClient()
	{
		return mvExClient;
	}

	public String getCustomerInfo()
	{
		return mvCustomerInfo;
	}

	public MsgOapiStructTradingCode getOriginatorTradingCode()
	{
		return mvOriginatorTradingCode;
	}

	public MsgOapiStructTimeSpec getExecutionTimestamp()
	{
		return mvExecutionTimestamp;
	}

	
	protected void setKey()
	{
	}

	
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		// Write order must match the byte order the two decode methods expect: series first, then
		// the fixed fields, then the two structures; any mismatch misaligns every following field.
		mvSeries.encode(pBuffer);
		UtlMsgByteBuffer.putString(pBuffer, mvOrderNumber, DataLength_OrderNumber);
		UtlMsgByteBuffer.putInt64(pBuffer, mvMpQuantity);
		UtlMsgByteBuffer.putInt64(pBuffer, mvTotalVolume);
		// Side and reason are held in short so the full uint8 range of 0 to 255 fits without going
		// negative.
		UtlMsgByteBuffer.putUInt8(pBuffer, mvBidOrAsk);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvChangeReason);
		UtlMsgByteBuffer.putString(pBuffer, mvExClient, DataLength_ExClient);
		UtlMsgByteBuffer.putString(pBuffer, mvCustomerInfo, DataLength_CustomerInfo);
		UtlMsgByteBuffer.putString(pBuffer, mvFiller1, DataLength_Filler1);
		this.mvOriginatorTradingCode.encode(pBuffer);
		this.mvExecutionTimestamp.encode(pBuffer);
	}

	
	/**
	 * Reads only the series, with the from-exchange flag fixed to false; the series occupies the
	 * bytes before the order number, which is where decodeFromExchange starts.
	 */
	protected void decodeSupplementary(int pMessageLength, ByteBuffer pBuffer)
	{
		mvSeries.decode(pBuffer, false);
	}
	
	
	public MsgBaseMessage decodeFromExchange(final int pMessageLength, final ByteBuffer pBuffer, boolean pIsFromExchange) throws MsgMessageCodecException
	{
		// Text fields are read at their fixed widths and then trimmed; the one-byte filler below
		// is stored untrimmed and is left out of toString.
		mvOrderNumber	= MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_OrderNumber));
		mvMpQuantity	= UtlMsgByteBuffer.getInt64(pBuffer);
		mvTotalVolume	= UtlMsgByteBuffer.getInt64(pBuffer);
		mvBidOrAsk		= UtlMsgByteBuffer.getUInt8(pBuffer);
		mvChangeReason	= UtlMsgByteBuffer.getUInt8(pBuffer);
		mvExClient		= MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_ExClient));
		mvCustomerInfo	= MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_CustomerInfo));
		mvFiller1		= UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler1);
		// Unlike the series, the two nested structures receive the caller's pIsFromExchange flag.
		mvOriginatorTradingCode.decode(pBuffer, pIsFromExchange);
		mvExecutionTimestamp.decode(pBuffer, pIsFromExchange);
		return this;
	}


	public String toString()
	{
		return "MsgOapiFirmOrderBookOrderChangeSeparate[" + mvSeries + ", OrderNumber=" + mvOrderNumber + ", MpQuantity="
				+ mvMpQuantity + ", TotalVolume=" + mvTotalVolume + ", BidOrAsk=" + mvBidOrAsk + ", ChangeReason=" + mvChangeReason
				+ ", ExClient=" + mvExClient + ", CustomerInfo=" + mvCustomerInfo + ", " + mvOriginatorTradingCode + ", "
				+ mvExecutionTimestamp + "]";
	}
}

/*
 * Holds a firm order-book price change for one order, with its premium and decimal-place data, and
 * converts it to and from a byte buffer as an aggregate order book update with single storage.
 * encode writes the series, the decimal-place structure, then the order number, premium, execution
 * timestamp, side, reason and filler. decodeSupplementary reads the first two structures and
 * decodeFromExchange reads the rest, returning this object. setKey copies the series name into the
 * one-element key array that getKey returns.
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
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructDecimalPlace;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSeriesEx;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructTimeSpec;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgOapiFirmOrderBookOrderPriceChange extends MsgOapiBaseMessage implements IMsgOapiPriceMessage
{
	private static final int										DataLength_OrderNumber		= 8;
	private static final int										DataLength_Filler1			= 2;
	private static final MsgMessageTypeStore							mvClientMessageType			= new MsgMessageTypeStore(
			MsgMessageType.AGGREGATE_ORDER_BOOK_UPDATE);

	public static final int										StructID					= 34903;
	protected String[]										mvKey						= new String[1];
	

	protected MsgOapiStructSeriesEx							mvSeries					= new MsgOapiStructSeriesEx();
	protected String										mvOrderNumber;
	protected int										mvPremium;
	protected MsgOapiStructTimeSpec				mvExecutionTimestamp		= new MsgOapiStructTimeSpec();
	protected short										mvBidOrAsk;
	protected short										mvChangeReason;
	protected String										mvFiller1;
	
	/**
	 * Package-private; encoded right after the series, and its length is counted through
	 * getStructLength rather than its own getLength.
	 */
	MsgOapiStructDecimalPlace                    mvDecimalPlace              = new MsgOapiStructDecimalPlace();
	

	
	
	

	public String[] getKey()
	{
		return mvKey;
	}

	
	public int getLength()
	{
		// 16 covers the fixed fields: 8 order number + 4 int32 premium + 1 side + 1 reason + 2
		// filler.
		return 16
				+ mvSeries.getLength() + mvExecutionTimestamp.getLength() + getStructLength(mvDecimalPlace);
	}

	
	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}

	
	public MsgOapiObjectClass getObjectClass()
	{
		return MsgOapiObjectClass.OAPI_FIRM_ORDER_BOOK_ORDER_PRICE_CHANGE;
	}

	
	public MdsStorageType getStorageType()
	{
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

	public int getPremium()
	{
		return mvPremium;
	}


	public MsgOapiStructTimeSpec getExecutionTimestamp()
	{
		return mvExecutionTimestamp;
	}

	public short getBidOrAsk()
	{
		return mvBidOrAsk;
	}

	public short getChangeReason()
	{
		return mvChangeReason;
	}
	
	public MsgOapiStructDecimalPlace getDecimalPlace() {
		return mvDecimalPlace;
	}


	/**
	 * Writes through to the decimal-place structure, so the next encode carries the new value.
	 */
	public void setDecInPremium(int pValue) {
		mvDecimalPlace.setDecInPremium(pValue);
	}
	

	
	protected void setKey()
	{
		// Reads the series name at call time, so the key reflects the series' current name.
		mvKey[0] = mvSeries.getName();
	}


	
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		mvSeries.encode(pBuffer);
		// The timestamp sits between premium and side in this message, unlike the order change
		// message, and decodeFromExchange reads it at the same place.
		encodeStruct(pBuffer,mvDecimalPlace);
		UtlMsgByteBuffer.putString(pBuffer, mvOrderNumber, DataLength_OrderNumber);
		UtlMsgByteBuffer.putInt32(pBuffer, mvPremium);
		mvExecutionTimestamp.encode(pBuffer);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvBidOrAsk);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvChangeReason);
		UtlMsgByteBuffer.putString(pBuffer, mvFiller1, DataLength_Filler1);
	}
	
	
	
	/**
	 * Series then decimal place, matching the first two writes in encode.
	 */
	protected void decodeSupplementary(int pMessageLength, ByteBuffer pBuffer)
	{
		this.mvSeries.decode(pBuffer, false);
		this.mvDecimalPlace.decode(pBuffer,false);
	}

	
	public MsgBaseMessage decodeFromExchange(int pMessageLength, ByteBuffer pBuffer, boolean pIsFromExchange) throws MsgMessageCodecException
	{
		mvOrderNumber		= MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_OrderNumber));
		mvPremium			= UtlMsgByteBuffer.getInt32(pBuffer);
		mvExecutionTimestamp.decode(pBuffer, pIsFromExchange);
		mvBidOrAsk			= UtlMsgByteBuffer.getUInt8(pBuffer);
		mvChangeReason		= UtlMsgByteBuffer.getUInt8(pBuffer);
		mvFiller1			= UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler1);
		return this;
	}

	public String toString()
	{
		return "MsgOapiStructOrderPriceChange[" + mvSeries + ", OrderNumber=" + mvOrderNumber + ", Premium="
				+ mvPremium + ", " + mvExecutionTimestamp + ", BidOrAsk=" + mvBidOrAsk + ", ChangeReason="
				+ mvChangeReason + ", " + mvDecimalPlace + "]";
	}
}

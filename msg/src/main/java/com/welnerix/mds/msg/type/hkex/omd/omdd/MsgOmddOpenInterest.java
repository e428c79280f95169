/*
 * Holds one open-interest record for a series and trading day. Decode reads the fixed fields and,
 * only when the message length leaves room, the decimal-in-premium count and the series name.
 * Encode writes the same layout back and always includes both. The series name is the single
 * storage key, set by setKey, and the raw day indicator is returned as the storage list index.
 * Getters turn sentinel values, as judged by the inherited isNullValue, into null. Settlement is
 * paired with mvDecimalInPremium, which setDecimalInPremium can overwrite after decode.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseOpenInterest;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementTradingDay;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgOmddOpenInterest extends MsgOmddBaseMessage implements IMsgBaseOpenInterest
{
	//***************************************************************
	// Private members.
	//***************************************************************
	private final static int FILLER_BYTE_COUNT = 6;
	private final static MsgMessageTypeStore MessageType = new MsgMessageTypeStore(MsgMessageType.OPEN_INTEREST);
	/**
	 * One-element array reused for the life of the object; setKey overwrites its slot, so a caller
	 * holding the returned array sees later changes.
	 */
	private String[] mvKey = new String[1];
	
	private int mvDayIndicator;
	private long mvOrderbookID;
	private int mvSettlement;
	private long mvDealCount;
	private int mvGrossOI;
	private int mvNetOI;
	private BigInteger mvTurnover;
	/**
	 * Stays at its previous value, initially 0, unless the optional tail is decoded or
	 * setDecimalInPremium is called.
	 */
	private int mvDecimalInPremium;
	
	//***************************************************************
	// Implementation of the abstract methods
	//***************************************************************

	@Override
	public String[] getKey()
	{
		return mvKey;
	}

	@Override
	public MsgMessageTypeStore getType()
	{
		return MessageType;
	}
	
	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgOmdObjectClass.OMDD_OPEN_INTEREST;
	}

	@Override
	public int getLength()
	{
		return 70;
	};

	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.Single;
	}
	
	@Override
	protected void setKey()
	{
		// The key takes whatever mvSeriesName holds at the moment of the call.
		mvKey[0] = mvSeriesName;
	}	
	
	@Override
	public int getStorageListIndex()
	{	
		// The raw day number, not its enum, picks the storage list slot.
		return mvDayIndicator;
	}

	//***************************************************************
	// Inherited public methods
	//***************************************************************
	@Override
	public String getSecurityCode()
	{
		return mvSeriesName;
	}

	public int getDayIndicatorRaw()
	{
		return mvDayIndicator;
	}
	
	@Override
	public MsgElementTradingDay getDayIndicator()
	{
		return MsgElementTradingDay.getEnum(mvDayIndicator);
	}

	@Override
	public Long getOrderbookID()
	{
		return mvOrderbookID;
	}

	@Override
	public MsgElementDecimal getSettlement()
	{
		// Null when the raw value is the sentinel; otherwise the raw value is paired with the
		// current premium decimal count.
		return isNullValue(mvSettlement) ? null : 
			new MsgElementDecimal(mvSettlement, mvDecimalInPremium);
	}

	@Override
	public Long getDealCount()
	{
		return mvDealCount;
	}
	
	@Override
	public Long getGrossOI()
	{
		// The sentinel check runs on the int before it is widened to Long.
		return isNullValue(mvGrossOI) ? null : (long)mvGrossOI;
	}
	
	@Override
	public Long getNetOI()
	{
		return isNullValue(mvNetOI) ? null : (long)mvNetOI;
	}
	
	@Override
	public MsgElementDecimal getTurnover()
	{
		// Unlike settlement, turnover gets no null check and no decimal count.
		return new MsgElementDecimal(mvTurnover);
	}
	
	@Override
	public void setDecimalInPremium(int pDecimalInPremium)
	{
		mvDecimalInPremium = pDecimalInPremium;
	}
	
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		// Writes the fields in the same order decode reads them, padding FILLER_BYTE_COUNT bytes
		// from an empty string after the day indicator. The decimal count and series name are
		// always written, while decode reads them only when the length allows.
		UtlMsgByteBuffer.putUInt16(pBuffer, mvDayIndicator);
		UtlMsgByteBuffer.putString(pBuffer, "", MsgOmddOpenInterest.FILLER_BYTE_COUNT);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvOrderbookID);
		UtlMsgByteBuffer.putInt32(pBuffer, mvSettlement);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvDealCount);
		UtlMsgByteBuffer.putInt32(pBuffer, mvGrossOI);
		UtlMsgByteBuffer.putInt32(pBuffer, mvNetOI);
		UtlMsgByteBuffer.putUInt64(pBuffer, mvTurnover);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvDecimalInPremium);
		encodeSeriesName(pBuffer);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// Start of the record body, passed to isDecodeSeriesName together with a later offset.
		int lvPos = pBuffer.position();

		mvDayIndicator = UtlMsgByteBuffer.getUInt16(pBuffer);
		UtlMsgByteBuffer.getString(pBuffer, MsgOmddOpenInterest.FILLER_BYTE_COUNT);
		mvOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvSettlement = UtlMsgByteBuffer.getInt32(pBuffer);
		mvDealCount = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvGrossOI = UtlMsgByteBuffer.getInt32(pBuffer);
		mvNetOI = UtlMsgByteBuffer.getInt32(pBuffer);
		mvTurnover = UtlMsgByteBuffer.getUInt64(pBuffer);
		
		// The series name follows the 2-byte decimal-in-premium field
		if (isDecodeSeriesName(pMessageLength, lvPos, (pBuffer.position() + 2)))
		{
			mvDecimalInPremium = UtlMsgByteBuffer.getUInt16(pBuffer);
			decodeSeriesName(pBuffer);
		}

		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// Reads only the day indicator and orderbook ID, skipping the filler, and leaves the
		// buffer positioned mid-record. All other fields keep whatever values they already held.
		mvDayIndicator = UtlMsgByteBuffer.getUInt16(pBuffer);
		UtlMsgByteBuffer.getString(pBuffer, MsgOmddOpenInterest.FILLER_BYTE_COUNT);
		mvOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);
			
		return this;
	}
	
	@Override
	public String toString()
	{
		// The decimal-in-premium count is not shown.
		String lvRetVal = 
			getClass().getSimpleName() + 
			"(" + getSeqNum() + "){" + 
			"SeriesName:" + mvSeriesName + ", " +
			"DayIndicator:" + mvDayIndicator + ", " +
			"OrderbookID:" + mvOrderbookID + ", " + 
			"Settlement:" + mvSettlement + ", " +
			"DealCount:" + mvDealCount + ", " +
			"GrossOI:" + mvGrossOI + ", " +
			"NetOI:" + mvNetOI + ", " +
			"Turnover:" + mvTurnover + "}";
			
		return lvRetVal;
	}
}

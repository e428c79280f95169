/*
 * Decodes a calculated opening price for a series in one of two forms: a 20-byte form, or a
 * 54-byte form that adds the price decimals and the series name. It then assigns a trading period
 * from the message time. The period selects a storage list slot, and copyContent lets a message
 * with no period price take one from an earlier message of the same period. encode writes the long
 * form.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseEquilibriumPrice;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementTradingSessionID;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Calendar;

public class MsgOmddCalculatedOpeningPrice extends MsgOmddBaseMessage implements IMsgBaseEquilibriumPrice
{
	private static final MsgMessageTypeStore MessageType = new MsgMessageTypeStore(MsgMessageType.EQUILIBRIUM_PRICE);

	private String	mvKey[] = new String[1];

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
		return MsgOmdObjectClass.OMDD_CALCULATED_OPENING_PRICE;
	}

	@Override
	public int getLength()
	{
		// 4 ID + 4 price + 4 period price + 8 quantity + 2 decimals = 22, plus the 32-byte name,
		// giving 54 in all.
		return 22 + SERIES_NAME_BYTE_COUNT;
	}

	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.SingleCopyToNew;
	}

	@Override
	protected void setKey()
	{
		mvKey[0] = mvSeriesName;
	}

	@Override
	public int getStorageListIndex()
	{
		// Morning maps to 0, Afternoon to 1 and AfterHours to 2; any other value gives -1.
		switch (mvPeriod)
		{
			case Morning:
				return 0;
			case Afternoon:
				return 1;
			case AfterHours:
				return 2;
		}
		return -1;
	}

	private long				mvOrderbookID;
	private int   				mvCalculatedOpeningPrice;
	/**
	 * Starts at Integer.MIN_VALUE; copyContent fills it only while isNullValue holds for it.
	 */
	private int					mvPeriodCalculatedOpeningPrice	= Integer.MIN_VALUE;
	private BigInteger			mvQuantity;
	private MsgElementTradingSessionID	mvPeriod;
	
	@Override
	public Long getOrderbookID()
	{
		return mvOrderbookID;
	}
	
	@Override
	public String getSecurityCode()
	{
		return mvSeriesName;
	}

	public MsgElementDecimal getPrice()
	{
		return isNullValue(mvCalculatedOpeningPrice) ? null : new MsgElementDecimal(mvCalculatedOpeningPrice, mvNumberOfDecimalsPrice);
	}

	public BigInteger getQuantity()
	{
		return mvQuantity;
	}

	public MsgElementDecimal getPeriodPrice()
	{
		return isNullValue(mvPeriodCalculatedOpeningPrice) ? null : new MsgElementDecimal(mvPeriodCalculatedOpeningPrice, mvNumberOfDecimalsPrice);
	}
	
	public MsgElementTradingSessionID getPeriod()
	{
		return mvPeriod;
	}

	@Override
	public void copyContent(MsgBaseMessage pMessage)
	{
		if (pMessage == null)
		{
			return;
		}
		
		// The cast throws ClassCastException if a different message type is passed.
		MsgOmddCalculatedOpeningPrice lvOldMsg = (MsgOmddCalculatedOpeningPrice) pMessage;
			
		// When the periods differ, or when this message already has its own period price, nothing
		// is copied.
		if (lvOldMsg.mvPeriod != mvPeriod)
		{
			return;
		}
		if (!isNullValue(mvPeriodCalculatedOpeningPrice))
		{
			return;
		}
		
		mvPeriodCalculatedOpeningPrice = lvOldMsg.mvPeriodCalculatedOpeningPrice;
	}
	
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		UtlMsgByteBuffer.putUInt32(pBuffer, mvOrderbookID);
		UtlMsgByteBuffer.putInt32(pBuffer, mvCalculatedOpeningPrice);
		UtlMsgByteBuffer.putInt32(pBuffer, mvPeriodCalculatedOpeningPrice);
		UtlMsgByteBuffer.putUInt64(pBuffer, mvQuantity);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvNumberOfDecimalsPrice);
		encodeSeriesName(pBuffer);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// The start position is kept so isDecodeSeriesName can work out how many bytes remain.
		int lvPos = pBuffer.position();
		mvOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvCalculatedOpeningPrice = UtlMsgByteBuffer.getInt32(pBuffer);
		mvPeriodCalculatedOpeningPrice = UtlMsgByteBuffer.getInt32(pBuffer);
		mvQuantity = UtlMsgByteBuffer.getUInt64(pBuffer);
		// Adding 2 to the position accounts for the decimals field that precedes the name. With a
		// length of 54, 20 bytes read and 2 more gives 32 bytes left, so the long form is decoded.
		// Any other length skips the name and decimals, and the period price is replaced by the
		// opening price.
		if (isDecodeSeriesName(pMessageLength, lvPos, pBuffer.position() + 2))
		{
			mvNumberOfDecimalsPrice = UtlMsgByteBuffer.getUInt16(pBuffer);
			decodeSeriesName(pBuffer);
		}
		else
		{
			mvPeriodCalculatedOpeningPrice = mvCalculatedOpeningPrice;
		}
		// Runs after the fields are read, so the period reflects this message's getMessageTime.
		decodePeriod();
		
		return this;
	}
	
	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		return this.decodeInternal(pMessageLength, pBuffer);
	}
	
	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "(" + getSeqNum() + "){OrderbookID:" + mvOrderbookID + ", SeriesName:" + mvSeriesName + ", CalculatedOpeningPrice:" + mvCalculatedOpeningPrice + ", NumberOfDecimalsPrice:"
				+ mvNumberOfDecimalsPrice + ", Quantity:\"" + mvQuantity + ", PeriodCalculatedOpeningPrice:\"" + mvPeriodCalculatedOpeningPrice + ", Period:\"" + mvPeriod + "\"}";
	}	
	
	private void decodePeriod()
	{
		Calendar lvCalendar = Calendar.getInstance();
		lvCalendar.setTimeInMillis(getMessageTime());
		// The time becomes an HHMM integer in the default time zone of Calendar.getInstance. For
		// example, 09:45 gives 945 (Morning) and 12:00 gives 1200 (Afternoon). Both 16:30 (1630)
		// and 01:59 (159) fall into AfterHours.
		int time = lvCalendar.get(Calendar.HOUR_OF_DAY) * 100 + lvCalendar.get(Calendar.MINUTE);
		if (time >= 200 && time < 1200)
		{
			mvPeriod = MsgElementTradingSessionID.Morning;
		}
		else if (time >= 1200 && time < 1630)
		{
			mvPeriod = MsgElementTradingSessionID.Afternoon;
		}
		else
		{
			mvPeriod = MsgElementTradingSessionID.AfterHours;
		}
	}	
}

/*
 * Carries one instrument's session state, a state number and a state level, and converts it to and
 * from a byte buffer, tagged as a trading session status with single storage. Unlike the
 * order-book messages, decodeFromExchange reads the series itself with the caller's flag and then
 * two uint16 values, and encode writes the same three in that order. setKey fills the one-element
 * key array from the series full name.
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

import java.nio.ByteBuffer;

public class MsgOapiInstrumentStatus extends MsgOapiBaseMessage implements IMsgOapiInstrumentStatus
{
	private static final MsgMessageTypeStore							mvClientMessageType			= new MsgMessageTypeStore(
																											MsgMessageType.TRADING_SESSION_STATUS);
	protected String[]														mvKey						= new String[1];

	MsgOapiStructSeriesEx													mvSeries					= new MsgOapiStructSeriesEx();
	/**
	 * Held as int so each uint16 value from 0 to 65535 stays positive.
	 */
	int																		mvStateNumber;
	int																		mvStateLevel;

	
	public String[] getKey()
	{
		return mvKey;
	}

	
	public int getLength()
	{
		// The 4 is the two uint16 state fields that follow the series.
		return getStructLength(mvSeries) + 4;
	}

	
	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}

	
	public MsgOapiObjectClass getObjectClass()
	{
		return MsgOapiObjectClass.OAPI_INSTRUMENT_STATUS;
	}

	
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.Single;
	}

	

	
	public MsgOapiStructSeriesEx getSeries()
	{
		return mvSeries;
	}

	
	public int getStateNumber()
	{
		return mvStateNumber;
	}

	
	public int getStateLevel()
	{
		return mvStateLevel;
	}

	
	public void setStateName(String pValue)
	{
	}

	
	protected void setKey()
	{
		mvKey[0] = mvSeries.getFullName();
	}
	
	
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		// Order is series, state number, state level, the same as in decodeFromExchange;
		// reordering only one side swaps or misaligns the two state values.
		encodeStruct(pBuffer, mvSeries);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvStateNumber);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvStateLevel);
	}

	
	public MsgBaseMessage decodeFromExchange(final int pMessageLength, final ByteBuffer pBuffer, boolean pIsFromExchange) throws MsgMessageCodecException
	{
		this.mvSeries.decode(pBuffer, pIsFromExchange);
 		this.mvStateNumber = UtlMsgByteBuffer.getUInt16(pBuffer);
 		this.mvStateLevel = UtlMsgByteBuffer.getUInt16(pBuffer);
		return this;
	}


	public String toString()
	{
		return "MsgOapiInstrumentStatusInformation [" + mvSeries + ", StateNumber=" + mvStateNumber + ", StateLevel=" + mvStateLevel + "]";
	}
}

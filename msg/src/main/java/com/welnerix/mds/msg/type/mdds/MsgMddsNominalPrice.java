/*
 * Holds the nominal (last) price of one security, keyed by ticker code. It is filled either by
 * update, from a MsgMddsStatistics message, or by decodeInternal, from a binary record. encode
 * writes market, board, ticker and raw price back in decode's order. The price stays a scaled long
 * using the MDEntryPx decimal count, and only board "G1" counts as valid.
 */
package com.welnerix.mds.msg.type.mdds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixTag;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgMddsNominalPrice extends MsgMddsBaseMessage implements IMsgBaseNominalPrice
{
	private String mvTickerCode;
	/**
	 * Raw scaled price copied from the statistics message, where -1 means no last price.
	 */
	private long mvMDEntryPxLastPrice;

	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgMddsObjectClass.NominalPrice;
	}

	@Override
	public MsgMessageTypeStore getType()
	{
		return new MsgMessageTypeStore(MsgMessageType.NOMINAL_PRICE);
	}

	@Override
	public int getLength()
	{
		return calcLength(MsgMddsFixTag.MarketID, MsgMddsFixTag.BoardID, MsgMddsFixTag.TickerCode, MsgMddsFixTag.MDEntryPx);
	}

	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.Single;
	}

	@Override
	protected void setKey()
	{
		setKey(getSecurityCode());
	}

	@Override
	public String getSecurityCode()
	{
		return mvTickerCode;
	}
	
	@Override
	public MsgElementDecimal getNominalPrice()
	{
		// Unlike the index getters, there is no -1 check here; update reports that case by
		// returning false instead.
		return new MsgElementDecimal(mvMDEntryPxLastPrice, MsgMddsFixTag.MDEntryPx.getDecimal());
	}
	
	public boolean update(MsgMddsStatistics pMessage)
	{
		setMarketID(pMessage.getMarketID());
		setBoardID(pMessage.getBoardID());
		mvTickerCode = pMessage.getSecurityCode();
		mvMDEntryPxLastPrice = pMessage.getRawLastPrice();
		// The key comes from the ticker code just copied, so this call must follow the field
		// assignments.
		setKey();

		// Returns false when the source has no last price or its board is not G1. The fields and
		// key have already been overwritten by then.
		return mvMDEntryPxLastPrice != -1 && isValid();
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException
	{
		// Reads three trimmed fixed-width strings and then the int64 price, mirroring encode.
		setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.MarketID.getLength())));
		setBoardID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.BoardID.getLength())));
		mvTickerCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.TickerCode.getLength()));
		mvMDEntryPxLastPrice = UtlMsgByteBuffer.getInt64(pMsgData);
		return this;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		UtlMsgByteBuffer.putString(pBuffer, getMarketID(), MsgMddsFixTag.MarketID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, getBoardID(), MsgMddsFixTag.BoardID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, mvTickerCode, MsgMddsFixTag.TickerCode.getLength());
		UtlMsgByteBuffer.putInt64(pBuffer, mvMDEntryPxLastPrice);
	}

	@Override
	public boolean isValid() {
		// The constant-first equals returns false for a null board instead of throwing.
		return "G1".equals(getBoardID());
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "{" + "ExchangeID:" + getMarketID() 
			+ ", Symbol:" + mvTickerCode + ", NominalPrice:" + mvMDEntryPxLastPrice  + '}';
	}

}

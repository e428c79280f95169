/*
 * Records that one ticker is a member of one index, keyed by index code. It is filled from a FIX
 * message by updateByFix or from fixed-width binary by decodeInternal, and written back by encode.
 * Quantity, weight and add date are not carried and are returned as null.
 */
package com.welnerix.mds.msg.type.mdds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBasketIndex;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixTag;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.util.Date;

public class MsgMddsBasketIndex extends MsgMddsBaseMessage implements IMsgBaseBasketIndex
{
	
	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgMddsObjectClass.BasketIndex;
	}
	
	@Override
	public MsgMessageTypeStore getType()
	{
		return new MsgMessageTypeStore(MsgMessageType.BASKET_INDEX_DATA);
	}
	
	@Override
	public int getLength()
	{
		// The same three fixed-width strings that encode writes, with no board ID.
		return calcLength(MsgMddsFixTag.MarketID, MsgMddsFixTag.IndexsCode, MsgMddsFixTag.TickerCode);
	}

	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.List;
	}
	

	@Override
	protected void setKey()
	{
		// Keyed by index code rather than ticker, so every member of one index shares a key.
		setKey(getIndexCode());
	}
	

	private String mvIndexsCode;
	private String mvTickerCode;

	@Override
	protected boolean updateByFix(MsgMddsFixMessage pMessage) throws Exception
	{
		setMarketID(pMessage.getData().getDataAsString(MsgMddsFixTag.MarketID));
		this.mvIndexsCode = pMessage.getData().getDataAsString(MsgMddsFixTag.IndexsCode);
		this.mvTickerCode = pMessage.getData().getDataAsString(MsgMddsFixTag.TickerCode);

		// Always reports success; no board ID is read, so it stays at its default for isValid.
		return true;
	}
	
	@Override
	protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException
	{
		// Reads the fields in the order and widths encode writes them.
		setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.MarketID.getLength())));
		this.mvIndexsCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.IndexsCode.getLength()));
		this.mvTickerCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.TickerCode.getLength()));
		
		return this;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		UtlMsgByteBuffer.putString(pBuffer, getMarketID(), MsgMddsFixTag.MarketID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, this.mvIndexsCode, MsgMddsFixTag.IndexsCode.getLength());
		UtlMsgByteBuffer.putString(pBuffer, this.mvTickerCode, MsgMddsFixTag.TickerCode.getLength());
	}
	
	@Override
	public String getIndexCode() {
		return mvIndexsCode;
	}
	
	@Override
	public String getIdIndex() {
		return mvIndexsCode;
	}
	
	@Override
	public String getIdSymbol() {
		return mvTickerCode;
	}
	
	@Override
	public String getSymbol() {
		return mvTickerCode;
	}
	
	/**
	 * This message carries no quantity, weight or date, so these three getters return null.
	 */
	@Override
	public MsgElementDecimal getTotalQtty() {
		return null;
	}
	
	@Override
	public MsgElementDecimal getWeighted() {
		return null;
	}
	
	@Override
	public Date getAddDate() {
		return null;
	}
}

/*
 * A security's nominal price for CCOGMD, built either by decoding a 12-byte record or by copying
 * from a security dynamic message. The record holds a 4-character exchange ID, an unsigned 32-bit
 * security code and a signed 32-bit price, and encode and decodeInternal handle these fields in
 * the same order. The key is one slot holding the security code as decimal text. The copying
 * constructor calls setKey itself, but decodeInternal does not. getNominalPrice pairs the raw
 * integer price with a scale of 3.
 */
package com.welnerix.mds.msg.type.hkex.ccogmd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.ccogmd.MsgCcogmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

public class MsgCcogmdNominalPrice extends MsgCcogmdBaseMessage implements IMsgBaseNominalPrice
{
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.NOMINAL_PRICE);	
	
	protected String[] mvKey = new String[1];
	protected long mvSecurityCode = 0;
	/**
	 * Stays -1 until decoding or the copying constructor assigns a price.
	 */
	protected int mvNominalPrice = -1;
	
	public MsgCcogmdNominalPrice()
	{
	
	}
	
	/**
	 * Copies the timing information first, then the fields, and calls setKey last so that the key
	 * reflects the copied security code.
	 */
	public MsgCcogmdNominalPrice(MsgCcogmdSecurityDynamic pSecDynMsg)
	{
		copyMessageTimeInfo(pSecDynMsg);
		mvExchangeID = pSecDynMsg.getExchangeID();
		mvSecurityCode = pSecDynMsg.getSctyCode();
		// Uses the latest trade price of the dynamic message as the nominal price.
		mvNominalPrice = pSecDynMsg.getLatestTradePrice();
		setKey();
	}

	@Override
	public String[] getKey()
	{
		return mvKey;
	}

	@Override
	public int getLength()
	{
		// 4 bytes of exchange ID plus two 4-byte integers gives 4 + 4 + 4 = 12.
		return 12;
	}

	@Override
	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgCcogmdObjectClass.CCOGMD_NOMINAL_PRICE;
	}

	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.Single;
	}
	
	@Override
	public String getSecurityCode()
	{
		return String.valueOf(mvSecurityCode);
	}
	
	@Override
	public MsgElementDecimal getNominalPrice()
	{
		return new MsgElementDecimal(mvNominalPrice, 3);
	}
	
	@Override
	protected void setKey()
	{
		mvKey[0] = String.valueOf(mvSecurityCode);
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		// The exchange ID is written as a fixed 4-character field, and decodeInternal trims it
		// before the valueOf lookup.
		UtlMsgByteBuffer.putString(pBuffer, mvExchangeID.toString(), 4);		
		UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);		
		UtlMsgByteBuffer.putInt32(pBuffer, mvNominalPrice);		
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer)
			throws MsgMessageCodecException
	{		
		// Fields must be read in the same order encode writes them, or the code and price would be
		// taken from the wrong bytes.
		mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getString(pBuffer, 4).trim());
		mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);			
		mvNominalPrice = UtlMsgByteBuffer.getInt32(pBuffer);
		
		return this;
	}
	
	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		
		// The minimal decode reads the full record, so it leaves the buffer at the same position
		// as the full decode.
		MsgBaseMessage lvMsg = decodeInternal(pMessageLength, pBuffer);
		
		return lvMsg;
	}

	@Override
	public boolean equals(Object obj)
	{
		if(!(obj instanceof MsgCcogmdNominalPrice))
			return false;
		
		MsgCcogmdNominalPrice lvMsg = (MsgCcogmdNominalPrice)obj;
	
		// Only the security code and price are compared, so two messages with equal code and price
		// are equal even if their exchange IDs or timing differ.
		return !(	mvSecurityCode != lvMsg.mvSecurityCode ||
					mvNominalPrice != lvMsg.mvNominalPrice);
	}
	
	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[" +
		"ExchangeID=" + mvExchangeID + ", "+
		"SecurityCode=" + mvSecurityCode+ ", "+	
		"NominalPrice=" + mvNominalPrice +
		"]";			
	}
}

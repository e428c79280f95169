/*
 * Records the cancellation of one trade, identified by a security code and a trade ID, each read
 * and written as a 4-byte unsigned value. The security code is the message key, and the trade ID
 * doubles as the index into list storage. The minimal decode reads only the security code.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradeCancel;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * omdc Trade Cancel
 * 
 */
public class MsgOmdcTradeCancel extends MsgOmdBaseMessage 
						   		implements IMsgBaseTradeCancel	
{
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.TRADE_CANCEL);
	protected String[] mvKey = new String[1];	
	
	/**
	 * Both IDs start at -1 until a decode sets them.
	 */
	protected long mvSecurityCode = -1;
	protected long mvTradeID = -1;

	/**
	 * Default constructor
	 */
	public MsgOmdcTradeCancel()
	{
	}

	@Override
	public String[] getKey()
	{
		return mvKey;
	}
	
	@Override
	public int getLength()
	{
		// 8 bytes covers the two 4-byte unsigned fields.
		return 8;
	}
	
	@Override
	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}
	
	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgOmdObjectClass.OMDC_TRADE_CANCEL;
	}
	
	/**
	 * Get the msg storage type
	 */
	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.List;
	}
	
	@Override
	public int getStorageListIndex()
	{
		// The cast keeps the low 32 bits, so a trade ID above Integer.MAX_VALUE comes out
		// negative, e.g. 3000000000 becomes -1294967296. After only a minimal decode on a fresh
		// object, the index is -1.
		return (int)mvTradeID;
	}
	
	/**
	 * Get Security Code.
	 * 
	 * @return Security code
	 */
	@Override
	public String getSecurityCode()
	{
		return String.valueOf(mvSecurityCode);
	}
	
	@Override
	public BigInteger getTradeID()
	{
		// The unsigned 32-bit ID is already held in a long, so the BigInteger holds the
		// non-negative value as read.
		return BigInteger.valueOf(mvTradeID);
	}
	
	@Override
	protected void setKey()
	{
		mvKey[0] = String.valueOf(mvSecurityCode);
	}	

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		// The field order must match decodeInternal: security code first, then trade ID.
		UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvTradeID);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvTradeID = UtlMsgByteBuffer.getUInt32(pBuffer);
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// The trade ID is left as it was, which is -1 on a fresh object, so getStorageListIndex
		// and getTradeID reflect that value after this path.
		mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
		return this;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + getSeqNum() + ")"
				+"[mvSecurityCode=" + mvSecurityCode + ", mvTradeID=" + mvTradeID + "]";
	}
}

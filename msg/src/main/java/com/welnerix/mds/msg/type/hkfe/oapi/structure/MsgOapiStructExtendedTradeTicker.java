/*
 * Sub-item with struct ID 0x8662 that carries two unsigned 16-bit fields, trade condition and then
 * deal info, taking 4 bytes after the sub-item header; encodeInternal and decode use the same
 * order.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

public class MsgOapiStructExtendedTradeTicker extends AMsgOapiStruct {
	public static final int StructID = 0x8662;

	@Override
	public int getStructID() {
		return StructID;
	}
	
	@Override
	public int getLength() {
		return MsgOapiStructSubItemHeader.getStaticLength()
				+ 4
				;
	}

	public int getTradeCondition() {
		return mvTradeCondition;
	}

	public int getDealInfo() {
		return mvDealInfo;
	}

	/**
	 * Both are held as int so the full UInt16 range of 0 to 65535 stays positive; swapping their
	 * order in only one of the two methods would mix them up on the wire.
	 */
	protected int mvTradeCondition; // UInt16
	protected int mvDealInfo; // UInt16

	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		UtlMsgByteBuffer.putUInt16(pBuffer, mvTradeCondition);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvDealInfo);
	}
	
	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		mvTradeCondition = UtlMsgByteBuffer.getUInt16(pBuffer);
		mvDealInfo = UtlMsgByteBuffer.getUInt16(pBuffer);
	}

	@Override
	public String toString() {
		return "MsgOapiStructExtendedTradeTicker["
				+ "TradeCondition=" + mvTradeCondition 
				+ ", DealInfo=" + mvDealInfo
				+ "]";
	}

}

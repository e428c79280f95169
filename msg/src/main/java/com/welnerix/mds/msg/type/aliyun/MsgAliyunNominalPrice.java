/*
 * Carries a single last price for one security, keyed by its security code, as a raw integer plus
 * a decimal count. decodeInternal and encode use the same 34-byte layout of 2-byte market ID,
 * 20-byte code, 8-byte price and 4-byte decimal count, and the with methods set the two values
 * directly before encoding.
 */
package com.welnerix.mds.msg.type.aliyun;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.aliyun.MsgAliyunObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgAliyunNominalPrice extends MsgAliyunBaseMessage implements IMsgBaseNominalPrice {

	private long mvLastPrice;
	/**
	 * Stays 0 until decoded or set with withDecimal, in which case getNominalPrice pairs the raw
	 * price with a zero decimal count.
	 */
	private int mvDecimal;

	@Override
	public int getLength() {
		// 2 + 20 + 8 + 4 bytes, the exact amount encode writes and decodeInternal reads.
		return 34;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgAliyunObjectClass.NominalPrice;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return new MsgMessageTypeStore(MsgMessageType.NOMINAL_PRICE);
	}

	@Override
	protected void setKey() {
		super.setKey(getSecurityCode());
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException {

		this.setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, 2)));
		this.setStockCode(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, 20)));
		this.mvLastPrice = UtlMsgByteBuffer.getInt64(pMsgData);
		this.mvDecimal = UtlMsgByteBuffer.getInt32(pMsgData);
		return this;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		// encode header
		UtlMsgByteBuffer.putString(pBuffer, getMarketID(), 2);
		UtlMsgByteBuffer.putString(pBuffer, getSecurityCode(), 20);
		UtlMsgByteBuffer.putInt64(pBuffer, this.mvLastPrice);
		UtlMsgByteBuffer.putInt32(pBuffer, this.mvDecimal);
	}

	@Override
	public MsgElementDecimal getNominalPrice() {
		// Built fresh on each call from the raw price and decimal count, so later with calls are
		// reflected in the next result.
		return new MsgElementDecimal(this.mvLastPrice, this.mvDecimal);
	}

	public void withLastPrice(long pLastPrice) {
		this.mvLastPrice = pLastPrice;
	}

	public void withDecimal(int pDecimal) {
		this.mvDecimal = pDecimal;
	}

}

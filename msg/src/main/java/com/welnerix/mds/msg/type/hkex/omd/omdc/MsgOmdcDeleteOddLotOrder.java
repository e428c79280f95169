/*
 * Carries a delete-odd-lot-order message with four fields: security code, order id, broker id and
 * side. encode writes them in that order, and both decode methods read them back in the same
 * order, so the field order in those three methods must stay in step. setKey builds the lookup key
 * from the security code alone. getSide turns the stored wire side into a MsgElementSide.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseDeleteOddLotOrder;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgOmdcDeleteOddLotOrder extends MsgOmdBaseMessage implements IMsgBaseDeleteOddLotOrder {

	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.DELETE_ODD_LOT_ORDER);

    /**
     * Single-slot key array that setKey fills with the security code; getKey returns this same
     * array, so callers see any later change to it.
     */
    protected String[] mvKey = new String[1];
    
    /**
     * The values -1 and null mark fields that have not been decoded yet.
     */
    protected long 				mvSecurityCode 			= -1;
    protected BigInteger		mvOrderId				= null;
    protected int				mvBrokerID				= -1;
    protected int				mvSide					= -1;

	public String[] getKey() {
		return mvKey;
	}

	public int getLength() {
		// Fixed body size, matching the four fields encode writes if their widths follow the
		// helper names: 4 + 8 + 2 + 2 = 16 bytes.
		return 16;
	}

	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	public IMsgObjectClass getObjectClass() {
		return MsgOmdObjectClass.OMDC_DELETE_ODD_LOT_ORDER;
	}

	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}
	
	public long getSecurityCodeRaw() {
		return mvSecurityCode;
	}

	public String getSecurityCode() {
		return String.valueOf(mvSecurityCode);
	}

	public BigInteger getOrderId() {
		return mvOrderId;
	}

	public Integer getBrokerID() {
		return mvBrokerID;
	}

	public MsgElementSide getSide() {
		// The wire side is shifted up by one before the lookup, so a decoded 0 asks for enum code
		// 1, and the unset default of -1 asks for code 0.
		return MsgElementSide.getEnum(mvSide + 1);
	}

	protected void setKey() {
		mvKey[0] = String.valueOf(mvSecurityCode);
	}
	
	public void encode(ByteBuffer pBuffer) throws Exception {	
		UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
		UtlMsgByteBuffer.putUInt64(pBuffer, mvOrderId);		
		UtlMsgByteBuffer.putUInt16(pBuffer, mvBrokerID);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvSide);
	}
    
	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
	    
		mvSecurityCode	= UtlMsgByteBuffer.getUInt32(pBuffer);
		mvOrderId		= UtlMsgByteBuffer.getUInt64(pBuffer);
		mvBrokerID		= UtlMsgByteBuffer.getUInt16(pBuffer);
		mvSide			= UtlMsgByteBuffer.getUInt16(pBuffer);
		
		return this;
	}
	
	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		
		// Reads the same four fields as decodeInternal, so a minimal decode still leaves the
		// message complete.
		mvSecurityCode	= UtlMsgByteBuffer.getUInt32(pBuffer);
		mvOrderId		= UtlMsgByteBuffer.getUInt64(pBuffer);
		mvBrokerID		= UtlMsgByteBuffer.getUInt16(pBuffer);
		mvSide			= UtlMsgByteBuffer.getUInt16(pBuffer);
		
		return this;
	}

	@Override
	public String toString() {
		return "MsgDeleteOddLotOrder(" + getSeqNum() + ")[" +
				"mvSecurityCode=" + mvSecurityCode + ", " +
				"mvOrderId=" + mvOrderId + ", " +
				"mvBrokerID=" + mvBrokerID + ", " +
				"mvSide=" + mvSide + "]";
	}

}

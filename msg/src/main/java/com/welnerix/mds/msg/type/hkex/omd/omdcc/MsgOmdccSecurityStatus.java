/*
 * Carries a security's trading status and trading phase code, keyed by security code, and reads
 * and writes them in one short binary layout with the same field order. The second constructor
 * derives a status from a security definition, so a security can be given a Resume status without
 * a status message having been decoded.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdcc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityStatus;
import com.welnerix.mds.msg.element.MsgElementSecurityTradingStatus;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

public class MsgOmdccSecurityStatus extends MsgOmdccBaseMessage implements IMsgBaseSecurityStatus{
	
	private static final int DataLength_Filler = 3;
	private static final int DataLength_TradingPhaseCode = 8;
	
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_STATUS);
	
	protected String mvKey[] = new String[1];
	protected MdsStorageType mvStoreType = MdsStorageType.Single;
	protected long mvSecurityCode;
	protected short mvSecurityTradingStatus;
	protected String mvTradingPhaseCode = "";
	
	/**
	 * Sets -1 markers so an undecoded instance can be told apart; the phase code starts empty.
	 */
	public MsgOmdccSecurityStatus(){
		mvSecurityCode = -1; 
		mvSecurityTradingStatus = -1;
	}
	
	/**
	 * Copies the definition's code and exchange ID, forces Resume, and calls setKey so the key is
	 * ready without any decode.
	 */
	public MsgOmdccSecurityStatus(MsgOmdccSecurityDefinition pMsgOmdccDefinition){
		mvSecurityCode = pMsgOmdccDefinition.mvSecurityCode;
		mvSecurityTradingStatus = (short) MsgElementSecurityTradingStatus.Resume.getValue();
		setExchangeID(pMsgOmdccDefinition.getExchangeID());
		setKey();
	}
	
	public String[] getKey() {
		return mvKey;
	}

	public int getLength() {
		return 20;
	}

	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}
	
	public IMsgObjectClass getObjectClass(){
		return MsgOmdObjectClass.OMDCC_SECURITY_STATUS;
	}

	public MdsStorageType getStorageType() {
		return mvStoreType;
	}

	public String getSecurityCode() {
		return String.valueOf(mvSecurityCode);
	}

	public MsgElementSecurityTradingStatus getSecurityTradingStatus() {
		return MsgElementSecurityTradingStatus.getEnum(mvSecurityTradingStatus);
	}

	public String getTradingPhaseCode() {
		return mvTradingPhaseCode;
	}

	protected void setKey() {
		mvKey[0] = String.valueOf(mvSecurityCode);
	}

	public void encode(ByteBuffer pBuffer) throws Exception {		
		UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
		// The short status is written as one unsigned byte, matching getUInt8 in decodeInternal.
		UtlMsgByteBuffer.putUInt8(pBuffer, mvSecurityTradingStatus);
		// The three filler bytes are written as spaces here.
		UtlMsgByteBuffer.putString(pBuffer, "   ", DataLength_Filler);
		UtlMsgByteBuffer.putString(pBuffer, mvTradingPhaseCode, DataLength_TradingPhaseCode);
		encodeExchangeID(pBuffer);
	}

	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException{
		mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);		
		mvSecurityTradingStatus = UtlMsgByteBuffer.getUInt8(pBuffer);
		UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler);		
		// Unlike the definition's text fields, the phase code is not trimmed, so any padding
		// within its eight bytes stays in the string.
		mvTradingPhaseCode = UtlMsgByteBuffer.getString(pBuffer, DataLength_TradingPhaseCode);
		return this;
	}
	
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException{
		// The minimal path reads the full message.
		return this.decodeInternal(pMessageLength, pBuffer);
	}
	
	public String toString(){
		StringBuilder vStr = new StringBuilder();
		
		vStr.append(this.getClass().getSimpleName() + "(" + getSeqNum() + ")[");
		vStr.append("SecurityCode=").append(mvSecurityCode);
		// Shows both the raw number and the enum it maps to.
		vStr.append(", SecurityTradingStatus=").append(mvSecurityTradingStatus).append("(").append(getSecurityTradingStatus()).append(")");
		vStr.append(", TradingPhaseCode=").append(mvTradingPhaseCode);
		vStr.append("]");
		
		return vStr.toString();
	}
}

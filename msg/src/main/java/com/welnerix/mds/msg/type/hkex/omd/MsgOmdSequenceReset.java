/*
 * Carries a sequence reset that holds one new sequence number as a 4-byte unsigned value. The long
 * constructor builds a reset for encode to write. The no-arg constructor leaves the value at -1
 * until decodeInternal reads it. The message has no key.
 */
package com.welnerix.mds.msg.type.hkex.omd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

public class MsgOmdSequenceReset extends MsgOmdBaseMessage{
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);
	
	/**
	 * Unsigned 32-bit value kept in a long; -1 means it has not yet been set or decoded.
	 */
	protected long mvNewSeq = -1;

	@Override
	public String[] getKey() {
		return null;
	}

	/**
	 * Used when the value will come from decodeInternal.
	 */
	public MsgOmdSequenceReset(){
		
	}
	
	public MsgOmdSequenceReset(long pNewSeq){
		this.mvNewSeq = pNewSeq;
	}
	
	@Override
	public int getLength() {
		// A single 32-bit field, matching what encode writes.
		return 4;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgOmdObjectClass.OMD_SEQUENCE_RESET;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}
	
	public long getNewSeq(){
		return mvNewSeq;
	}

	@Override
	protected void setKey() {
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		UtlMsgByteBuffer.putUInt32(pBuffer, this.mvNewSeq);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException{
		this.mvNewSeq = UtlMsgByteBuffer.getUInt32(pBuffer);
		return this;
	}

	/**
	 * Passes the same length and buffer to the inherited decode instead of reading the field here.
	 */
	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException{	
		return this.decode(pMessageLength,pBuffer);
	}

	@Override
	public String toString() {
		return "MsgSequenceReset [mvNewSeq=" + mvNewSeq + "]";
	}

}

/*
 * Carries a retransmission response as a fixed 12-byte record: a 16-bit channel ID, an 8-bit
 * status, one filler character, and begin and end sequence numbers of 32 bits each. The setters or
 * decodeInternal fill the fields, and encode writes them back in the same order that decode reads
 * them, so the two must change together. The message has no key, so getKey returns null and setKey
 * does nothing.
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

public class MsgOmdRetransmissionResponse extends MsgOmdBaseMessage{
	/**
	 * Shared by every instance; getType returns this INTERNAL type store each time.
	 */
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);
	
	/**
	 * Numeric fields hold -1 until a setter or a decode gives them a value.
	 */
	protected int mvChannelID = -1;
	protected short mvRetranStatus = -1;
	protected String mvFiller = " ";		// char - 0x20
	/**
	 * Held as a long because an unsigned 32-bit value such as 3000000000 is larger than the int
	 * range allows.
	 */
	protected long mvBeginSeqNum = -1;
	protected long mvEndSeqNum = -1;

	@Override
	public String[] getKey() {
		return null;
	}

	@Override
	public int getLength() {
		// 2 + 1 + 1 + 4 + 4 bytes, the widths that encode writes for channel, status, filler,
		// begin and end.
		return 12;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgOmdObjectClass.OMD_RETRANSMISSION_RESPONSE;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	public short getRetranStatus() {
		return this.mvRetranStatus;
	}
	
	public int getChannelID() {
		return this.mvChannelID;
	}
	
	public long getBeginSeqNum() {
		return this.mvBeginSeqNum;
	}
	
	public long getEndSeqNum() {
		return this.mvEndSeqNum;
	}
	
	public void setRetranStatus(short pStatus) {
		this.mvRetranStatus = pStatus;
	}
	
	public void setChannel(int pChannel) {
		this.mvChannelID = pChannel;
	}
	
	public void setBeginSeqNum(long pSeqNum) {
		this.mvBeginSeqNum = pSeqNum;
	}
	
	public void setEndSeqNum(long pSeqNum) {
		this.mvEndSeqNum = pSeqNum;
	}
	
	@Override
	protected void setKey() {
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		// The order here defines the wire layout, and decodeInternal reads the fields in exactly
		// this sequence.
		UtlMsgByteBuffer.putUInt16(pBuffer, this.mvChannelID);
		UtlMsgByteBuffer.putUInt8(pBuffer, this.mvRetranStatus);
		UtlMsgByteBuffer.putString(pBuffer, this.mvFiller, 1);
		UtlMsgByteBuffer.putUInt32(pBuffer, this.mvBeginSeqNum);
		UtlMsgByteBuffer.putUInt32(pBuffer, this.mvEndSeqNum);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException{
		this.mvChannelID = UtlMsgByteBuffer.getUInt16(pBuffer);
		this.mvRetranStatus = UtlMsgByteBuffer.getUInt8(pBuffer);
		this.mvFiller = UtlMsgByteBuffer.getString(pBuffer, 1);
		this.mvBeginSeqNum = UtlMsgByteBuffer.getUInt32(pBuffer);
		this.mvEndSeqNum = UtlMsgByteBuffer.getUInt32(pBuffer);
		return this;
	}

	/**
	 * Reads the same five fields as decodeInternal, so the minimal and full decodes leave the
	 * message in the same state.
	 */
	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException{
		this.mvChannelID = UtlMsgByteBuffer.getUInt16(pBuffer);
		this.mvRetranStatus = UtlMsgByteBuffer.getUInt8(pBuffer);
		this.mvFiller = UtlMsgByteBuffer.getString(pBuffer, 1);
		this.mvBeginSeqNum = UtlMsgByteBuffer.getUInt32(pBuffer);
		this.mvEndSeqNum = UtlMsgByteBuffer.getUInt32(pBuffer);
		return this;
	}

	@Override
	public String toString() {
		return "MsgRetransmissionResponse [mvChannelID=" + mvChannelID + ", mvRetranStatus="
				+ mvRetranStatus + ", mvFiller=" + mvFiller + ", mvBeginSeqNum=" + mvBeginSeqNum + ", mvEndSeqNum="
				+ mvEndSeqNum + "]";
	}

}

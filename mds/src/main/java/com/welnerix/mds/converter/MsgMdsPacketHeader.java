/*
 * Defines the fixed packet header: a 4-byte total packet length, then a 2-byte object-class ID,
 * then the image-type block. encode writes these fields in that order and HeaderInfo reads them
 * back in the same order, while getMessageLength only peeks at the length without consuming bytes.
 */
package com.welnerix.mds.converter;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgImageType;
import com.welnerix.mds.msg.MsgObjectClassManager;

import java.nio.ByteBuffer;

/**
 * <b>Don't modify this file</b>
 */
public class MsgMdsPacketHeader {

	static final int svHeaderLength_Length = 4;

	static final int svHeaderLength_ObjectClass = 2;

	static final int svHeaderLength = svHeaderLength_Length + svHeaderLength_ObjectClass;

	public int getHeaderLength() {
		return svHeaderLength;
	}

	/**
	 * @param pBuffer
	 * @return if buffer has no enough information to determine message length,
	 *         will return -7
	 */
	public int getMessageLength(ByteBuffer pBuffer) {
		if (pBuffer.remaining() >= svHeaderLength) {
			// This is an absolute read, so the position is unchanged. It requires all 6 fixed
			// header bytes to be present although it reads only the first 4, and the value is the
			// whole packet length including the header.
			int lvBytesToRead = pBuffer.getInt(pBuffer.position());
			return lvBytesToRead;
		}
		return -7;
	}

	public void encode(ByteBuffer pBuffer, int pPacketLength, IMsgObjectClass pClass, MsgImageType pImageType) {
		UtlMsgByteBuffer.putInt32(pBuffer, pPacketLength);
		UtlMsgByteBuffer.putUInt16(pBuffer, pClass.getID()); // message-type
		// system-type
		pImageType.encode(pBuffer);
	}

	public HeaderInfo decode(ByteBuffer pBuffer) {
		return new HeaderInfo(pBuffer);
	}

	public static class HeaderInfo {
		private int mvPacketLength;
		private IMsgObjectClass mvObjectClass;
		MsgImageType mvImageType;

		public HeaderInfo(ByteBuffer pBuffer) {
			mvPacketLength = 0;
			mvObjectClass = null;
			mvImageType = null;

			// Each read advances the buffer position, so the buffer must start at the packet's
			// first byte.
			mvPacketLength = UtlMsgByteBuffer.getInt32(pBuffer);
			mvObjectClass = MsgObjectClassManager.getObjectClass(UtlMsgByteBuffer.getUInt16(pBuffer));
			mvImageType = new MsgImageType(pBuffer);
		}

		public int getPacketLength() {
			return mvPacketLength;
		}

		public IMsgObjectClass getObjectClass() {
			return mvObjectClass;
		}

		public MsgImageType getImageType() {
			return mvImageType;
		}
	}
}

/*
 * Encodes one message into a little-endian byte buffer laid out as a packet header, an image-type
 * block and the message body. encode sizes the buffer from all three parts, stamps times on the
 * attribute's image type, writes the header through a packet header shared by every encoder
 * instance, then writes the body and checks that the written bytes fill the buffer exactly.
 */
package com.welnerix.mds.converter;

import com.welnerix.mds.msg.MsgImageType;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.MsgMdsAttribute;
import com.welnerix.mds.util.MdsLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * <b>Don't modify this file</b>
 */
public class MsgMdsEncoder extends AMsgEncoder<MsgMdsAttribute, MsgBaseMessage> {
	/**
	 * Static, so every instance and thread uses the same object; the header class has no instance
	 * fields, only constants.
	 */
	private final static MsgMdsPacketHeader mvPacketHeader = new MsgMdsPacketHeader();

	public MsgMdsEncoder() {
		super(ByteOrder.LITTLE_ENDIAN);
	}

	@Override
	public ByteBuffer encode(MsgMdsAttribute pAttr, MsgBaseMessage pMessage) throws Exception {
		int messageLength = 0;
		ByteBuffer lvBuffer = null;
		try {
			if (MsgImageType.svIncludeExtraMessageTime) {
				pAttr.getImageType().setMessagetimeEx(pMessage.getMessageCreationTime(), System.nanoTime());
			}
			messageLength = mvPacketHeader.getHeaderLength();
			messageLength += pAttr.getImageType().getBufferLength();
			messageLength += pMessage.getLength();

			lvBuffer = createBuffer(messageLength);

			// Set before the header is written, because the header encode writes this image type
			// into the buffer.
			pAttr.getImageType().setMessageTime(pMessage.getMessageTime());
			mvPacketHeader.encode(lvBuffer, messageLength, pMessage.getObjectClass(), pAttr.getImageType());

			if (pMessage.isFullDecoded()) {
				pMessage.encode(lvBuffer);
			} else {
				pMessage.minimalEncode(lvBuffer);
			}

			// Example: a 6-byte header, a 10-byte image type and a 20-byte body give capacity 36;
			// after flip the limit equals the bytes written, so any shortfall leaves the limit
			// below 36.
			lvBuffer.flip();
			if (lvBuffer.limit() != lvBuffer.capacity()) {
				pMessage.encode(lvBuffer);
				throw new Exception(new StringBuilder().append("Invaild buffer length. Limit=").append(lvBuffer.limit()).append("; Capacity=").append(lvBuffer.capacity()).toString());
			}

			return lvBuffer;
		} catch (Exception e) {
			MdsLogger.error("Fail to encode message : " + pMessage);
			String lvDetail = "MessageLen=" + String.valueOf(messageLength);
			if (lvBuffer != null) {
				lvDetail += "; BufferPos=" + String.valueOf(lvBuffer.position()) + "; BufferLimit=" + String.valueOf(lvBuffer.limit()) + "; BufferCapacity=" + String.valueOf(lvBuffer.capacity());
			}
			MdsLogger.critical(lvDetail);
			MdsLogger.critical(e);
			throw e;
		}
	}

	@Override
	public MsgMdsEncoder newInstance() {
		return new MsgMdsEncoder();
	}
}

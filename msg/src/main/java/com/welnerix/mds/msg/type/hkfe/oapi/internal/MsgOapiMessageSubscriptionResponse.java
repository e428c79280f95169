/*
 * Decodes an internal subscription response into a status, a total length and a list of
 * fixed-layout entries. decodeFromExchange reads an unsigned 32-bit entry count and passes the
 * buffer to Info.decode once per entry, in wire order. Each Info keeps a copy of its first 12
 * bytes next to the parsed fields. createFilter clones that copy with some positions overwritten,
 * so a caller can build a new entry from a received one. The message is only decoded here; encode
 * writes nothing.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.internal;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructBroadcastType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class MsgOapiMessageSubscriptionResponse extends MsgOapiBaseMessage {
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);
	protected String[] mvKey = null;

	int mvStatus;
	int mvTotalLength;
	/**
	 * This list is reused by the instance: every decode clears it, so a list taken from
	 * getMessageList is emptied and refilled by the next decode.
	 */
	List<Info> mvMessageList = new ArrayList<>();
	
	@Override
	public String[] getKey() {
		return mvKey;
	}

	@Override
	public int getLength() {
		return 0;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public MsgMdsObjectClass getObjectClass() {
		return MsgMdsObjectClass.INTERNAL;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}
	
	public int getStatus() {
		return mvStatus;
	}
	
	public int getTotalLength() {
		return mvTotalLength;
	}
	
	public List<Info> getMessageList() {
		return mvMessageList;
	}


	@Override
	protected void setKey() {
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
	}

	@Override
	public MsgBaseMessage decodeFromExchange(int pMessageLength, ByteBuffer pBuffer, boolean pIsFromExchange)
			throws MsgMessageCodecException {

		// Clearing first stops entries from an earlier decode of this same object from staying
		// ahead of the new ones.
		mvMessageList.clear();
		mvStatus = UtlMsgByteBuffer.getInt32(pBuffer);
		mvTotalLength = UtlMsgByteBuffer.getInt32(pBuffer);
		
		// The count is unsigned 32-bit, so it is held in a long; every entry after it must already
		// be in the buffer, because nothing checks the remaining bytes.
		long lvItemCount = UtlMsgByteBuffer.getUInt32(pBuffer);
		for (int i=0; i<lvItemCount; i++) {
			Info lvInfo = new Info();
			lvInfo.decode(pBuffer);
			mvMessageList.add(lvInfo);
		}
		return this;
	}

	@Override
	public String toString() {
		return "MsgOapiSubscriptionResponse [Status=" + mvStatus + 
				", TotalLength=" + mvTotalLength +
				", MessageList=" + mvMessageList + "]";
	}
	
	/**
	 * One entry of the response, holding the parsed fields and the 12 bytes they were read from.
	 */
	public static class Info {
		
		int mvInformationSource;
		int mvInformationType;
		MsgOapiStructBroadcastType mvBroadcastType = new MsgOapiStructBroadcastType();
		int mvCommodity;
		short mvExpYear;
		short mvExpMonth;
		long mvForceFlag;
		/**
		 * Filled by decode and by createFilter; always 12 bytes, the length that getBytes copies
		 * from the buffer.
		 */
		byte[] mvRaw = new byte[12];
		
		public int getInformationSource() {
			return mvInformationSource;
		}
		
		public int getInformationType() {
			return mvInformationType;
		}
		
		public MsgOapiStructBroadcastType getBroadcastType() {
			return mvBroadcastType;
		}
		
		public int getCommodity() {
			return mvCommodity;
		}
		
		public short getExpYear() {
			return mvExpYear;
		}
		
		public short getExpMonth() {
			return mvExpMonth;
		}
		
		public long getForceFlag() {
			return mvForceFlag;
		}
		
		public byte[] getRaw() {
			return mvRaw;
		}
		
		public void setCommodity(int pCommodity) {
			mvCommodity = pCommodity;
		}

		public void decode(ByteBuffer pBuffer) {
			// The first 12 bytes are copied and the position is rewound, so the same bytes are
			// then parsed into the fields; without the rewind the fields would be read from the
			// following 12 bytes.
			int lvOriPos = pBuffer.position();
			UtlMsgByteBuffer.getBytes(pBuffer, mvRaw);
			pBuffer.position(lvOriPos);
			
			mvInformationSource = UtlMsgByteBuffer.getUInt16(pBuffer);
			mvInformationType = UtlMsgByteBuffer.getUInt16(pBuffer);
			mvBroadcastType.decode(pBuffer, true);
			mvCommodity = UtlMsgByteBuffer.getUInt16(pBuffer);
			// Year and month are single unsigned bytes (0 to 255) stored in shorts.
			mvExpYear =  UtlMsgByteBuffer.getUInt8(pBuffer);
			mvExpMonth =  UtlMsgByteBuffer.getUInt8(pBuffer);
			mvForceFlag =  UtlMsgByteBuffer.getUInt32(pBuffer);
		}
		
		/**
		 * Returns a new Info whose only set field is mvRaw; its parsed fields keep their defaults.
		 * The six bytes are written in pByteOrder: value 7 goes to raw bytes 2-3, zero to 8-9, the
		 * market number to 10 and zero to 11. pMarket must parse as a short, or Short.parseShort
		 * throws NumberFormatException.
		 */
		public Info createFilter(String pMarket, ByteOrder pByteOrder) {
			Info lvInfo = new Info();
			System.arraycopy(mvRaw, 0, lvInfo.mvRaw, 0, mvRaw.length);
			// Overwrites raw bytes 2-3 and 8-11 of the copied entry
			ByteBuffer lvBuffer = ByteBuffer.allocate(6).order(pByteOrder);
			UtlMsgByteBuffer.putUInt16(lvBuffer, 7);
			UtlMsgByteBuffer.putUInt16(lvBuffer, 0);
			// Market: pMarket
			UtlMsgByteBuffer.putUInt8(lvBuffer, Short.parseShort(pMarket));
			UtlMsgByteBuffer.putUInt8(lvBuffer, (short)0);
			byte[] lvBytes = lvBuffer.array();
			int lvPos = 0;
			lvInfo.mvRaw[2] = lvBytes[lvPos++];
			lvInfo.mvRaw[3] = lvBytes[lvPos++];
			lvInfo.mvRaw[8] = lvBytes[lvPos++];
			lvInfo.mvRaw[9] = lvBytes[lvPos++];
			lvInfo.mvRaw[10] = lvBytes[lvPos++];
			lvInfo.mvRaw[11] = lvBytes[lvPos++];
			return lvInfo;
		}

		@Override
		public String toString() {
			return "Info[InformationSource=" + mvInformationSource +
					", InfomationType=" + mvInformationType +
					", " + mvBroadcastType + 
					", Commodity=" + mvCommodity +
					", ExpYear=" + mvExpYear +
					", ExpMonth=" + mvExpMonth +
					", ForceFlag=" + mvForceFlag + "]";
		}
		
		
	}
	
}

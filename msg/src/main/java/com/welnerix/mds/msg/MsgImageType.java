package com.welnerix.mds.msg;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.util.MdsMsgUtil;
import com.welnerix.mds.msg.util.MdsRequestIdGenerator;

import java.nio.ByteBuffer;
import java.util.Date;

/**
 * Per-message header, written after [Int32 length][UInt16 object class] of a packet.
 * <pre>
 * UInt16 flags                                  always
 * dynamic string snapshot type name             if Snapshot      (null allowed)
 * dynamic string snapshot exchange name         if Snapshot      (null allowed)
 * dynamic string snapshot key                   if Snapshot      (null allowed)
 * Int16  request id                             if RequestId     (request id != -1)
 * Int64  message time, ms                       if MessageTime   (broadcast or dedicated message)
 * Int64  creation time, ns; Int64 sent time, ns if MessageTimeEx (setMessagetimeEx called)
 * </pre>
 * With nothing optional set it takes 2 bytes.
 */
public class MsgImageType implements IMsgImageType
{
	/** when set, the encoder adds the creation and sent times of every message */
	public static boolean svIncludeExtraMessageTime = false;

	/**
	 * -1 means no request id: getFlagWord sets the RequestId bit only for other values, so a
	 * request id of -1 can never be sent.
	 */
	private static final short svNoRequestId = -1;

	/**
	 * These bit values are the wire format of the UInt16 flag word; changing one changes both what
	 * encode writes and what the decoding constructor reads.
	 */
	private static final int svFlag_Snapshot = 0x0001;
	private static final int svFlag_Broadcast = 0x0002;
	private static final int svFlag_Dedicated = 0x0004;
	private static final int svFlag_Multicast = 0x0008;
	private static final int svFlag_FirstMessage = 0x0010;
	private static final int svFlag_LastMessage = 0x0020;
	private static final int svFlag_SingleMessage = 0x0040;
	private static final int svFlag_RequestId = 0x0080;
	private static final int svFlag_MessageTime = 0x0100;
	private static final int svFlag_MessageTimeEx = 0x0200;

	/** flags kept as state; RequestId and MessageTime are derived */
	private static final int svStateFlags = svFlag_Snapshot | svFlag_Broadcast | svFlag_Dedicated | svFlag_Multicast
			| svFlag_FirstMessage | svFlag_LastMessage | svFlag_SingleMessage | svFlag_MessageTimeEx;

	/**
	 * These are fixed sizes in bytes. For example, a broadcast update with a request id takes 2 +
	 * 2 + 8 = 12 bytes.
	 */
	private static final int svLength_Flags = 2;
	private static final int svLength_RequestId = 2;
	private static final int svLength_MessageTime = 8;
	private static final int svLength_MessageTimeEx = 16;

	private int mvFlags = 0;
	private MsgMessageType mvSnapshotType = null;
	private MsgExchangeID mvSnapshotExchangeID = null;
	private String mvSnapshotKey = null;
	private short mvRequestId = svNoRequestId;
	private long mvMessageTime = 0;
	private long mvMessageCreationTime = 0;
	private long mvMessageSentTime = 0;

	public MsgImageType()
	{
	}

	/**
	 * Fields must be read in the order encode writes them, since each optional field is found only
	 * by what comes before it.
	 */
	public MsgImageType(ByteBuffer pBuffer)
	{
		int lvFlags = UtlMsgByteBuffer.getUInt16(pBuffer);
		// Only state bits are kept. RequestId and MessageTime are rebuilt from the values read,
		// and bits this class does not know are dropped.
		mvFlags = lvFlags & svStateFlags;

		if ((lvFlags & svFlag_Snapshot) != 0)
		{
			// An unknown type name gives null and an unknown exchange name gives
			// MsgExchangeID.Unknown. All three strings are still consumed, so the later fields
			// stay aligned.
			mvSnapshotType = toMessageType(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
			mvSnapshotExchangeID = toExchangeID(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
			mvSnapshotKey = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
		}

		if ((lvFlags & svFlag_RequestId) != 0)
		{
			mvRequestId = UtlMsgByteBuffer.getInt16(pBuffer);
		}

		// If this field is absent the time stays 0, and getMessageTime returns new Date(0).
		if ((lvFlags & svFlag_MessageTime) != 0)
		{
			mvMessageTime = UtlMsgByteBuffer.getInt64(pBuffer);
		}

		if ((lvFlags & svFlag_MessageTimeEx) != 0)
		{
			mvMessageCreationTime = UtlMsgByteBuffer.getInt64(pBuffer);
			mvMessageSentTime = UtlMsgByteBuffer.getInt64(pBuffer);
		}
	}

	/**
	 * The field order must match the decoding constructor, and the bytes written must match
	 * getBufferLength.
	 */
	public void encode(ByteBuffer pBuffer)
	{
		int lvFlags = getFlagWord();
		UtlMsgByteBuffer.putUInt16(pBuffer, lvFlags);

		if ((lvFlags & svFlag_Snapshot) != 0)
		{
			UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvSnapshotType == null ? null : mvSnapshotType.name());
			UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvSnapshotExchangeID == null ? null : mvSnapshotExchangeID.name());
			UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvSnapshotKey);
		}

		if ((lvFlags & svFlag_RequestId) != 0)
		{
			UtlMsgByteBuffer.putInt16(pBuffer, mvRequestId);
		}

		if ((lvFlags & svFlag_MessageTime) != 0)
		{
			UtlMsgByteBuffer.putInt64(pBuffer, mvMessageTime);
		}

		if ((lvFlags & svFlag_MessageTimeEx) != 0)
		{
			UtlMsgByteBuffer.putInt64(pBuffer, mvMessageCreationTime);
			UtlMsgByteBuffer.putInt64(pBuffer, mvMessageSentTime);
		}
	}

	/**
	 * @return number of bytes encode() writes with the current values
	 */
	public int getBufferLength()
	{
		// This uses the same flag word as encode, so the length counts exactly the fields encode
		// writes.
		int lvFlags = getFlagWord();
		int lvLength = svLength_Flags;

		if ((lvFlags & svFlag_Snapshot) != 0)
		{
			lvLength += MdsMsgUtil.calcDynamicStringSize(mvSnapshotType == null ? null : mvSnapshotType.name());
			lvLength += MdsMsgUtil.calcDynamicStringSize(mvSnapshotExchangeID == null ? null : mvSnapshotExchangeID.name());
			lvLength += MdsMsgUtil.calcDynamicStringSize(mvSnapshotKey);
		}

		if ((lvFlags & svFlag_RequestId) != 0)
			lvLength += svLength_RequestId;

		if ((lvFlags & svFlag_MessageTime) != 0)
			lvLength += svLength_MessageTime;

		if ((lvFlags & svFlag_MessageTimeEx) != 0)
			lvLength += svLength_MessageTimeEx;

		return lvLength;
	}

	/**
	 * The flag word on the wire is the stored state bits plus RequestId and MessageTime, which are
	 * derived from the values.
	 */
	private int getFlagWord()
	{
		int lvFlags = mvFlags;

		// Any value but -1 is sent, negative ones included.
		if (mvRequestId != svNoRequestId)
			lvFlags |= svFlag_RequestId;

		// fixed by the flags, not by the value: the encoder sizes the buffer before it sets the time
		if ((mvFlags & (svFlag_Broadcast | svFlag_Dedicated)) != 0)
			lvFlags |= svFlag_MessageTime;

		return lvFlags;
	}

	// Names the peer knows but this side does not must not break the framing of the packet
	private static MsgMessageType toMessageType(String pName)
	{
		if (pName == null)
			return null;

		try
		{
			return MsgMessageType.valueOf(pName);
		}
		catch (IllegalArgumentException e)
		{
			// An unknown type name gives null, while an unknown exchange name maps to Unknown.
			return null;
		}
	}

	private static MsgExchangeID toExchangeID(String pName)
	{
		if (pName == null)
			return null;

		try
		{
			return MsgExchangeID.valueOf(pName);
		}
		catch (IllegalArgumentException e)
		{
			return MsgExchangeID.Unknown;
		}
	}

	//---------------------------------------------------------------------------------------------------------------
	// Snapshot / update
	//---------------------------------------------------------------------------------------------------------------
	public void setSnapshot(MsgMessageType pSnapshotType, MsgExchangeID pExchangeID, String pSnapshotKey)
	{
		// The snapshot strings are written only while this bit is set. setUpdate clears the bit
		// and the values together.
		mvFlags |= svFlag_Snapshot;
		mvSnapshotType = pSnapshotType;
		mvSnapshotExchangeID = pExchangeID;
		mvSnapshotKey = pSnapshotKey;
	}

	public void setUpdate()
	{
		mvFlags &= ~svFlag_Snapshot;
		mvSnapshotType = null;
		mvSnapshotExchangeID = null;
		mvSnapshotKey = null;
	}

	@Override
	public IMsgImageType.Type getType()
	{
		return (mvFlags & svFlag_Snapshot) != 0 ? IMsgImageType.Type.Snapshot : IMsgImageType.Type.Update;
	}

	public MsgMessageType getSnapshotType()
	{
		return mvSnapshotType;
	}

	public MsgExchangeID getSnapshotExchangeID()
	{
		return mvSnapshotExchangeID;
	}

	public String getSnapshotKey()
	{
		return mvSnapshotKey;
	}

	//---------------------------------------------------------------------------------------------------------------
	// Delivery flags
	//---------------------------------------------------------------------------------------------------------------
	public void setBroadcastMessage()
	{
		// Broadcast and dedicated exclude each other, so setting one clears the other. Either one
		// turns on the 8-byte message time.
		mvFlags = (mvFlags & ~svFlag_Dedicated) | svFlag_Broadcast;
	}

	public void setDedicatedMessage()
	{
		mvFlags = (mvFlags & ~svFlag_Broadcast) | svFlag_Dedicated;
	}

	public void setMulticastMessage()
	{
		// No method here clears this bit, or the first, last and single bits, once set.
		mvFlags |= svFlag_Multicast;
	}

	public void setFirstMessage()
	{
		mvFlags |= svFlag_FirstMessage;
	}

	public void setLastMessage()
	{
		mvFlags |= svFlag_LastMessage;
	}

	public void setSingleMessage()
	{
		mvFlags |= svFlag_SingleMessage;
	}

	public boolean isBroadcastMessage()
	{
		return (mvFlags & svFlag_Broadcast) != 0;
	}

	public boolean isDedicatedMessage()
	{
		return (mvFlags & svFlag_Dedicated) != 0;
	}

	public boolean isMulticastMessage()
	{
		return (mvFlags & svFlag_Multicast) != 0;
	}

	public boolean isFirstMessage()
	{
		return (mvFlags & svFlag_FirstMessage) != 0;
	}

	public boolean isLastMessage()
	{
		return (mvFlags & svFlag_LastMessage) != 0;
	}

	//---------------------------------------------------------------------------------------------------------------
	// Request id
	//---------------------------------------------------------------------------------------------------------------
	/**
	 * @param pRequestId request id, -1 for none
	 */
	public void setRequestId(short pRequestId)
	{
		// Setting -1 drops the request id from the encoded header, which makes it 2 bytes shorter.
		mvRequestId = pRequestId;
	}

	/**
	 * @return request id, -1 if none
	 */
	public short getRequestId()
	{
		return mvRequestId;
	}

	public void generateRequestId()
	{
		mvRequestId = MdsRequestIdGenerator.getNextID();
	}

	//---------------------------------------------------------------------------------------------------------------
	// Times
	//---------------------------------------------------------------------------------------------------------------
	/**
	 * @param pMessageTime message time in ms since the epoch; sent with broadcast and dedicated messages
	 */
	public void setMessageTime(long pMessageTime)
	{
		// The time is written only when broadcast or dedicated is set. Otherwise it stays local,
		// and a decoded header reads 0.
		mvMessageTime = pMessageTime;
	}

	/**
	 * @return message time, new Date(0) if none
	 */
	@Override
	public Date getMessageTime()
	{
		return new Date(mvMessageTime);
	}

	/**
	 * @param pCreationTime time the message was created, System.nanoTime()
	 * @param pSentTime     time the message was sent, System.nanoTime()
	 */
	public void setMessagetimeEx(long pCreationTime, long pSentTime)
	{
		// No method clears this flag, so every later encode adds the 16 bytes.
		mvFlags |= svFlag_MessageTimeEx;
		mvMessageCreationTime = pCreationTime;
		mvMessageSentTime = pSentTime;
	}

	public boolean hasMessageTimeEx()
	{
		return (mvFlags & svFlag_MessageTimeEx) != 0;
	}

	public long getMessageCreationTime()
	{
		return mvMessageCreationTime;
	}

	public long getMessageSentTime()
	{
		return mvMessageSentTime;
	}

	@Override
	public String toString()
	{
		StringBuilder lvBuilder = new StringBuilder(64);

		if (getType() == IMsgImageType.Type.Snapshot)
		{
			lvBuilder.append("Snapshot[").append(mvSnapshotType).append(',').append(mvSnapshotExchangeID).append(',')
					.append(mvSnapshotKey).append(']');
		}
		else
		{
			lvBuilder.append("Update");
		}

		if (isBroadcastMessage())
			lvBuilder.append(" Broadcast");
		if (isDedicatedMessage())
			lvBuilder.append(" Dedicated");
		if (isMulticastMessage())
			lvBuilder.append(" Multicast");
		if (isFirstMessage())
			lvBuilder.append(" First");
		if (isLastMessage())
			lvBuilder.append(" Last");
		if ((mvFlags & svFlag_SingleMessage) != 0)
			lvBuilder.append(" Single");
		if (mvRequestId != svNoRequestId)
			lvBuilder.append(" ReqId=").append(mvRequestId);
		// A time of 0 is shown as none here, although it is still encoded when the flags call for
		// it.
		if (mvMessageTime != 0)
			lvBuilder.append(" Time=").append(mvMessageTime);

		return lvBuilder.toString();
	}
}

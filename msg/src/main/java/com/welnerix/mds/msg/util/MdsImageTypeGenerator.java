/*
 * Static factories that build MsgImageType flags for snapshot and update messages. Each public
 * method fills in fixed values and delegates to generateImageType, which sets the request ID,
 * snapshot or update type, broadcast or dedicated routing, first and last position flags and an
 * optional multicast flag.
 */
package com.welnerix.mds.msg.util;

import com.welnerix.mds.msg.IMsgImageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgImageType;
import com.welnerix.mds.msg.MsgMessageType;

public class MdsImageTypeGenerator
{
	public static MsgImageType snapshotBroadcast(int pMsgIndex, int pImageSize, MsgMessageType pSnapshotType, MsgExchangeID pExchangeID,
			String pSnapshotKey)
	{
		// Broadcast snapshots answer no single request, so the request ID is fixed at -1.
		return snapshot(pMsgIndex, pImageSize, true, (short) -1, pSnapshotType, pExchangeID, pSnapshotKey);
	}

	public static MsgImageType snapshotDedicated(int pMsgIndex, int pImageSize, short pRequestId, MsgMessageType pSnapshotType,
			MsgExchangeID pExchangeID, String pSnapshotKey)
	{
		return snapshot(pMsgIndex, pImageSize, false, pRequestId, pSnapshotType, pExchangeID, pSnapshotKey);
	}

	public static MsgImageType snapshot(int pMsgIndex, int pImageSize, boolean isBroadcast, short pRequestId, MsgMessageType pSnapshotType,
			MsgExchangeID pExchangeID, String pSnapshotKey)
	{
		return generateImageType(pMsgIndex, pImageSize, IMsgImageType.Type.Snapshot, isBroadcast, false, pRequestId, pSnapshotType,
				pExchangeID, pSnapshotKey);
	}

	public static MsgImageType updateBroadcast()
	{
		// Index 0 of size 1 makes every update both the first and the last message of its image.
		return generateImageType(0, 1, IMsgImageType.Type.Update, true, false, (short) -1, null, null, null);
	}

	public static MsgImageType updateMulitcast()
	{
		// Sets the broadcast flag as well as the multicast flag.
		return generateImageType(0, 1, IMsgImageType.Type.Update, true, true, (short) -1, null, null, null);
	}

	private static MsgImageType generateImageType(int pMsgIndex, int pImageSize, IMsgImageType.Type pImageType, boolean isBroadcast, boolean isMulticast,
			short pRequestId, MsgMessageType pSnapshotType, MsgExchangeID pSnapshotExchangeID, String pSnapshotKey)
	{
		MsgImageType lvImageType = new MsgImageType();
		lvImageType.setRequestId(pRequestId);

		if (pImageType == IMsgImageType.Type.Snapshot)
		{
			// Snapshot type, exchange and key are stored only for snapshots; updates ignore them.
			lvImageType.setSnapshot(pSnapshotType, pSnapshotExchangeID, pSnapshotKey);
		}
		else
		{
			lvImageType.setUpdate();
		}

		if (isBroadcast)
		{
			lvImageType.setBroadcastMessage();
		}
		else
		{
			lvImageType.setDedicatedMessage();
		}

		// pMsgIndex is zero-based within an image of pImageSize messages. With size 3, index 0 is
		// marked first and index 2 is marked last; with size 1, index 0 gets both marks.
		if (pMsgIndex == 0)
		{
			lvImageType.setFirstMessage();
		}

		if (pMsgIndex == pImageSize - 1)
		{
			lvImageType.setLastMessage();
		}

		if (isMulticast)
		{
			lvImageType.setMulticastMessage();
		}

		return lvImageType;
	}
}

/*
 * Decodes one leg of a combination orderbook: the combination's ID, the leg's ID, the leg side and
 * its ratio. These are read in fixed order, with a three-byte filler before the side. The layout
 * is fixed, so pMessageLength is never consulted. getOrderbookID reports the leg's orderbook
 * rather than the combination's.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

/**
 * Combination Definition
 * <p>
 * One leg of a combination orderbook.
 * </p>
 */
public class MsgOmddCombinationDefinition extends MsgOmddBaseMessage {
    private static final int FILLER_BYTE_COUNT = 3;
    private static final int LEG_SIDE_BYTE_COUNT = 1;

    /**
     * Shares the security-definition type with the other definition messages, and
     * OMDD_COMBINATION_DEFINITION is what distinguishes it.
     */
    private static final MsgMessageTypeStore MessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_DEFINITION);

    @Override
    public String[] getKey() {
        return null;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return MessageType;
    }

    @Override
    public MsgOmdObjectClass getObjectClass() {
        return MsgOmdObjectClass.OMDD_COMBINATION_DEFINITION;
    }

    @Override
    public int getLength() {
        return 0;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.None;
    }

    @Override
    protected void setKey() {

    }

    private long mvComboOrderbookID;
    private long mvLegOrderbookID;
    private String mvLegSide;
    private int mvLegRatio;

    @Override
    public Long getOrderbookID() {
        // Autoboxes the leg ID. The combination ID is available only through getComboOrderbookID.
        return mvLegOrderbookID;
    }

    public long getComboOrderbookID() {
        return mvComboOrderbookID;
    }

    public long getLegOrderbookID() {
        return mvLegOrderbookID;
    }

    public String getLegSide() {
        return mvLegSide;
    }

    public int getLegRatio() {
        return mvLegRatio;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // only getter
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Both orderbook IDs are unsigned 32-bit values held as long, so values above
        // Integer.MAX_VALUE stay positive.
        mvComboOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvLegOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);
        // Three padding bytes sit between the IDs and the side and are skipped.
        UtlMsgByteBuffer.getString(pBuffer, FILLER_BYTE_COUNT);
        // The one-byte side is stored as read, without the trim the other definition messages
        // apply to text.
        mvLegSide = UtlMsgByteBuffer.getString(pBuffer, LEG_SIDE_BYTE_COUNT);
        // The ratio is read as a signed 32-bit value.
        mvLegRatio = UtlMsgByteBuffer.getInt32(pBuffer);

        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
    throws MsgMessageCodecException {
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + getSeqNum() + "){"
                + "ComboOrderbookID:" + mvComboOrderbookID
                + ", LegOrderbookID:" + mvLegOrderbookID
                + ", LegSide:" + mvLegSide
                + ", LegRatio:" + mvLegRatio
                + "}";
    }
}

/*
 * Decodes a delete-order event that names an orderbook, an order ID and a side. The fields are
 * read in fixed order and followed by one filler byte. Unlike the definition and status messages,
 * it reports a real orderbook ID and asks for Single storage rather than None.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * Delete Order
 */
public class MsgOmddDeleteOrder extends MsgOmddBaseMessage {
    private static final int FILLER_BYTE_COUNT = 1;

    private static final MsgMessageTypeStore MessageType = new MsgMessageTypeStore(MsgMessageType.DELETE_ORDER);

    @Override
    public String[] getKey() {
        return null;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return MessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgOmdObjectClass.OMDD_DELETE_ORDER;
    }

    @Override
    public int getLength() {
        return 0;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    @Override
    protected void setKey() {

    }

    private long mvOrderbookID;
    /**
     * BigInteger because the order ID is read as unsigned 64-bit and can exceed Long.MAX_VALUE.
     */
    private BigInteger mvOrderID;
    private short mvSide;

    @Override
    public Long getOrderbookID() {
        // Autoboxes the unsigned 32-bit orderbook ID, which is held as a long so large values stay
        // positive.
        return mvOrderbookID;
    }

    public BigInteger getOrderID() {
        return mvOrderID;
    }

    public short getSide() {
        return mvSide;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // only getter
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        mvOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvOrderID = UtlMsgByteBuffer.getUInt64(pBuffer);
        // The side is unsigned 8-bit, widened to short.
        mvSide = UtlMsgByteBuffer.getUInt8(pBuffer);
        // Consumes the single trailing padding byte so the position moves past the whole
        // fixed-length body.
        UtlMsgByteBuffer.getString(pBuffer, FILLER_BYTE_COUNT);

        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Delegates to the full decode, since the body is only three fields.
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + getSeqNum() + "){"
                + "OrderbookID:" + mvOrderbookID
                + ", OrderID:" + mvOrderID
                + ", Side:" + mvSide
                + "}";
    }
}

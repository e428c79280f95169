/*
 * Decodes an information response made of a status code, a reason code and a length-prefixed block
 * of raw result bytes. The block is copied into its own buffer, which getResultAsFacility and
 * toString read afterwards. Neither of those may be called before decodeFromExchange has created
 * that buffer. The class has no key and an empty encoder.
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

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class MsgOapiInfoResponse extends MsgOapiBaseMessage
{
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);

    protected String[] mvKey = null;

    int mvStatus;

    /**
     * The second int32 of the header, read between the status and the payload length; moving it
     * would shift every later field.
     */
    int mvReason;

    int mvMsgLength;

    ByteBuffer mvResult;

    @Override
    public String[] getKey()
    {
        return mvKey;
    }

    @Override
    public int getLength()
    {
        return 16;
    }

    @Override
    public MsgMessageTypeStore getType()
    {
        return mvClientMessageType;
    }

    @Override
    public MsgMdsObjectClass getObjectClass()
    {
        return MsgMdsObjectClass.INTERNAL;
    }

    @Override
    public MdsStorageType getStorageType()
    {
        return MdsStorageType.Single;
    }

    /**
     * @return mvStatus
     */
    public int getStatus()
    {
        return mvStatus;
    }

    /**
     * @return mvReason
     */
    public int getReason()
    {
        return mvReason;
    }

    /**
     * @return mvMsgLength
     */
    public int getMsgLength()
    {
        return mvMsgLength;
    }

    /**
     * @return the first int32 of the result
     */
    public int getResultAsFacility()
    {
        // Resets the position so each call returns the first four payload bytes as one int32, read
        // in the byte order copied from the source buffer.
        mvResult.position(0);
        return UtlMsgByteBuffer.getInt32(mvResult);
    }

    @Override
    protected void setKey()
    {
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception
    {
    }

    @Override
    public MsgBaseMessage decodeFromExchange(int pMessageLength, ByteBuffer pBuffer, boolean pIsFromExchange) throws MsgMessageCodecException
    {
        this.mvStatus = UtlMsgByteBuffer.getInt32(pBuffer);
        this.mvReason = UtlMsgByteBuffer.getInt32(pBuffer);
        this.mvMsgLength = UtlMsgByteBuffer.getInt32(pBuffer);

        // Checks the length against the unread bytes before allocating. With 12 unread bytes, a
        // length of 12 is accepted and a length of 13 throws BufferUnderflowException.
        if (this.mvMsgLength < 0 || this.mvMsgLength > pBuffer.remaining())
        {
            throw new BufferUnderflowException();
        }
        byte[] lvByte = new byte[this.mvMsgLength];
        UtlMsgByteBuffer.getBytes(pBuffer, lvByte);
        // The payload is a copy, so it stays readable after the source buffer is reused, and it
        // takes on the source byte order for the int32 read.
        mvResult = ByteBuffer.wrap(lvByte).order(pBuffer.order());

        return this;
    }

    @Override
    public String toString()
    {
        // Position and limit are reset before all capacity bytes are dumped as hex, so an earlier
        // getResultAsFacility call does not shorten the output.
        mvResult.clear();

        StringBuilder sb = new StringBuilder();
        sb.append("MsgOapiFaciliy [");
        sb.append("Status=" + this.mvStatus);
        sb.append(", Reason=" + this.mvReason);
        sb.append(", MsgLength=" + this.mvMsgLength);
        sb.append(", Result=" + UtlMsgByteBuffer.getHexString(mvResult, 0, mvResult.capacity()));
        sb.append("]");
        return sb.toString();
    }
}

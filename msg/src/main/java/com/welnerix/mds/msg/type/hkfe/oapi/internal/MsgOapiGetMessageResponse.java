/*
 * Decodes a response that holds a status code and a length-prefixed text message. It has no key
 * and an empty encoder, so it is filled only by decodeFromExchange. That method reads two 32-bit
 * integers and then exactly the announced number of bytes as a string.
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

public class MsgOapiGetMessageResponse extends MsgOapiBaseMessage
{
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);

    protected String[] mvKey = null;

    int mvStatus;

    int mvMsgLength;

    String mvMessage;

    @Override
    public String[] getKey()
    {
        return mvKey;
    }

    @Override
    public int getLength()
    {
        return 8;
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
     * @return mvMsgLength
     */
    public int getMsgLength()
    {
        return mvMsgLength;
    }

    /**
     * @return mvMessage
     */
    public String getMessage()
    {
        return mvMessage;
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
        this.mvMsgLength = UtlMsgByteBuffer.getInt32(pBuffer);
        // The announced length must lie between zero and the number of unread bytes. A length of
        // 30 with 20 bytes remaining throws BufferUnderflowException before the text is read, and
        // status and length are already set by then.
        if (this.mvMsgLength < 0 || this.mvMsgLength > pBuffer.remaining())
        {
            throw new BufferUnderflowException();
        }
        // Reads exactly mvMsgLength bytes, which leaves the buffer positioned right after the
        // message text.
        this.mvMessage = UtlMsgByteBuffer.getString(pBuffer, this.mvMsgLength);

        return this;
    }

    @Override
    public String toString()
    {
        // Shows mvMsgLength under the label Length, next to the status and the decoded text.
        StringBuilder sb = new StringBuilder();
        sb.append("MsgOapiGetMessageResponse [");
        sb.append("Status=" + mvStatus);
        sb.append(", Length=" + mvMsgLength);
        sb.append(", Message=" + mvMessage);
        sb.append("]");
        return sb.toString();
    }
}

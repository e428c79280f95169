/*
 * Decodes a response that carries a status code and a comma-separated list of event class names,
 * and turns the list into trimmed strings. It has no key and an empty encoder, and it reports a
 * length of zero. Only decodeFromExchange gives it content.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.internal;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiBaseMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MsgOapiEventClassResponse extends MsgOapiBaseMessage
{
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);

    protected String[] mvKey = null;

    int mvStatus;

    int mvTotalLength;

    /**
     * Refilled on each decode; getEventClassList returns this list itself, so a change made by a
     * caller shows up in the message.
     */
    List<String> mvEventClassList = new ArrayList<String>();

    @Override
    public String[] getKey()
    {
        return mvKey;
    }

    @Override
    public int getLength()
    {
        return 0;
    }

    @Override
    public MsgMessageTypeStore getType()
    {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass()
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
     * @return mvTotalLength
     */
    public int getTotalLength()
    {
        return mvTotalLength;
    }

    /**
     * @return mvEventClassList
     */
    public List<String> getEventClassList()
    {
        return mvEventClassList;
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
        // Cleared first so that decoding twice into the same instance replaces the names rather
        // than appending to them.
        this.mvEventClassList.clear();

        this.mvStatus = UtlMsgByteBuffer.getInt32(pBuffer);
        this.mvTotalLength = UtlMsgByteBuffer.getInt32(pBuffer);

        // Comma-separated list of event class names
        if (this.mvTotalLength < 0 || this.mvTotalLength > pBuffer.remaining())
        {
            // A negative length, or one longer than the unread bytes, is rejected before any text
            // is read. With 10 bytes left, a length of 12 throws here, after status and length
            // have already been set.
            throw new BufferUnderflowException();
        }
        String lvList = UtlMsgByteBuffer.getString(pBuffer, this.mvTotalLength);
        // String.split drops trailing empty pieces, so "A, B ,C," yields A, B and C after the trim
        // below. An empty piece between two commas is kept as an empty name.
        String[] lvItems = lvList.split(",");
        for (String lvItem : lvItems)
        {
            this.mvEventClassList.add(lvItem.trim());
        }

        return this;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("MsgOapiSubscriptionResponse [");
        sb.append("Status=" + this.mvStatus);
        sb.append(", TotalLength=" + this.mvTotalLength);
        sb.append(", EventClassList=" + this.mvEventClassList);
        sb.append("]");
        return sb.toString();
    }
}

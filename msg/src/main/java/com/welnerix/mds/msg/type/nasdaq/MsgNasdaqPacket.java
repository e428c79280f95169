/*
 * Groups messages from one feed session under the start sequence number that getSeqNum returns, so
 * the message at list index i counts as sequence getSeqNum() + i. The packet has no body of its
 * own: encode writes nothing, and its length is the sum of the contained messages' lengths.
 * containsSeqNum and getEndSeqNum derive the covered range from the start number and the list
 * size.
 */
package com.welnerix.mds.msg.type.nasdaq;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A Nasdaq feed packet holding a list of messages.
 */
public class MsgNasdaqPacket 
extends MsgNasdaqBaseMessage
{
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(
            MsgMessageType.INTERNAL);
    
    protected String[] mvKey = new String[1];
    protected String mvSession;
    /**
     * The constructor stores the caller's list, not a copy, so later changes to that list show up
     * in getMsgCount, getLength and the sequence range.
     */
    protected List<MsgNasdaqBaseMessage> mvMessageList;
    
    public MsgNasdaqPacket()
    {
        mvSession = "";
        mvMessageList = new ArrayList<>();
    }
    
    public MsgNasdaqPacket(String pSession, List<MsgNasdaqBaseMessage> pMessageList)
    {
        mvSession = pSession;
        // Same list object as the argument; a null argument would make getMsgCount and getLength
        // throw.
        mvMessageList = pMessageList;
    }

    @Override
    public String[] getKey()
    {
        return mvKey;
    }

    @Override
    public MsgMessageTypeStore getType()
    {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass()
    {
        return MsgNasdaqObjectClass.NASDAQ_PACKET;
    }

    @Override
    public MdsStorageType getStorageType()
    {
        return MdsStorageType.Single;
    }

    public int getMsgCount()
    {
        return mvMessageList.size();
    }

    public String getSession()
    {
        return mvSession;
    }

    @Override
    public int getLength()
    {
        // Counts only message bodies and adds no bytes of its own; an empty list gives 0.
        int lvSize = 0;
        for ( MsgNasdaqBaseMessage lvMessage : mvMessageList )
        {
            lvSize += lvMessage.getLength();
        }
        return lvSize;
    }
    
    /**
     * Whether this packet contains a message with the given sequence number.
     */
    public boolean containsSeqNum(long pSeqNum)
    {
        // For example, start 100 with 3 messages covers 100 through 102. With no messages the
        // upper bound is start - 1, so every number is rejected.
        return pSeqNum >= getSeqNum() && pSeqNum <= getSeqNum() + getMsgCount() - 1;
    }
    
    /**
     * Get the highest sequence number of this packet, or the start sequence number if the
     * packet is empty.
     */
    public long getEndSeqNum()
    {
        // Without this check an empty packet would report start - 1, below its own start.
        if ( getMsgCount() == 0 )
            return getSeqNum();
        return getSeqNum() + getMsgCount() - 1;
    }

    public List<MsgNasdaqBaseMessage> getMessageList()
    {
        return mvMessageList;
    }
    
    public MsgNasdaqBaseMessage getMessage(int pIndex)
    {
        // Throws IndexOutOfBoundsException for an index outside 0 to getMsgCount() - 1.
        return mvMessageList.get(pIndex);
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
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
    {
        return null;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
    {
        return decodeInternal(pMessageLength, pBuffer);
    }
    
    @Override
    public String toString()
    {
        return 
        (
            getClass().getSimpleName() + " " +
            "(" + getSeqNum() + ") " +
            "[mvSession=" + mvSession + ";" + 
            "mvMessageList=" + mvMessageList + "]"
        );
    }
}

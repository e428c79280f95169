package com.welnerix.mds.msg.type.hkfe.oapi;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.oapi.MsgOapiObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.internal.IMsgOapiStatusResponse;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSeries;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * OAPI Packet.
 * 
 * <p>Stores the messages of one packet together with the packet status.</p>
 * 
 */
public class MsgOapiPacket extends MsgOapiBaseMessage implements IMsgOapiStatusResponse {

    public static enum BroadcastHold {None, Hold, Release};

    /** Status */
    protected int mvStatus = 0;

    /** Segment number */
    protected int mvSegmentNumber = 0;

    /** Instance */
    protected int mvInstance = 0;

    /** Instance Next */
    protected int mvInstanceNext = 0;

    /** Order number */
    protected byte[] mvOrderNumber = null;

    /** Bid or Ask side */
    protected short mvBidOrAsk = 0;

    /** Broadcast hold */
    protected BroadcastHold mvBroadcastHold = BroadcastHold.None;

    /** Series next */
    protected MsgOapiStructSeries mvSeriesNext = null;

    /** List of messages in packet */
    protected List<MsgOapiBaseMessage> mvMessageList;

    /** message type */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore();
    
    /** key array, never filled for a packet */
    protected String[] mvKey = new String[1];


    /**
     * Constructor for a packet with the given messages.
     * 
     * @param pStatus OAPI status
     * @param pMessage messages
     */
    public MsgOapiPacket(int pStatus, MsgOapiBaseMessage... pMessage) {
        // The varargs array is copied into a new mutable list, so later changes to the list do not
        // touch the caller's array.
        mvStatus = pStatus;
        mvMessageList = new ArrayList<MsgOapiBaseMessage>();
        mvMessageList.addAll(Arrays.asList(pMessage));
    }

    /**
     * Constructor for a packet with a message list.
     * 
     * @param pStatus OAPI status
     * @param pMessageList message list
     */
    public MsgOapiPacket(int pStatus, List<MsgOapiBaseMessage> pMessageList) {
        // The list is stored as given, not copied, so the caller and the packet share it. A null
        // list makes getLength and getMsgCount throw NullPointerException.
        mvStatus = pStatus;
        mvMessageList = pMessageList;
    }



    /**
     * Get key
     * 
     * @return key array
     */
    public String[] getKey() {
        // The returned array is the field itself. Its only element stays null because setKey does
        // nothing, so isNullKey reports true. Writes by a caller into the array change this
        // packet's key.
        return mvKey;
    }
    
    /**
     * Only the contained messages are summed, with no packet-level bytes. An empty list gives 0.
     */
    public int getLength() {
        int lvSize = 0;
        
        for (MsgBaseMessage lvMessage : mvMessageList) {
            lvSize += lvMessage.getLength();
        }
        
        return lvSize;
    }

    public MsgMessageTypeStore getType() {
        // The type store is static, so every packet instance returns the same object.
        return mvClientMessageType;
    }
    
    public IMsgObjectClass getObjectClass() {
        return MsgOapiObjectClass.OAPI_PACKET;
    }
    
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }
    
    /**
     * Get total number of message in this packet
     * 
     * @return total number of message in this packet
     */
    public int getMsgCount() {
        return mvMessageList.size();
    }

    /**
     * Get status
     * 
     * @return status
     */
    public int getStatus() {
        return mvStatus;
    }
    
    /**
     * Get all messages
     * 
     * @return all messages
     */
    public List<MsgOapiBaseMessage> getMessageList() {
        return mvMessageList;
    }
    
    /**
     * Get message in the mvMessageList by index
     * 
     * @param pIndex index to get
     * @return MsgOapiBaseMessage instance
     */
    public MsgOapiBaseMessage getMessage(int pIndex) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getMsgCount() - 1.
        return mvMessageList.get(pIndex);
    }

    /**
     * Get broadcast hold state.
     * 
     * @return broadcast hold state
     */
    public BroadcastHold getBroadcastHold() {
        return mvBroadcastHold;
    }

    /**
     * Get segment number.
     * @return segment number
     */
    public int getSegmentNumber() {
        return mvSegmentNumber;
    }

    /**
     * Get instance.
     * @return instance
     */
    public int getInstance() {
        return mvInstance;
    }

    /**
     * Get instance next.
     * @return instance next
     */
    public int getInstanceNext() {
        return mvInstanceNext;
    }

    /**
     * Get series next.
     * @return series next
     */
    public MsgOapiStructSeries getSeriesNext() {
        return mvSeriesNext;
    }

    /**
     * Get order number.
     * @return order number
     */
    public byte[] getOrderNumber() {
        // The array set by setOrderNumber is stored and returned without copying.
        return mvOrderNumber;
    }

    /**
     * Get Bid/Ask indicator.
     * @return Bid/Ask indicator
     */
    public short getBidOrAsk() {
        return mvBidOrAsk;
    }

    /**
     * Set segment number
     * @param pNumber segment number to set.
     */
    public void setSegmentNumber(int pNumber) {
        mvSegmentNumber = pNumber;
    }
    /**
     * Set instance.
     * @param pInstance instance to set
     */
    public void setInstance(int pInstance) {
        mvInstance = pInstance;
    }

    /**
     * Set instance next.
     * @param pInstanceNext instance next to set
     */
    public void setInstanceNext(int pInstanceNext) {
        mvInstanceNext = pInstanceNext;
    }


    /**
     * Set order number.
     * @param pOrderNumber order number to set
     */
    public void setOrderNumber(byte[] pOrderNumber) {
        mvOrderNumber = pOrderNumber;
    }
    
    /**
     * Set Bid/Ask indicator
     * @param pBidOrAsk Bid/Ask indicator to set
     */
    public void setBidOrAsk(short pBidOrAsk) {
        mvBidOrAsk = pBidOrAsk;
    }
    
    /**
     * Set series next
     * @param pSeriesNext series next
     */
    public void setSeriesNext(MsgOapiStructSeries pSeriesNext) {
        mvSeriesNext = pSeriesNext;
    }

    /**
     * Set broadcast hold
     * @param pHold broadcast hold state
     */
    public void setBroadcastHold(MsgOapiPacket.BroadcastHold pHold) {
        mvBroadcastHold = pHold;
    }
    
    /**
     * Left empty, so setKeyForExchange never fills mvKey for a packet.
     */
    protected void setKey() {

    }
    
    /**
     * A packet is never encoded as a whole; this always throws.
     */
    public void encode(ByteBuffer pBuffer) throws Exception {
        throw new MsgMessageCodecException("Encode OAPI multi message is not supported");
    }

    /**
     * Not supported for a packet, always returns null
     */
    @Override
    public MsgBaseMessage decodeFromExchange(int pMessageLength, ByteBuffer pBuffer, boolean pIsFromExchange) throws MsgMessageCodecException {
        // Because of this, decodeInternal and minimalDecodeInternal also return null for a packet.
        return null;
    }

    @Override
    public String toString() {
        return "MsgOapiMutliMessage [Status=" + mvStatus
                + ", MessageList=" + mvMessageList
                + "]";
    }

}

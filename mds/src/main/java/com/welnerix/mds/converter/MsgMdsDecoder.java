/*
 * Decodes little-endian packets into MsgBaseMessage objects, always in full-decode mode.
 * decodeMessage reads the total length and then the header through one static MsgMdsPacketHeader
 * shared by all instances. It then creates an instance of the message class named by the header's
 * object class, stamps it with the header's image type and time, and lets the message decode its
 * own body from the bytes that follow. Failures surface as MsgMessageCodecException after the
 * buffer position is restored.
 */
package com.welnerix.mds.converter;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgObjectClassManager;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.util.MdsLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MsgMdsDecoder extends AMsgDecoder<MsgBaseMessage> {
    /**
     * Static, so every decoder, including those made by newInstance, shares this one header
     * parser.
     */
    private final static MsgMdsPacketHeader mvPacketHeader = new MsgMdsPacketHeader();
    
    /** Constructor */
    public MsgMdsDecoder() {
        super(ByteOrder.LITTLE_ENDIAN, false);
    }
    
    public int getHeaderLength() {
        return mvPacketHeader.getHeaderLength();
    }
    
    public int getMessageLength(ByteBuffer pBuffer) {
        return mvPacketHeader.getMessageLength(pBuffer.order(mvByteOrder));
    }
    
    @Override
    public int getPacketLengthInternal(ByteBuffer pBuffer) {
        return getMessageLength(pBuffer);
    }
    
    @Override
    public MsgBaseMessage decodeMessage(ByteBuffer pReadBuffer) throws MsgMessageCodecException {
        int lvMessageLength = getMessageLength(pReadBuffer);
        // A negative length, or one larger than the bytes remaining, returns null before the
        // header is decoded.
        if (lvMessageLength < 0 || lvMessageLength > pReadBuffer.remaining()) {
            return null;
        }
        
        int lvOriPos = pReadBuffer.position();
        MsgMdsPacketHeader.HeaderInfo lvHeader = mvPacketHeader.decode(pReadBuffer);
        try {
            IMsgObjectClass lvObjectClass = lvHeader.getObjectClass();
            Class<? extends MsgBaseMessage> lvClass = lvObjectClass.getMessageClass();
            // Reflective creation needs an accessible no-argument constructor; a failure here is
            // caught below like any other error.
            MsgBaseMessage lvMessage = lvClass.newInstance();
            lvMessage.setImageType(lvHeader.getImageType());
            
            lvMessage.setMessageTime(lvHeader.getImageType().getMessageTime().getTime());

            // Body length is the total minus the header bytes just read: total 40, start position
            // 100 and position 112 after the header give 40 - 112 + 100 = 28.
            int lvBodyLength = lvMessageLength - pReadBuffer.position() + lvOriPos;
            
            // The constructor passes false, so this class takes the full decode branch unless the
            // flag is changed after construction.
            if (true == mvIsMinimalDecode) {
                return lvMessage.minimalDecode(lvBodyLength, pReadBuffer);
            } else {
                return lvMessage.decode(lvBodyLength, pReadBuffer);
            }
        } catch (Throwable e) {
            // Restores the start position, then logs the cause and throws with that position and a
            // hex dump from index 0 to the buffer's capacity.
            pReadBuffer.position(lvOriPos);
            String s = UtlMsgByteBuffer.getHexString(pReadBuffer, 0, pReadBuffer.capacity());
 
            MdsLogger.info(e);
            throw new MsgMessageCodecException("Pos :" + lvOriPos + "; Msg : " + s);
            
        } 
    }

    @Override
    public MsgMdsDecoder newInstance() {
        return new MsgMdsDecoder();
    }
    
    /**
     * Calls MsgObjectClassManager.init before any decoding, then decodes a fixed hex sample
     * message by message and prints each result until no bytes remain.
     */
    public static void main(String[] args) throws Exception {
        MsgObjectClassManager.init();
        String raw = "110000000A0000000300322E3000000000";
        ByteBuffer buffer = ByteBuffer.wrap(UtlMsgByteBuffer.hexStringToByte(raw));
        MsgBaseMessage lvMsgBase ;
        MsgMdsDecoder lvDecoder = new MsgMdsDecoder();
        while (buffer.remaining() > 0) {
            lvMsgBase = lvDecoder.decode(buffer);
            System.out.println(lvMsgBase);
        }
    }
 
}

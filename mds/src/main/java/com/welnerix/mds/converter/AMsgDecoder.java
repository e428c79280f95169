/*
 * Base for typed message decoders. The public entry points set the buffer to the decoder's byte
 * order and pass it to subclass hooks that return the packet length or the decoded message. The
 * minimal-decode flag is stored for subclasses to consult, and newInstance gives callers a fresh
 * decoder of the same kind.
 */
package com.welnerix.mds.converter;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.util.MdsLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class AMsgDecoder<T_Message> extends AMsgConnverter{
    protected boolean mvIsMinimalDecode = false;
    
    public AMsgDecoder(ByteOrder pByteOrder, boolean pIsMinimalDecode){
        super(pByteOrder);
        mvIsMinimalDecode = pIsMinimalDecode;
    }
    
    abstract protected T_Message decodeMessage(ByteBuffer pReadBuffer) throws MsgMessageCodecException;
    abstract protected int getPacketLengthInternal(ByteBuffer pReadBuffer);
    abstract public AMsgDecoder<T_Message> newInstance();
    
    public int getPacketLength(ByteBuffer pReadBuffer){
        // order() changes the caller's buffer in place, so the buffer stays in this byte order
        // after the call.
        return getPacketLengthInternal(pReadBuffer.order(mvByteOrder));
    }
    
    public T_Message decode(ByteBuffer pReadBuffer) throws MsgMessageCodecException {
        return decodeMessage(pReadBuffer.order(mvByteOrder));
    }
    
    public static void dumpBuffer(ByteBuffer pReadBuffer, int pOffset) {
        // Leaves the position at pOffset; the logged hex covers the buffer from index 0 up to its
        // limit.
        pReadBuffer.position(pOffset);
        String s = UtlMsgByteBuffer.getHexString(pReadBuffer, 0, pReadBuffer.limit());
        MdsLogger.info(s);
    }
}

/*
 * Base for encoders that turn an attribute and a message into a byte buffer, with newInstance
 * yielding a fresh encoder of the same kind.
 */
package com.welnerix.mds.converter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class AMsgEncoder<T_Attr, T_Message> extends AMsgConnverter {
    
    public AMsgEncoder( ByteOrder pByteOrder){
        super (pByteOrder);
    }
    
    abstract public AMsgEncoder<T_Attr, T_Message> newInstance();
    abstract public ByteBuffer encode(T_Attr pAttr, T_Message pMessage) throws Exception;
    
    protected ByteBuffer createBuffer(int pLength) {
        // Allocates a direct buffer of exactly pLength bytes, already set to this encoder's byte
        // order.
        return ByteBuffer.allocateDirect(pLength).order(mvByteOrder);
    }
}

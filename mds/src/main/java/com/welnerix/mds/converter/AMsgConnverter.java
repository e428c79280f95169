/*
 * Stores the byte order that a decoder or encoder applies to its buffers.
 */
package com.welnerix.mds.converter;

import java.nio.ByteOrder;

public class AMsgConnverter {
    protected ByteOrder mvByteOrder;
    
    public AMsgConnverter(ByteOrder pByteOrder){
        mvByteOrder = pByteOrder;
    }
}

/*
 * Reads and writes the record for a removed instrument, which is only the nested series block,
 * passing encode and decode straight to it.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import java.nio.ByteBuffer;

/**
 * This structure includes fields of an instrument that is removed.
 */
public class MsgOapiStructNsRemove extends AMsgOapiStruct {
    public static final int StructID = 37002;
    
    protected MsgOapiStructSeriesEx mvSeries = new MsgOapiStructSeriesEx();

    @Override
    public int getStructID() {
        return StructID;
    }

    @Override
    public int getLength() {
        // This record has no bytes of its own, so its length is the header plus the nested series.
        return MsgOapiStructSubItemHeader.getStaticLength() + (0) + mvSeries.getLength();
    }
    
    public MsgOapiStructSeriesEx getSeries() {
        return (mvSeries);
    }

    @Override
    protected void encodeInternal(ByteBuffer pBuffer) {
        mvSeries.encode(pBuffer);
    }

    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
        mvSeries.decode(pBuffer, pIsFromExchange);
    }

    @Override
    public String toString() {
        return ("MsgOapiStructNsRemove[" + mvSeries + "]");
    }
}

/*
 * Reads and writes a record that identifies a series by a single signed 32-bit order book id, with
 * no nested structure.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

/**
 * This structure includes field that identifies a series.
 */
public class MsgOapiStructNsInstSeriesId extends AMsgOapiStruct {
    public static final int StructID = 37310;
    
    protected int mvOrderbookId;

    @Override
    public int getStructID() {
        return StructID;
    }

    @Override
    public int getLength() {
        // The 4 bytes match the single putInt32 and getInt32 calls, and the sub-item header length
        // is added to them.
        return MsgOapiStructSubItemHeader.getStaticLength() + (4);
    }

    public int getOrderbookId() {
        return (mvOrderbookId);
    }

    @Override
    protected void encodeInternal(ByteBuffer pBuffer) {
        UtlMsgByteBuffer.putInt32(pBuffer, mvOrderbookId);
    }

    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
        mvOrderbookId = UtlMsgByteBuffer.getInt32(pBuffer);
    }

    @Override
    public String toString() {
        return ("MsgOapiStructNsInstSeriesId[OrderbookId=" + mvOrderbookId + "]");
    }
}

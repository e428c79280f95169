/*
 * Decodes and encodes a trade ticker amendment sub item with struct id 34406. It holds an
 * execution event number, a match group number, a trade state, an include-in-statistics flag and
 * two filler characters.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgOapiStructTradeTickerAmend extends AMsgOapiStruct {
    @Override
    public int getStructID() {
        return StructID;
    }

    /**
     * getStructID returns this value, and the trailing note gives the same number in hex.
     */
    public static final int StructID = 34406; // 0x8666;

    @Override
    public int getLength() {
        // A 4-byte header plus a 16-byte body (8 + 4 + 1 + 1 + 2 = 16), for 20 in all.
        return MsgOapiStructSubItemHeader.getStaticLength() + 16;
    }

    /**
     * The unsigned 64-bit event number can exceed Long.MAX_VALUE, so it is held as a BigInteger;
     * for the same reason the unsigned 32-bit match group number is held in a long.
     */
    protected BigInteger mvExecutionEventNbr;
    protected long mvMatchGroupNbr;
    protected short mvTradeState;
    protected String mvIncludeInStatistics;
    protected String mvFiller1;

    public BigInteger getExecutionEventNbr() {
        return mvExecutionEventNbr;
    }

    public long getMatchGroupNbr() {
        return mvMatchGroupNbr;
    }

    public short getTradeState() {
        return mvTradeState;
    }

    public String getIncludeInStatistics() {
        return mvIncludeInStatistics;
    }

    @Override
    protected void encodeInternal(ByteBuffer pBuffer) {
        UtlMsgByteBuffer.putUInt64(pBuffer, mvExecutionEventNbr);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvMatchGroupNbr);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvTradeState);
        UtlMsgByteBuffer.putString(pBuffer, mvIncludeInStatistics, 1);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 2);

    }

    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
        mvExecutionEventNbr = UtlMsgByteBuffer.getUInt64(pBuffer);
        mvMatchGroupNbr = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvTradeState = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvIncludeInStatistics = UtlMsgByteBuffer.getString(pBuffer, 1);
        // The filler is read and written so the byte count stays at 16, but it has no getter and
        // toString leaves it out.
        mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, 2);
    }

    @Override
    public String toString() {
        return "MsgOapiStructTradeTickerAmend[ExecutionEventNbr=" + mvExecutionEventNbr + ", " + "MatchGroupNbr="
                + mvMatchGroupNbr + ", " + "TradeState=" + mvTradeState + ", " + "IncludeInStatistics="
                + mvIncludeInStatistics + "]";
    }
}

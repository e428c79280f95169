/*
 * Carries a time as whole seconds plus nanoseconds in an 8-byte layout, filled from decoded bytes,
 * from set, or from request parameters.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.type.hkfe.oapi.request.OapiRequestData;

import java.nio.ByteBuffer;

public class MsgOapiStructTimeSpec extends AMsgOapiStruct {

    /**
     * The static, instance and full lengths all report the same 8 bytes: 4 for seconds and 4 for
     * nanoseconds.
     */
    public static int getStaticLength() {
        return 8;
    }

    @Override
    public int getLength() {
        return 8;
    }

    public int getFullLength() {
        return 8;
    }

    /**
     * Seconds are an unsigned 32-bit value on the wire, so a long is needed for values above
     * 2147483647, up to 4294967295.
     */
    protected long mvSec = 0;
    protected int mvNsec = 0;

    public long getSecond() {
        return mvSec;
    }

    public int getNanoSecond() {
        return mvNsec;
    }

    public void set(long pSecond, int pNanoSecond) {
        mvSec = pSecond;
        mvNsec = pNanoSecond;
    }

    public void setRequestParameter(OapiRequestData pRequest) {
        if (pRequest == null)
            return;

        // Request parameters use the keys Sec and NSec, and each field's current value is passed
        // along with its key.
        mvSec = pRequest.getPara("Sec", mvSec);
        mvNsec = pRequest.getPara("NSec", mvNsec);
    }

    @Override
    protected void encodeInternal(ByteBuffer pBuffer) {
        UtlMsgByteBuffer.putUInt32(pBuffer, mvSec);
        UtlMsgByteBuffer.putInt32(pBuffer, mvNsec);
    }

    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
        mvSec = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvNsec = UtlMsgByteBuffer.getInt32(pBuffer);
    }

    @Override
    public String toString() {
        return "MsgOapiTimeSpec[Second=" + mvSec + ", NanoSecond=" + mvNsec + "]";
    }
}

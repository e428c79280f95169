/*
 * Holds a trading code split into a 2-character country id, a 5-character ExCustomer and a
 * 5-character user id, which take a fixed 12 bytes on the wire.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgOapiStructTradingCode extends AMsgOapiStruct {

    @Override
    public int getLength() {
        // 2 + 5 + 5 = 12 bytes.
        return 12;
    }

    protected String mvCountryId;
    protected String mvExCustomer;
    protected String mvUserId;

    public String getCountryId() {
        return mvCountryId;
    }

    public String getExCustomer() {
        return mvExCustomer;
    }

    public String getUserId() {
        return mvUserId;
    }

    @Override
    protected void encodeInternal(ByteBuffer pBuffer) {
        UtlMsgByteBuffer.putString(pBuffer, mvCountryId, 2);
        UtlMsgByteBuffer.putString(pBuffer, mvExCustomer, 5);
        UtlMsgByteBuffer.putString(pBuffer, mvUserId, 5);

    }

    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
        // Decoded values are passed through MdsMsgUtil.trim, and encodeInternal writes the held
        // strings back into the same 2, 5 and 5 byte widths.
        mvCountryId = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 2));
        mvExCustomer = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 5));
        mvUserId = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 5));
    }

    @Override
    public String toString() {
        return "MsgOapiStructTradingCode[CountryId=" + mvCountryId + ", " + "ExCustomer=" + mvExCustomer + ", "
                + "UserId=" + mvUserId + "]";
    }
}

package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgOapiStructUserCode extends AMsgOapiStruct {

    protected String mvCountryId; // alpha(2)
    protected String mvCustomerId; // alpha(5)
    protected String mvUserId; // alpha(5)

    @Override
    public int getLength() {
        return 12;
    }

    @Override
    protected void encodeInternal(ByteBuffer pBuffer) {
        UtlMsgByteBuffer.putString(pBuffer, mvCountryId, 2);
        UtlMsgByteBuffer.putString(pBuffer, mvCustomerId, 5);
        UtlMsgByteBuffer.putString(pBuffer, mvUserId, 5);
    }

    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
        mvCountryId = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 2));
        mvCustomerId = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 5));
        mvUserId = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 5));
    }

    @Override
    public String toString() {
        return "MsgOapiStructUserCode[CountryId=" + mvCountryId + ", " + "CustomerId=" + mvCustomerId + ", "
                + "UserId=" + mvUserId + "]";
    }
}

/*
 * Carries three decline levels as 8-byte signed integers, 24 bytes in all, encoded and decoded in
 * level order 1, 2, 3. The message has no security, so its key is the empty string. Each getter
 * turns a positive raw level into a decimal with 4 implied decimals and returns null otherwise.
 */
package com.welnerix.mds.msg.type.nasdaq;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

public class MsgNasdaqMWCBDeclineLevel extends MsgNasdaqBaseMessage {

    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);

    protected String[] mvKey = new String[1];

    // Levels are fixed-point values with 4 implied decimals
    private long mvLevel1 = -1;
    private long mvLevel2 = -1;
    private long mvLevel3 = -1;

    @Override
    protected void setKey() {
        // Every message of this type gets the same empty key, as there is no security code to key
        // on.
        mvKey[0] = "";
    }

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgNasdaqObjectClass.NASDAQ_MWCB_DECLINE_LEVEL;
    }

    public MsgElementDecimal getLevel1() {
        // Both 0 and the -1 initial value give null; a raw 1234500 becomes 123.4500 under the 4
        // implied decimals.
        return mvLevel1 > 0 ? new MsgElementDecimal(mvLevel1, 4) : null;
    }

    public MsgElementDecimal getLevel2() {
    	return mvLevel2 > 0 ? new MsgElementDecimal(mvLevel2, 4) : null;
    }

    public MsgElementDecimal getLevel3() {
    	return mvLevel3 > 0 ? new MsgElementDecimal(mvLevel3, 4) : null;
    }
    
    @Override
    public int getLength() {
        // Three 8-byte levels: 3 × 8 = 24 bytes.
        return 24;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // Order must match decodeInternal: level 1, then 2, then 3.
        UtlMsgByteBuffer.putInt64(pBuffer, mvLevel1);
        UtlMsgByteBuffer.putInt64(pBuffer, mvLevel2);
        UtlMsgByteBuffer.putInt64(pBuffer, mvLevel3);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        mvLevel1 = UtlMsgByteBuffer.getInt64(pBuffer);
        mvLevel2 = UtlMsgByteBuffer.getInt64(pBuffer);
        mvLevel3 = UtlMsgByteBuffer.getInt64(pBuffer);

        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + getHeaderInformation() + ")[Level1=" + mvLevel1 + ";Level2=" + mvLevel2 + ";Level3=" + mvLevel3 + "]";
    }    
}

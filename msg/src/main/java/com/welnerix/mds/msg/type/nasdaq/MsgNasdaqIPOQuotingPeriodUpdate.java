/*
 * Carries an IPO quoting-period update for one security: release time in seconds, a release
 * qualifier character and a price, in a 17-byte layout of 8-byte code, 4-byte time, 1-byte
 * qualifier and 4-byte price. It is filled by decodeInternal and typed as an internal message. The
 * getters turn the raw numbers into a Date and a decimal, and use their sentinel values to return
 * null.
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
import java.util.Date;

public class MsgNasdaqIPOQuotingPeriodUpdate extends MsgNasdaqBaseMessage {

    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);

    protected String[] mvKey = new String[1];

    private String mvSecurityCode = "";
    private long mvReleaseTime = -1; // Unix timestamp in second
    private char mvReleaseQualifier;
    /**
     * Raw integer price, passed with a scale argument of 4 to MsgElementDecimal by getPrice; -1
     * marks it as unset.
     */
    private long mvPrice = -1;

    @Override
    protected void setKey() {
        mvKey[0] = mvSecurityCode.trim();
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
        return MsgNasdaqObjectClass.NASDAQ_IPO_QUOTING_PERIOD_UPDATE;
    }

    public String getSecurityCode() {
        return mvSecurityCode.trim();
    }

    public Date getReleaseTime() {
    	// Zero and the -1 initial value both give null, so only a positive seconds count becomes a
    	// Date.
    	return mvReleaseTime > 0 ? MsgNasdaqUtil.getDateBySec(mvReleaseTime) : null;
    }
    
    public char getReleaseQualifier() {
    	return mvReleaseQualifier;
    }

    public MsgElementDecimal getPrice() {
    	// Unlike getReleaseTime this accepts zero: only -1 or below gives null, and 0 still yields
    	// a decimal object.
    	return mvPrice > -1 ? new MsgElementDecimal(mvPrice, 4) : null;
    }

    @Override
    public int getLength() {
        // 8 + 4 + 1 + 4 = 17 bytes, matching the four writes in encode.
        return 17;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // Field order must match decodeInternal, which reads code, time, qualifier, then price.
        UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvReleaseTime);
        UtlMsgByteBuffer.putChar(pBuffer, mvReleaseQualifier);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvPrice);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvReleaseTime = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvReleaseQualifier = UtlMsgByteBuffer.getChar(pBuffer);
        mvPrice = UtlMsgByteBuffer.getUInt32(pBuffer);

        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + getHeaderInformation() + ")[SecurityCode=" + mvSecurityCode + ";ReleaseTime=" + 
        		mvReleaseTime + ";ReleaseQualifier=" + mvReleaseQualifier + ";Price=" + mvPrice + "]";
    }    
}

/*
 * Carries a reduced security definition: the security code, VCM and CAS flags, and, in the longer
 * layout, a POS flag, a filler byte and two signed POS limit integers. An instance is either
 * decoded from a buffer or built from a full MsgOmdcSecurityDefinition by copying those fields.
 * The layout depends on inherited flags: getLength and encode use isForOldClient to choose between
 * the 6-byte short form and the 16-byte long form, while decodeInternal reads the POS part only
 * when isNewOmdcSpec is set. getLength and encode must read the same flag value for a given
 * instance, or the byte count will not match what is written.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinitionLite;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.nio.ByteBuffer;

public class MsgOmdcSecurityDefinitionLite extends MsgOmdBaseMessage implements
        IMsgBaseSecurityDefinitionLite {
    private final static MsgMessageTypeStore mvClientMessageType =
        new MsgMessageTypeStore(MsgMessageType.SECURITY_DEFINITION_LITE);
    protected String []mvKey = new String[1];
    /**
     * Defaults to -1, so an instance that was never filled gets the key "-1" once setKey runs.
     */
    protected long mvSecurityCode = -1;
    protected char mvVCMFlag = 0;
    protected char mvCASFlag = 0;

    /**
     * POS fields stay at their zero defaults when the short layout is decoded, and zero limits
     * read back as null.
     */
    protected char mvPOSFlag = 0;
    protected int mvPOSUpperLimit = 0;
    protected int mvPOSLowerLimit = 0;

    public MsgOmdcSecurityDefinitionLite() {
    }

    public MsgOmdcSecurityDefinitionLite(MsgOmdcSecurityDefinition pMsg) {
        // Parses the definition's code text back into a long; non-numeric text throws
        // NumberFormatException.
        mvSecurityCode = Long.parseLong(pMsg.getSecurityCode());
        // Each flag takes the first character of the definition's flag string, so an empty string
        // throws StringIndexOutOfBoundsException.
        mvVCMFlag = pMsg.getVCMFlag().charAt(0);
        mvCASFlag = pMsg.getCASFlag().charAt(0);

        mvPOSFlag = pMsg.getPOSFlag().charAt(0);
        // Reads the definition's protected raw limit fields directly, which works because both
        // classes share this package.
        mvPOSUpperLimit = pMsg.mvPOSUpperLimit;
        mvPOSLowerLimit = pMsg.mvPOSLowerLimit;

        // The key is built here because this path bypasses decoding.
        setKey();
    }

    @Override
    public String[] getKey() {
        return mvKey;
    }

    /* (non-Javadoc)
     * @see com.welnerix.mds.msg.type.MsgBaseMessage#getLength()
     */
    @Override
    public int getLength() {
        // Short form is 4 + 1 + 1 = 6 bytes; the long form adds the POS flag, a filler and two
        // limits for 4 + 1 + 1 + 1 + 1 + 4 + 4 = 16 bytes.
        if (true == isForOldClient) {
            return 4 //SecurityCode
                 + 1 // VCMFlag
                 + 1; // CASFlag
        }
        else {
            return 4 //SecurityCode
                    + 1 // VCMFlag
                    + 1 // CASFlag
                    + 1 // POSFlag
                    + 1 // Filler
                    + 4 // POSUpperLimit
                    + 4; // POSLowerLimit
        }
    }

    /* (non-Javadoc)
     * @see com.welnerix.mds.msg.type.MsgBaseMessage#getType()
     */
    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    /* (non-Javadoc)
     * @see com.welnerix.mds.msg.type.MsgBaseMessage#getObjectClass()
     */
    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgOmdObjectClass.OMDC_SECURITY_DEFINITION_LITE;
    }

    /* (non-Javadoc)
     * @see com.welnerix.mds.msg.type.MsgBaseMessage#getStorageType()
     */
    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }
    
    @Override
    public String getSecurityCode() {
        return String.valueOf(mvSecurityCode);
    }

    @Override
    public String getVCMFlag() {
        return String.valueOf(mvVCMFlag);
    }

    @Override
    public String getCASFlag() {
        return String.valueOf(mvCASFlag);
    }

    @Override
    public String getPOSFlag() {
        return String.valueOf(mvPOSFlag);
    }

    @Override
    public MsgElementDecimal getPOSUpperLimit() {
        // Zero is reported as null, so a zero limit and an absent one look the same to callers;
        // other values are wrapped with 3 as the second MsgElementDecimal argument.
        return (0 == mvPOSUpperLimit) ?
            null : new MsgElementDecimal(mvPOSUpperLimit, 3);
    }

    @Override
    public MsgElementDecimal getPOSLowerLimit() {
        return (0 == mvPOSLowerLimit) ?
            null : new MsgElementDecimal(mvPOSLowerLimit, 3);
    }

    @Override
    protected void setKey() {
        mvKey[0] = String.valueOf(mvSecurityCode);
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
        UtlMsgByteBuffer.putChar(pBuffer, mvVCMFlag);
        UtlMsgByteBuffer.putChar(pBuffer, mvCASFlag);
        // The POS block is written only for clients not flagged as old, keeping the byte count
        // equal to what getLength reports.
        if (false == isForOldClient) {
            UtlMsgByteBuffer.putChar(pBuffer, mvPOSFlag);
            // Writes the single filler byte from an empty string at width 1.
            UtlMsgByteBuffer.putString(pBuffer, "", 1);
            UtlMsgByteBuffer.putInt32(pBuffer, mvPOSUpperLimit);
            UtlMsgByteBuffer.putInt32(pBuffer, mvPOSLowerLimit);
        }
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer)
            throws MsgMessageCodecException {
        mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvVCMFlag = UtlMsgByteBuffer.getChar(pBuffer);
        mvCASFlag = UtlMsgByteBuffer.getChar(pBuffer);
        // Gated by isNewOmdcSpec, not isForOldClient, so the input layout is chosen independently
        // of the output layout.
        if (true == isNewOmdcSpec) {
            mvPOSFlag = UtlMsgByteBuffer.getChar(pBuffer);
            // Consumes the filler byte and discards it.
            UtlMsgByteBuffer.getChar(pBuffer); // Filler
            mvPOSUpperLimit = UtlMsgByteBuffer.getInt32(pBuffer);
            mvPOSLowerLimit = UtlMsgByteBuffer.getInt32(pBuffer);
        }
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) 
             throws MsgMessageCodecException {
        // Reads only the security code; the flags and POS limits keep earlier values.
        mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
        return this;
    }

    @Override
    public String toString() {
        // Lists only the code and the VCM and CAS flags; the POS fields are left out.
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(getClass().getSimpleName());
        lBuilder.append("(").append(getSeqNum()).append(")");
        lBuilder.append("[");
        lBuilder.append("SecurityCode").append("=").append(mvSecurityCode);
        lBuilder.append(", ");
        lBuilder.append("VCMFlag").append("=").append(mvVCMFlag);
        lBuilder.append(", ");
        lBuilder.append("CASFlag").append("=").append(mvCASFlag);
        lBuilder.append("]");
        return lBuilder.toString();
    }
}

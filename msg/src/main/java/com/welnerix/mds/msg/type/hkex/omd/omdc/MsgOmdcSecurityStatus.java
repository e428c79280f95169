/*
 * Represents a security's trading status as a fixed 8-byte body: a 4-byte unsigned security code,
 * a one-byte unsigned status and a three-byte filler. An instance is either decoded from a buffer
 * or built from a MsgOmdcSecurityDefinition, in which case it carries the definition's code with
 * the Resume status and a ready key. getSecurityTradingStatus maps the raw status byte through
 * MsgElementSecurityTradingStatus.getEnum, and getStorageType returns a per-instance field rather
 * than a constant.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityStatus;
import com.welnerix.mds.msg.element.MsgElementSecurityTradingStatus;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.nio.ByteBuffer;

public class MsgOmdcSecurityStatus extends MsgOmdBaseMessage implements
    IMsgBaseSecurityStatus {
    //field size const
    private final static int DataLength_Filler1 = 3;
    private final static MsgMessageTypeStore mvClientMessageType =
        new MsgMessageTypeStore(MsgMessageType.SECURITY_STATUS);
    protected String []mvKey = new String[1];
    /**
     * Starts as Single; it is protected, so code in this package or a subclass can change what
     * getStorageType reports.
     */
    protected MdsStorageType mvStoreType = MdsStorageType.Single;
    protected long   mvSecurityCode = -1;
    /**
     * Held in a short so the full unsigned byte range 0 to 255 fits; -1 marks a status not yet
     * set.
     */
    protected short mvSecurityTradingStatus = -1;
    /**
     * Three spaces, matching the DataLength_Filler1 width used by encode and decodeInternal.
     */
    protected String mvFiller = "   ";

    public MsgOmdcSecurityStatus() {
    }

    public MsgOmdcSecurityStatus(MsgOmdcSecurityDefinition pDefinition) {
        // Copies the definition's raw long code field, avoiding a round trip through its string
        // getter.
        mvSecurityCode = pDefinition.mvSecurityCode;
        // Stores the numeric value of Resume, narrowed to short to fit the field.
        mvSecurityTradingStatus = (short)MsgElementSecurityTradingStatus.Resume.getValue();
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

        // 4 + 1 + 3 = 8 bytes, the sequence encode writes and decodeInternal reads.
        return 4 //SecurityCode
                + 1 // SecurityTradingStatus
                + 3; // Filler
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
        return MsgOmdObjectClass.OMDC_SECURITY_STATUS;
    }

    /* (non-Javadoc)
     * @see com.welnerix.mds.msg.type.MsgBaseMessage#getStorageType()
     */
    @Override
    public MdsStorageType getStorageType() {
        return mvStoreType;
    }
    
    @Override
    public String getSecurityCode() {
        return String.valueOf(mvSecurityCode);
    }

    @Override
    public MsgElementSecurityTradingStatus getSecurityTradingStatus() {
        // The raw value, including the -1 default, goes to getEnum; what comes back for a value
        // with no matching constant depends on that enum.
        return MsgElementSecurityTradingStatus.getEnum(mvSecurityTradingStatus);
    }


    @Override
    protected void setKey() {
        mvKey[0] = String.valueOf(mvSecurityCode);
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
        // Writes the status as one unsigned byte, so only values 0 to 255 fit the field.
        UtlMsgByteBuffer.putUInt8(pBuffer, mvSecurityTradingStatus);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller, DataLength_Filler1);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer)
            throws MsgMessageCodecException {
        mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvSecurityTradingStatus = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvFiller = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler1);
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) 
             throws MsgMessageCodecException {
        // Reads only the security code; the status and filler keep their previous values.
        mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(getClass().getSimpleName());
        lBuilder.append("(").append(getSeqNum()).append(")");
        lBuilder.append("[");
        lBuilder.append("mvSecurityCode").append("=").append(mvSecurityCode);
        lBuilder.append(", ");
        // Shows the raw status number followed, in parentheses, by the enum that
        // getSecurityTradingStatus maps it to.
        lBuilder.append("mvSecurityTradingStatus").append("=").append(
            mvSecurityTradingStatus).append("(").append(getSecurityTradingStatus()).append(
            ")");
        lBuilder.append(", ");
        lBuilder.append("mvFiller").append("=").append(mvFiller);
        lBuilder.append("]");
        return lBuilder.toString();
    }
}

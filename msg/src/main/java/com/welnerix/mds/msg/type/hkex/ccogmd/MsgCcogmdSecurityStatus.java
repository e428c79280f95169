/*
 * Represents one security's trading-halt state as a fixed 14-byte record. It is either built from
 * a security definition message, copying that message's timing, exchange, raw code and suspend
 * flag, or filled by decoding a buffer. The security code is the single-element storage key, and
 * the suspend flag is turned into a halt or resume status when it is read. Encoding and decoding
 * walk the same four fields in the same order and widths, so the two must change together.
 */
package com.welnerix.mds.msg.type.hkex.ccogmd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityStatus;
import com.welnerix.mds.msg.element.MsgElementSecurityTradingStatus;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.ccogmd.MsgCcogmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

public class MsgCcogmdSecurityStatus extends MsgCcogmdBaseMessage implements IMsgBaseSecurityStatus {
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_STATUS);
    /**
     * Holds one element, the security code, written by setKey; getKey hands out this same array
     * rather than a copy.
     */
    protected String[] mvKey = new String[1];
    protected String mvSecurityCode = "";
    protected String mvSuspendFlag = "";
    /**
     * Three spaces, so a message built in memory still fills its 3-byte filler slot when it is
     * encoded.
     */
    protected String mvFiller = "   ";


    //==========================================================================
    // Constructor
    //==========================================================================

    public MsgCcogmdSecurityStatus () {
    }
    public MsgCcogmdSecurityStatus (
            final MsgCcogmdSecurityDefinition pSecDefMsg
    ) {
        copyMessageTimeInfo(pSecDefMsg);
        mvExchangeID = pSecDefMsg.getExchangeID();
        mvSecurityCode = pSecDefMsg.getRawSecurityCode();
        mvSuspendFlag = pSecDefMsg.getSuspendFlag();
        // Runs last because the key is a snapshot of mvSecurityCode taken at the moment setKey is
        // called.
        setKey();
    }

    //==========================================================================
    // Implementation of IMsgBaseMessage
    //==========================================================================

    @Override
    public String[] getKey () {
        return mvKey;
    }

    @Override
    public int getLength () {
        // Sum of the encoded widths: 4 for exchange, 6 for code, 1 for flag and 3 for filler.
        return 14;
    }

    @Override
    public MsgMessageTypeStore getType () {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass () {
        return (MsgCcogmdObjectClass.CCOGMD_SECURITY_STATUS);
    }

    @Override
    public MdsStorageType getStorageType () {
        return (MdsStorageType.Single);
    }

    @Override
    public String getSecurityCode () {
        return String.valueOf(mvSecurityCode);
    }

    @Override
    public MsgElementSecurityTradingStatus getSecurityTradingStatus () {
      // Only an exact "Y" means halted; any other flag, including empty text or a space, reports
      // Resume.
      return "Y".equals(mvSuspendFlag) ? MsgElementSecurityTradingStatus.TradingHalt :
          MsgElementSecurityTradingStatus.Resume;
    }

    @Override
    protected void setKey () {
        mvKey[0] = String.valueOf(mvSecurityCode);
    }

    @Override
    public void encode (
            final ByteBuffer pBuffer
    ) throws Exception {
        UtlMsgByteBuffer.putString(pBuffer, mvExchangeID.toString(), 4);
        UtlMsgByteBuffer.putString(pBuffer,mvSecurityCode,6);
        UtlMsgByteBuffer.putString(pBuffer,mvSuspendFlag,1);
        UtlMsgByteBuffer.putString(pBuffer,mvFiller,3);
    }
    @Override
    protected MsgBaseMessage decodeInternal (
            final int pMessageLength,
            final ByteBuffer pBuffer
    ) throws MsgMessageCodecException {
        // Exchange and code are trimmed of padding, but flag and filler are kept exactly as read,
        // so the "Y" check sees the raw byte.
        mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getString(pBuffer, 4).trim());
        mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 6).trim();
        mvSuspendFlag = UtlMsgByteBuffer.getString(pBuffer,1);
        mvFiller = UtlMsgByteBuffer.getString(pBuffer,3);
        return (this);
    }
    @Override
    protected MsgBaseMessage minimalDecodeInternal (
            final int pMessageLength,
            final ByteBuffer pBuffer
    ) throws MsgMessageCodecException {
        // The layout is fixed and short, so the minimal path simply runs the full decode.
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public boolean equals (
            final Object obj
    ) {
        if (!(obj instanceof MsgCcogmdSecurityStatus)) {
            return (false);
        }

        MsgCcogmdSecurityStatus lvMsg = (MsgCcogmdSecurityStatus) obj;

        // Equality looks only at code and flag; exchange, filler and timing are ignored.
        return (mvSecurityCode.equals(lvMsg.mvSecurityCode)
                && mvSuspendFlag.equals(lvMsg.mvSuspendFlag));
    }

    @Override
    public String toString () {        
        return (getClass().getSimpleName() + "[ExchangeID=" + mvExchangeID
                + ", SecurityCode=" + mvSecurityCode
                + ", SuspendFlag=" + mvSuspendFlag
                + "]");
    }

}

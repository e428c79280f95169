/*
 * Carries a trading action for one security as a 15-byte body: a filler byte, an 8-byte security
 * code, a class byte, a status byte and a 4-character reason. Clients receive it as a security
 * status message, and getSecurityTradingStatus turns the raw status byte into a halt, resume or
 * unknown value. encode and decodeInternal follow the same field order, and the trimmed security
 * code is the single key.
 */
package com.welnerix.mds.msg.type.nasdaq.nlsp;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityStatus;
import com.welnerix.mds.msg.element.MsgElementSecurityTradingStatus;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgNLSPStockTradingAction extends MsgNasdaqBaseMessage implements IMsgBaseSecurityStatus {

    /**
     * A single static type store is shared by every instance, so getType returns the same object
     * each time.
     */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_STATUS);

    protected String[] mvKey = new String[1];

    private String mvSecurityCode = "";// 8   Security_Code
    private char mvSecurityClass;// 1   Security_Class
    private char mvCurrentTradingStatus;// 1   Current_Trading_Status
    /**
     * Stays null until decodeInternal runs, because unlike the security code it has no default
     * value.
     */
    private String mvReason;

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
        return MsgNasdaqObjectClass.NLSP_STOCK_TRADING_ACTION;
    }

    //================================================================================
// IMsgBaseSecurityStatus
//================================================================================
    @Override
    public String getSecurityCode() {
        // Trims the padding left by the fixed 8-byte field, so callers see the bare code.
        return mvSecurityCode.trim();
    }

    @Override
    public MsgElementSecurityTradingStatus getSecurityTradingStatus() {
        // Only 'H' and 'T' are recognised. Any other byte, including a char that was never set
        // (zero), maps to Unknown rather than failing.
        switch (mvCurrentTradingStatus) {
            case 'H':
                return MsgElementSecurityTradingStatus.TradingHalt;
            case 'T':
                return MsgElementSecurityTradingStatus.Resume;

            default:
                return MsgElementSecurityTradingStatus.Unknown;
        }
    }

    public char getSecurityClass() {
        return mvSecurityClass;
    }

    public String getReason() {
        return mvReason;
    }

    @Override
    public int getLength() {
        // 1 filler + 8 code + 1 class + 1 status + 4 reason = 15 bytes.
        return 15;
    }

//================================================================================
// Utility Methods
//================================================================================

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // A blank byte fills the leading position so the layout lines up with decodeInternal,
        // which skips one byte before reading the code.
        UtlMsgByteBuffer.putChar(pBuffer, ' ');// 1   filler, skipped on decode
        UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8);// 8   Security_Code
        UtlMsgByteBuffer.putChar(pBuffer, mvSecurityClass);// 1   Security_Class
        UtlMsgByteBuffer.putChar(pBuffer, mvCurrentTradingStatus);// 1   Current_Trading_Status
        UtlMsgByteBuffer.putString(pBuffer, mvReason, 4);// 4   Reason
        //      Total bytes for the message:                                    15
    }

    //================================================================================
// Decode Methods
//================================================================================
    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // This class keeps nothing from the first byte, so it is passed over to reach the security
        // code.
        MdsMsgUtil.skipBuffer(pBuffer, 1);// 1   filler
        mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8);// 8   Security_Code
        mvSecurityClass = UtlMsgByteBuffer.getChar(pBuffer);// 1   Security_Class
        mvCurrentTradingStatus = UtlMsgByteBuffer.getChar(pBuffer);// 1   Current_Trading_Status
        // Kept exactly as read, without trimming, so getReason returns all 4 characters including
        // any padding.
        mvReason = UtlMsgByteBuffer.getString(pBuffer, 4);// 4   Reason
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        return decodeInternal(pMessageLength, pBuffer);
        //all data is only 15 bytes
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() +
                "(" +
                getHeaderInformation() + ")" +
                "[SecurityCode=" +
                mvSecurityCode + ";SecurityClass=" + mvSecurityClass + ";CurrentTradingStatus=" + mvCurrentTradingStatus + ";Reason=" + mvReason + "]";
    }
}

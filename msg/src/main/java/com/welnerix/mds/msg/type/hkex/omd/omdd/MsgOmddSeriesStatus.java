/*
 * Holds a series's suspension indicator and series status, either decoded from a record with an
 * optional trailing series name or built from a MsgOmddSecurityDefinition. The suspension
 * indicator drives getSecurityTradingStatus: 1 gives TradingHalt and any other value gives Resume.
 * The series name is the key, security code and storage identity.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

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

import java.nio.ByteBuffer;

/**
 * Name: Series Status
 * ClassName: MsgOmddSeriesStatus
 */
public class MsgOmddSeriesStatus extends MsgOmddBaseMessage implements IMsgBaseSecurityStatus {

    /**
     * Padding bytes after the two status bytes; encode writes them and decode skips them.
     */
    private static final int FILLER_BYTE_COUNT = 2;
    private static final MsgMessageTypeStore MessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_STATUS);
    /**
     * One-element key array whose slot setKey fills with the series name.
     */
    private String[] mvKey = new String[1];

    private long mvOrderbookID;
    private short mvSuspensionIndicator;
    private short mvSeriesStatus;

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return MessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgOmdObjectClass.OMDD_SERIES_STATUS;
    }

    @Override
    public int getLength() {
        return 40;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    @Override
    protected void setKey() {
        mvKey[0] = mvSeriesName;
    }

    /**
     * True only for instances built from a definition, so callers can tell them apart from decoded
     * messages.
     */
    private boolean mvIsCreatedByDefinition = false;

    public MsgOmddSeriesStatus() {
    }

    public MsgOmddSeriesStatus(MsgOmddSecurityDefinition pDefinition) {
        mvSeriesName = pDefinition.getSecurityCode();
        mvOrderbookID = pDefinition.getOrderbookID();
        // map the definition's series status onto a suspension indicator
        if (pDefinition.getSeriesStatus() == 2) {
            mvSuspensionIndicator = 1;
        } else if (pDefinition.getSeriesStatus() == 5) {
            mvSuspensionIndicator = 3;
        } else {
            mvSuspensionIndicator = 2;
        }
        mvSeriesStatus = pDefinition.getSeriesStatus();
        mvIsCreatedByDefinition = true;
        // Copies timing from the definition and builds the key, so this instance can be stored
        // like a decoded one.
        this.copyMessageTimeInfo(pDefinition);
        this.setKey();
    }

    @Override
    public Long getOrderbookID() {
        return mvOrderbookID;
    }

    @Override
    public String getSecurityCode() {
        return mvSeriesName;
    }

    @Override
    public MsgElementSecurityTradingStatus getSecurityTradingStatus() {
        return (mvSuspensionIndicator == 1) ?
                MsgElementSecurityTradingStatus.TradingHalt :
                MsgElementSecurityTradingStatus.Resume;
    }

    public boolean isCreatedByDefinition() {
        return mvIsCreatedByDefinition;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        UtlMsgByteBuffer.putUInt32(pBuffer, mvOrderbookID);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvSuspensionIndicator);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvSeriesStatus);
        // Two filler bytes keep the series name at the offset decode expects.
        UtlMsgByteBuffer.putString(pBuffer, "", FILLER_BYTE_COUNT);
        encodeSeriesName(pBuffer);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        int lvPos = pBuffer.position();
        mvOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvSuspensionIndicator = (short) UtlMsgByteBuffer.getUInt8(pBuffer);
        mvSeriesStatus = (short) UtlMsgByteBuffer.getUInt8(pBuffer);
        UtlMsgByteBuffer.getString(pBuffer, FILLER_BYTE_COUNT);
        // The fixed part is 4+1+1+2 = 8 bytes. The series name is read only when the message
        // length shows that bytes remain after it.
        if (isDecodeSeriesName(pMessageLength, lvPos, pBuffer.position())) {
            decodeSeriesName(pBuffer);
        }
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Same full decode as decodeInternal.
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "(" + getSeqNum() + "){SeriesName:" + mvSeriesName + ", OrderbookID:" + mvOrderbookID + ", SuspensionIndicator:" + mvSuspensionIndicator + ", SeriesStatus:" + mvSeriesStatus + '}';
    }
}

/*
 * Decodes a commodity's suspended and locked flags and presents them through
 * IMsgBaseSecurityStatus, so a commodity can be handled like a security status. The commodity code
 * doubles as the security code. The suspended flag alone decides the trading status, while the
 * lock flag is only carried and printed. The layout is three fixed fields with no filler, and the
 * minimal path is the full decode.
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
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

/**
 * Commodity status
 * <p>
 * Suspended and locked flags of a commodity.
 * </p>
 * 
 */
public class MsgOmddCommodityStatus extends MsgOmddBaseMessage implements IMsgBaseSecurityStatus {
    /**
     * The suspended flag is a single character, trimmed after reading.
     */
    private static final int SUSPENDED_BYTE_COUNT = 1;

    private static final MsgMessageTypeStore MessageType = new MsgMessageTypeStore(MsgMessageType.COMMODITY_STATUS);

    @Override
    public String[] getKey() {
        return null;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return MessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgOmdObjectClass.OMDD_COMMODITY_STATUS;
    }

    @Override
    public int getLength() {
        return 0;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.None;
    }

    @Override
    protected void setKey() {

    }

    /**
     * Commodity Code
     */
    private int mvCommodityCode;

    /**
     * Suspended Flag
     */
    private String mvSuspended;

    /**
     * Lock Flag
     */
    private short mvLocked;

    @Override
    public Long getOrderbookID() {
        return null;
    }

    @Override
    public String getSecurityCode() {
        // Decimal text of the commodity code, with no padding. For example, 5 gives "5".
        return String.valueOf(mvCommodityCode);
    }

    @Override
    public MsgElementSecurityTradingStatus getSecurityTradingStatus() {
        // Only an exact "Y" maps to TradingHalt, and any other value, including null, empty or
        // "N", yields Resume. Calling equals on the literal keeps a null flag from throwing.
        return "Y".equals(mvSuspended)
        ? MsgElementSecurityTradingStatus.TradingHalt
        : MsgElementSecurityTradingStatus.Resume;
    }

    public int getCommodityCode() {
        return mvCommodityCode;
    }

    public String getSuspended() {
        return mvSuspended;
    }

    public short getLocked() {
        return mvLocked;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // only getter
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // The layout is fixed, so pMessageLength is not used.
        mvCommodityCode = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvSuspended = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, SUSPENDED_BYTE_COUNT));
        // The lock flag is unsigned 8-bit widened to short, and it has no effect on
        // getSecurityTradingStatus.
        mvLocked = UtlMsgByteBuffer.getUInt8(pBuffer);

        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        // Prints the raw flags rather than the derived trading status.
        return getClass().getSimpleName() + "(" + getSeqNum() + "){"
                + "CommodityCode:" + mvCommodityCode
                + ", Suspended:" + mvSuspended
                + ", Locked:" + mvLocked
                + "}";
    }
}

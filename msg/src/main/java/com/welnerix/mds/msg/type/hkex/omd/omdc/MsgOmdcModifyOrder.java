/*
 * Holds one OMDC modify-order message: security code, order id, quantity, side, a two-byte filler
 * and the order's position in the book. encode and decodeInternal move these six fields through a
 * ByteBuffer in the same order for a fixed 24 bytes, while minimalDecodeInternal reads only the
 * security code that setKey uses for the single key entry. The getters return the decoded values
 * largely as they are. getSide shifts the wire value by one before looking up a MsgElementSide.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseModifyOrder;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * <p>Title: MsgOmdcModifyOrder.java</p>
 *
 */
public class MsgOmdcModifyOrder extends MsgOmdBaseMessage implements IMsgBaseModifyOrder {

    /** Filler length */
    private static final int DataLength_Filler = 2;

    /** Message type for OMDC ModifyOrder */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.MODIFY_ORDER);

    /** Message key */
    protected String[] mvKey = new String[1];

    /** The security code of the instrument on which the order is placed */
    protected long mvSecurityCode = -1L;
    /** The order ID */
    protected BigInteger mvOrderId = null;
    /** The order quantity */
    protected long mvQuantity = -1L;
    /** The order side */
    protected int mvSide = -1;
    /** Unused field */
    protected String mvFiller = "  ";
    /** The position of the order within the order book, by the side */
    protected int mvOrderBookPosition = -1;

    /**
     * {@inheritDoc}
     */
    @Override
	public String[] getKey() {
        return mvKey;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public int getLength() {
        // 4 + 8 + 4 + 2 + 2 + 4 = 24 bytes, with no variable-length part.
        return 4                                //SecurityCode
        + 8                                     //mvOrderId
        + 4                                     //mvQuantity
        + 2                                     //mvSide
        + DataLength_Filler                     //mvFiller
        + 4;                                    //mvOrderBookPosition
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgOmdObjectClass.OMDC_MODIFY_ORDER;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    /**
     * @return the security code of the instrument as a number
     */
    public long getSecurityCodeRaw() {
        // The numeric code is returned without the string conversion that getSecurityCode applies.
        return mvSecurityCode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSecurityCode() {
        return String.valueOf(mvSecurityCode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BigInteger getOrderId() {
        // A BigInteger holds the unsigned 64-bit id, since values above Long.MAX_VALUE cannot fit
        // in a long.
        return mvOrderId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Long getQuantity() {
        return mvQuantity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MsgElementSide getSide() {
        // The wire value is offset by one before the lookup, so a decoded side of 0 is looked up
        // as 1 and a side of 1 as 2.
        return MsgElementSide.getEnum(mvSide + 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer getOrderBookPosition() {
        return mvOrderBookPosition;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setKey() {
        mvKey[0] = String.valueOf(mvSecurityCode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
        // The order id goes out as unsigned 64-bit from the BigInteger, so mvOrderId must be set
        // before encoding.
        UtlMsgByteBuffer.putUInt64(pBuffer, mvOrderId);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvQuantity);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvSide);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller, DataLength_Filler);
        // The book position is written signed, unlike the other numeric fields, and decodeInternal
        // reads it back with getInt32 to match.
        UtlMsgByteBuffer.putInt32(pBuffer, mvOrderBookPosition);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {

        // The reads follow encode's order exactly; reordering either method would shift every
        // field after the change.
        mvSecurityCode          = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvOrderId               = UtlMsgByteBuffer.getUInt64(pBuffer);
        mvQuantity              = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvSide                  = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvFiller                = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler);
        mvOrderBookPosition     = UtlMsgByteBuffer.getInt32(pBuffer);

        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Only the key field is read, leaving the order id, quantity, side and position as they
        // were.
        this.mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // The label is the fixed text "MsgModifyOrder", not getClass().getSimpleName(), so
        // subclasses print the same name.
        return "MsgModifyOrder" + "(" + getSeqNum() + ")"
            + "[mvSecurityCode=" + mvSecurityCode
            + ", mvOrderId=" + mvOrderId
            + ", mvQuantity=" + mvQuantity
            + ", mvSide=" + mvSide
            + ", mvFiller=" + mvFiller
            + ", mvOrderBookPosition=" + mvOrderBookPosition
            + "]";
    }
}

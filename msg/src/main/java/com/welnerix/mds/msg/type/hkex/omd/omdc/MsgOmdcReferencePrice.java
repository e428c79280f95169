/*
 * Represents reference price data for one security as a fixed 16-byte body of four 4-byte
 * integers: an unsigned security code followed by signed reference, lower and upper prices.
 * decodeInternal and encode move the four values in that order, while minimalDecodeInternal reads
 * only the security code. The price getters wrap the raw integers in MsgElementDecimal with 3 as
 * the second constructor argument and report a raw 0 as null; the two manual trade price getters
 * always return null. The security code feeds the single key built by setKey.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseReferencePrice;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.nio.ByteBuffer;

public class MsgOmdcReferencePrice extends MsgOmdBaseMessage implements
        IMsgBaseReferencePrice {
    /**
     * One static type store shared by all instances and returned by getType.
     */
    private final static MsgMessageTypeStore mvClientMessageType =
            new MsgMessageTypeStore(MsgMessageType.REFERENCE_PRICE);
    protected String []mvKey = new String[1];
    protected long mvSecurityCode = 0L;
    /**
     * Raw integer prices start at -1; since only 0 maps to null in the getters, an undecoded -1 is
     * still wrapped as a decimal.
     */
    protected int mvReferencePrice = -1;
    protected int mvLowerPrice = -1;
    protected int mvUpperPrice = -1;

    @Override
    public String[] getKey() {
        return mvKey;
    }

    /* (non-Javadoc)
     * @see com.welnerix.mds.msg.type.MsgBaseMessage#getLength()
     */
    @Override
    public int getLength() {

        // 4 + 4 + 4 + 4 = 16 bytes, matching the four values encode writes and decodeInternal
        // reads.
        return 4 //SecurityCode
                + 4 // ReferencePrice
                + 4 // LowerPrice
                + 4; // UpperPrice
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
        return MsgOmdObjectClass.OMDC_REFERENCE_PRICE;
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
    public MsgElementDecimal getReferencePrice() {
        // A raw 0 is treated as no value and returns null; any other raw value, negative included,
        // gets a new MsgElementDecimal on each call.
        return (0 == mvReferencePrice) ? null : new MsgElementDecimal(
            mvReferencePrice, 3);
    }

    @Override
    public MsgElementDecimal getLowerPrice() {
        return (0 == mvLowerPrice) ? null : new MsgElementDecimal(
            mvLowerPrice, 3);
    }

    @Override
    public MsgElementDecimal getUpperPrice() {
        return (0 == mvUpperPrice) ? null : new MsgElementDecimal(
            mvUpperPrice, 3);
    }

    @Override
    public MsgElementDecimal getManualTradeLowerPrice() {
        // No field backs the manual trade limits, so this getter and its upper counterpart return
        // null whatever was decoded.
        return null;
    }

    @Override
    public MsgElementDecimal getManualTradeUpperPrice() {
        return null;
    }

    @Override
    protected void setKey() {
        // The key is rebuilt only when this runs; decodeInternal here does not call it.
        mvKey[0] = String.valueOf(mvSecurityCode);
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // The security code is written unsigned and the prices as signed 32-bit values, in the
        // same order decodeInternal reads them.
        UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
        UtlMsgByteBuffer.putInt32(pBuffer, mvReferencePrice);
        UtlMsgByteBuffer.putInt32(pBuffer, mvLowerPrice);
        UtlMsgByteBuffer.putInt32(pBuffer, mvUpperPrice);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer)
            throws MsgMessageCodecException {
        mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvReferencePrice = UtlMsgByteBuffer.getInt32(pBuffer);
        mvLowerPrice = UtlMsgByteBuffer.getInt32(pBuffer);
        mvUpperPrice = UtlMsgByteBuffer.getInt32(pBuffer);
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) 
             throws MsgMessageCodecException {
        // Only the security code is read; the three prices keep their previous raw values.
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
        // Logs the raw integers, not the decimal forms the getters return, so a 0 price appears as
        // 0 rather than null.
        lBuilder.append("mvReferencePrice").append("=").append(
            mvReferencePrice);
        lBuilder.append(", ");
        lBuilder.append("mvLowerPrice").append("=").append(mvLowerPrice);
        lBuilder.append(", ");
        lBuilder.append("mvUpperPrice").append("=").append(mvUpperPrice);
        lBuilder.append("]");
        return lBuilder.toString();
    }
}

/*
 * Represents an order imbalance record for one security as a fixed 16-byte body: a 4-byte unsigned
 * security code, a one-byte direction, a one-byte filler, an 8-byte unsigned quantity and a
 * two-byte filler. decodeInternal fills every field in wire order, minimalDecodeInternal fills
 * only the security code, and encode writes the fields back in that same order, so getLength,
 * encode and decodeInternal must change together. The security code also drives the single-element
 * key that setKey builds and getKey hands out.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseOrderImbalance;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgOmdcOrderImbalance extends MsgOmdBaseMessage implements
    IMsgBaseOrderImbalance {
    //field size const
    private final static int DataLength_Filler1 = 1;
    /**
     * Width of the trailing filler; it pairs with the two-space default of mvFiller2, as the
     * one-byte width above pairs with the one-space mvFiller.
     */
    private final static int DataLength_Filler2 = 2;
    /**
     * Shared by every instance, so getType returns the same store object each time.
     */
    private final static MsgMessageTypeStore mvClientMessageType =
        new MsgMessageTypeStore(MsgMessageType.ORDER_IMBALANCE);
    /**
     * One-element key holding the security code as decimal text; its slot is null until setKey
     * runs.
     */
    protected String []mvKey = new String[1];
    protected long mvSecurityCode = 0L;
    protected char mvOrderImbalanceDirection = 0;
    protected String mvFiller = " ";
    /**
     * Held as BigInteger because the wire value is an unsigned 64-bit integer, which can exceed
     * Long.MAX_VALUE; stays null until decodeInternal runs.
     */
    protected BigInteger mvOrderImbalanceQuantity = null;
    protected String mvFiller2 = "  ";

    @Override
    public String[] getKey() {
        // Returns the live array, not a copy, so a later setKey call changes what earlier callers
        // hold.
        return mvKey;
    }

    /* (non-Javadoc)
     * @see com.welnerix.mds.msg.type.MsgBaseMessage#getLength()
     */
    @Override
    public int getLength() {

        // 4 + 1 + 1 + 8 + 2 = 16 bytes, the same sequence encode writes and decodeInternal reads.
        return 4 //SecurityCode
                + 1 // OrderImbalanceDirection
                + 1 // Filler
                + 8 // OrderImbalanceQuantity
                + 2; // Filler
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
        return MsgOmdObjectClass.OMDC_ORDER_IMBALANCE;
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
    public String getOrderImbalanceDirection() {
        // Wraps the single direction byte as a one-character string; before decoding, the default
        // char 0 yields a string holding the NUL character.
        return String.valueOf(mvOrderImbalanceDirection);
    }

    @Override
    public BigInteger getOrderImbalanceQuantity() {
        return mvOrderImbalanceQuantity;
    }

    @Override
    protected void setKey() {
        // Only this method refreshes the key, and decodeInternal here does not call it, so the key
        // reflects the security code as of the last setKey call; for example code 5 gives "5".
        mvKey[0] = String.valueOf(mvSecurityCode);
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // Fields go out in wire order; the fillers are written at their fixed widths from whatever
        // filler text the instance holds.
        UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
        UtlMsgByteBuffer.putChar(pBuffer, mvOrderImbalanceDirection);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller, DataLength_Filler1);
        UtlMsgByteBuffer.putUInt64(pBuffer, mvOrderImbalanceQuantity);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller2, DataLength_Filler2);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer)
            throws MsgMessageCodecException {
        mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvOrderImbalanceDirection = UtlMsgByteBuffer.getChar(pBuffer);
        // Filler text is stored rather than skipped, so encoding this instance again writes back
        // the same filler that was read.
        mvFiller = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler1);
        mvOrderImbalanceQuantity = UtlMsgByteBuffer.getUInt64(pBuffer);
        mvFiller2 = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler2);
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) 
             throws MsgMessageCodecException {
        // Reads only the leading security code; direction, quantity and fillers keep whatever they
        // held before.
        mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
        return this;
    }

    @Override
    public String toString() {
        // Omits both fillers, listing only the sequence number and the three data fields.
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(getClass().getSimpleName());
        lBuilder.append("(").append(getSeqNum()).append(")");
        lBuilder.append("[");
        lBuilder.append("mvSecurityCode").append("=").append(mvSecurityCode);
        lBuilder.append(", ");
        lBuilder.append("mvOrderImbalanceDirection").append("=").append(
            mvOrderImbalanceDirection);
        lBuilder.append(", ");
        lBuilder.append("mvOrderImbalanceQuantity").append("=").append(
            mvOrderImbalanceQuantity);
        lBuilder.append("]");
        return lBuilder.toString();
    }
}

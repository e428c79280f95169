/*
 * Reads and writes a record of tick size and price handling details. It starts with a nested tick
 * size block and is followed by a uint16 decimals-in-premium count, a one-character fractions flag
 * and a uint8 price format. encodeInternal and decode use the same order, and getLength adds the
 * header, 4 own bytes and the tick size length.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

/**
 * This structure specifies tick size and prices handling information.
 */
public class MsgOapiStructNsPriceTick extends AMsgOapiStruct {
    public static final int StructID = 37102;
    
    /**
     * Comes first in the byte order, so its encoded length moves the offsets of the three fields
     * after it.
     */
    protected MsgOapiStructTickSize mvTickSize = new MsgOapiStructTickSize();
    protected int mvDecInPremium;
    protected String mvIsFractions;
    protected short mvPriceFormat;

    @Override
    public int getStructID() {
        return StructID;
    }

    @Override
    public int getLength() {
        // The own fields take 4 bytes: 2 for the uint16 count, 1 for the flag character and 1 for
        // the uint8 format.
        return MsgOapiStructSubItemHeader.getStaticLength() + (2 + 1 + 1) + mvTickSize.getLength();
    }
    
    public MsgOapiStructTickSize getTickSize() {
        return (mvTickSize);
    }

    public int getDecInPremium() {
        return (mvDecInPremium);
    }

    public String getIsFractions() {
        return (mvIsFractions);
    }

    public short getPriceFormat() {
        return (mvPriceFormat);
    }

    @Override
    protected void encodeInternal(ByteBuffer pBuffer) {
        mvTickSize.encode(pBuffer);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvDecInPremium);
        UtlMsgByteBuffer.putString(pBuffer, mvIsFractions, 1);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvPriceFormat);
    }

    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
        mvTickSize.decode(pBuffer, pIsFromExchange);
        mvDecInPremium = UtlMsgByteBuffer.getUInt16(pBuffer);
        // The flag is kept as the raw one-character string and is not trimmed.
        mvIsFractions = UtlMsgByteBuffer.getString(pBuffer, 1);
        mvPriceFormat = UtlMsgByteBuffer.getUInt8(pBuffer);
    }

    @Override
    public String toString() {
        return ("MsgOapiStructNsPriceTick[" + mvTickSize + ", DecInPremium=" + mvDecInPremium
                + ", IsFractions=" + mvIsFractions + ", PriceFormat=" + mvPriceFormat + "]");
    }
}

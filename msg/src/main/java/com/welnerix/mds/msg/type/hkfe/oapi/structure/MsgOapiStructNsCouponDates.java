/*
 * Carries a fixed 20-byte body made of two 8-character text fields followed by an unsigned 32-bit
 * amount. encodeInternal writes these fields and decode reads them back in the same order.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

public class MsgOapiStructNsCouponDates extends AMsgOapiStruct {

    public static final int StructID = 37203;

    // Member Variables
    protected String mvDateCoupdiv;
    protected String mvDateBooksclose;
    /**
     * Held in a long because an unsigned 32-bit value can exceed the range of int.
     */
    protected long mvDividend;

    // Constructor
    public MsgOapiStructNsCouponDates() {
    }

    // Message length
    public int getStructID() {
        return StructID;
    }

    public int getLength() {
        // The 20 counts the body alone (8 + 8 for the two text fields plus 4 for the unsigned
        // 32-bit value) and is added to the sub-item header size.
        return MsgOapiStructSubItemHeader.getStaticLength() + 20;
    }

    // Getters
    public String getDateCoupdiv() {
        return mvDateCoupdiv;
    }

    public String getDateBooksclose() {
        return mvDateBooksclose;
    }

    public long getDividend() {
        return mvDividend;
    }

    // Coder
    protected void encodeInternal(ByteBuffer pBuffer) {
        UtlMsgByteBuffer.putString(pBuffer, mvDateCoupdiv, 8);
        UtlMsgByteBuffer.putString(pBuffer, mvDateBooksclose, 8);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvDividend);
    }

    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
        // Both strings are kept exactly as read, with no trim step, unlike the instrument-class
        // structures in this package.
        mvDateCoupdiv = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvDateBooksclose = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvDividend = UtlMsgByteBuffer.getUInt32(pBuffer);

    }

    // Printer
    public String toString() {
        return "MsgOapiStructNsCouponDates[" +
                "DateCoupdiv=" + mvDateCoupdiv +
                ", DateBooksclose=" + mvDateBooksclose +
                ", Dividend=" + mvDividend +
                "]";
    }

}

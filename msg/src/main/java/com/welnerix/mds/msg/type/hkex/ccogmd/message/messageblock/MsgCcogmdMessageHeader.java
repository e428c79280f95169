/*
 * Reads and writes a fixed 51-byte text header. It holds a 5-digit message length, a 4-character
 * ID, a 10-character sender, a 10-character receiver, an 8-character reference, an 8-character
 * throttle number, a 4-character broker number and CRLF. The buffer constructor reads the fields
 * in that order, advancing the buffer position, and encode writes the same layout with padding.
 * The message length covers the header as well as the body, so the body length is found by
 * subtracting 51.
 */
package com.welnerix.mds.msg.type.hkex.ccogmd.message.messageblock;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.systekit.common.utl.UtlStringUtilities;

import java.nio.ByteBuffer;

public class MsgCcogmdMessageHeader implements IMsgCcogmdMessageElement {
    /**
     * 5+4+10+10+8+8+4+2 gives 51, matching the layout read and written below.
     */
    public static final int svHeaderLength                     = 51;

    private int             mvMessageLength;
    private String          mvMessageID;
    private String          mvSenderID               = "";
    private String          mvReceiverID             = "";
    private String          mvMessageReference       = "";
    private String          mvThrottleInviationNumber = "";
    private String          mvBrokerNumber           = "";

    public MsgCcogmdMessageHeader() {

    }

    public MsgCcogmdMessageHeader(ByteBuffer pBuffer) {
        // Java evaluates the arguments left to right, so the 5-byte length is read before the
        // 4-byte ID.
        this(getMessageLength(pBuffer), getMessageID(pBuffer), pBuffer);
    }

    /**
     * Expects the buffer positioned just after the length and ID, 9 bytes into the header.
     */
    public MsgCcogmdMessageHeader(int pMsgLength, String pMessgeID, ByteBuffer pBuffer) {
        mvMessageLength = pMsgLength;
        mvMessageID = pMessgeID;
        mvSenderID = UtlMsgByteBuffer.getString(pBuffer, 10);
        mvReceiverID = UtlMsgByteBuffer.getString(pBuffer, 10);
        mvMessageReference = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvThrottleInviationNumber = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvBrokerNumber = UtlMsgByteBuffer.getString(pBuffer, 4);
        // Consumes the trailing CRLF so the buffer is left at the first body byte.
        UtlMsgByteBuffer.getString(pBuffer, 2); // 0D0A
    }

    public int getHeaderLength() {
        return svHeaderLength;
    }

    public int getMessageLength() {
        return mvMessageLength;
    }

    public int getBodyLength() {
        // A message length of 120 gives a body of 69 bytes.
        return getMessageLength() - getHeaderLength();
    }

    public String getMessageID() {
        return mvMessageID;
    }

    public String getSenderID() {
        return mvSenderID;
    }

    public String getReceiverID() {
        return mvReceiverID;
    }

    public String getMessageReference() {
        return mvMessageReference;
    }

    public String getThrottleInviationNumber() {
        return mvThrottleInviationNumber;
    }

    public String getBrokerNumber() {
        return mvBrokerNumber;
    }

    public void setMessageLength(int pValue) {
        mvMessageLength = pValue;
    }

    public void setMessageID(String pValue) {
        mvMessageID = pValue;
    }

    public void setSenderID(String pValue) {
        mvSenderID = pValue;
    }

    public void setReceiverID(String pValue) {
        mvReceiverID = pValue;
    }

    public void setMessageReference(String pValue) {
        mvMessageReference = pValue;
    }

    public void setThrottleInviationNumber(String pValue) {
        mvThrottleInviationNumber = pValue;
    }

    public void setBrokerNumber(String pValue) {
        mvBrokerNumber = pValue;
    }

    public static int getMessageLength(ByteBuffer pBuffer) {
        // Integer.valueOf throws NumberFormatException if the 5 bytes are not all digits.
        return Integer.valueOf(UtlMsgByteBuffer.getString(pBuffer, 5));
    }

    public static String getMessageID(ByteBuffer pBuffer) {
        return UtlMsgByteBuffer.getString(pBuffer, 4);
    }

    @Override
    public void encode(ByteBuffer pBuffer) {
        // Zero-pads the length on the left, so 120 is written as 00120.
        UtlMsgByteBuffer.putString(pBuffer, UtlStringUtilities.leftPad(String.valueOf(mvMessageLength), 5, '0'), 5);
        UtlMsgByteBuffer.putString(pBuffer, mvMessageID, 4);
        // Text fields are left-padded with spaces to their fixed widths, which right-aligns them.
        UtlMsgByteBuffer.putString(pBuffer, UtlStringUtilities.leftPad(mvSenderID, 10, ' '), 10);
        UtlMsgByteBuffer.putString(pBuffer, UtlStringUtilities.leftPad(mvReceiverID, 10, ' '), 10);
        UtlMsgByteBuffer.putString(pBuffer, UtlStringUtilities.leftPad(mvMessageReference, 8, ' '), 8);
        UtlMsgByteBuffer.putString(pBuffer, UtlStringUtilities.leftPad(mvThrottleInviationNumber, 8, ' '), 8);
        UtlMsgByteBuffer.putString(pBuffer, UtlStringUtilities.leftPad(mvBrokerNumber, 4, ' '), 4);
        UtlMsgByteBuffer.putString(pBuffer, "\r\n", 2);
    }

}

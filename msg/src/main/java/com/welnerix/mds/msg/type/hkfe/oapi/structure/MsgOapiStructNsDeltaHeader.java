/*
 * Describes a delta header body in four parts: a signed 64-bit number, a nested timestamp
 * structure, one unsigned byte and three padding bytes. The timestamp object is created with the
 * instance and encoded and decoded in place between the number and the byte. Its own length
 * therefore feeds both length methods.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

public class MsgOapiStructNsDeltaHeader extends AMsgOapiStruct {

    public static final int StructID = 37001;

    // Length of the body without the sub item header
    public static int getStaticLength() {
        // The 12 is 8 for the 64-bit number, 1 for the unsigned byte and 3 for padding, plus the
        // timestamp's fixed length.
        return 12 + MsgOapiStructTimeSpec.getStaticLength();
    }

    // Member variables
    protected long mvDownloadRefNumber = -1;
    protected MsgOapiStructTimeSpec mvFullAnswerTimestamp = new MsgOapiStructTimeSpec();
    /**
     * This field and the reference number both start at -1 and keep that value until decode
     * assigns them.
     */
    protected short mvFullAnswer = -1;

    // Constructor
    public MsgOapiStructNsDeltaHeader() {
    }

    // Message length
    public int getStructID() {
        return StructID;
    }

    public int getLength() {
        return MsgOapiStructSubItemHeader.getStaticLength() + 12 + mvFullAnswerTimestamp.getLength();
    }

    // Getters
    public long getDownloadRefNumber() {
        return mvDownloadRefNumber;
    }

    public MsgOapiStructTimeSpec getFullAnswerTimestamp() {
        return mvFullAnswerTimestamp;
    }

    public int getFullAnswer() {
        return mvFullAnswer;
    }

    // Encode
    protected void encodeInternal(ByteBuffer pBuffer) {
        UtlMsgByteBuffer.putInt64(pBuffer, mvDownloadRefNumber);
        mvFullAnswerTimestamp.encode(pBuffer);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvFullAnswer);
        // Three spaces fill the padding, so the bytes written match the 12 counted by the length
        // methods.
        UtlMsgByteBuffer.putString(pBuffer, "   ", 3);
    }

    // Decode
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
        mvDownloadRefNumber = UtlMsgByteBuffer.getInt64(pBuffer);
        mvFullAnswerTimestamp.decode(pBuffer, pIsFromExchange);
        mvFullAnswer = UtlMsgByteBuffer.getUInt8(pBuffer);
        // The three padding bytes are read and discarded only to move the buffer position past the
        // end of this structure.
        UtlMsgByteBuffer.getString(pBuffer, 3);
    }

    // Printer
    public String toString() {
        return "MsgOapiStructNsDetlaHeader[" +
                "DownloadRefNumber=" + mvDownloadRefNumber +
                ", " + mvFullAnswerTimestamp +
                ", FullAnswer=" + mvFullAnswer +
                "]";
    }

}

/*
 * Gives static entry points for reading and writing whole messages. A reader decodes the header
 * first, then passes its body length to decodeBody with the buffer already past the header.
 * encodeMessage writes a header and a body tree together.
 */
package com.welnerix.mds.msg.type.hkex.ccogmd.message.messageblock;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.type.hkex.ccogmd.MsgCcogmdFieldTag;

import java.nio.ByteBuffer;

public class MsgCcogmdMessageParser {

    public static MsgCcogmdMessageHeader decodeHeader(ByteBuffer pBuffer) {
        return new MsgCcogmdMessageHeader(pBuffer);
    }

    public static MsgCcogmdMessageBodyBlock decodeBody(int pBodyLength, ByteBuffer pBuffer) {
        MsgCcogmdMessageBodyBlock lvRootBlock = new MsgCcogmdMessageBodyBlock();
        lvRootBlock.parse(pBodyLength, pBuffer);
        return lvRootBlock;
    }

    public static void encodeMessage(ByteBuffer pBuffer, MsgCcogmdMessageHeader pHeader, MsgCcogmdMessageBodyBlock pBody) {
        // body is written first so the header can carry the final message length
        int lvStartPos = pBuffer.position();
        // Leaves room for the fixed-size header at the start.
        pBuffer.position(lvStartPos + MsgCcogmdMessageHeader.svHeaderLength);
        MsgCcogmdMessageParser.encodeBody(pBuffer, pBody);
        // The dash is the terminator that the body parser stops on.
        UtlMsgByteBuffer.putString(pBuffer, "-", 1);

        int lvEndPos = pBuffer.position();
        // The length counts header, body and dash together; for example, a 68-byte body gives 51
        // plus 68 plus 1, which is 120.
        pHeader.setMessageLength(lvEndPos - lvStartPos);
        pBuffer.position(lvStartPos);
        pHeader.encode(pBuffer);
        // Leaves the position after the dash so later writes follow the message.
        pBuffer.position(lvEndPos);
    }

    public static void encodeBody(ByteBuffer pBuffer, MsgCcogmdMessageBodyBlock pBody) {
        pBody.encode(pBuffer);
    }

    /**
     * Writes one line in the same :tag:value CRLF form that body fields produce.
     */
    public static void encodeBodyLine(ByteBuffer pBuffer, MsgCcogmdFieldTag pTag, String pValue) {
        String lvData = ":" + pTag.getTagID() + ":" + pValue + "\r\n";
        UtlMsgByteBuffer.putString(pBuffer, lvData, lvData.length());
    }

}

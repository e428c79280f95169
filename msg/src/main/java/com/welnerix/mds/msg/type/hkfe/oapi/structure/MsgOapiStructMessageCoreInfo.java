/*
 * Encodes and decodes a fixed 184-byte message core info body after the sub-item header. The body
 * holds an unsigned 32-bit sequence number, a type byte, an 80-character source, an 8-character
 * date, a 6-character time, a priority byte, an 80-character header, a status-note byte and a
 * 3-byte filler. encodeInternal and decode walk the same order. Source and header are trimmed on
 * decode, while date and time are kept at full width.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

/**
 * Message Core Info data.
 */
public class MsgOapiStructMessageCoreInfo extends AMsgOapiStruct
{
    public static final int StructID = 0x88B9;

    /**
     * Unsigned 32-bit on the wire, held in a long so large sequence numbers stay positive.
     */
    protected long mvSequenceNumber;
    /**
     * Single-byte unsigned fields are held in short, range 0..255.
     */
    protected short mvMessageInformationType;
    protected String mvMessageSource;
    protected String mvDate;
    protected String mvTime;
    protected short mvMessagePriority;
    protected String mvMessageHeader;
    protected short mvUpdateStatusNote;
    protected String mvFiller1;

    @Override
    public int getStructID()
    {
        return StructID;
    }

    @Override
    public int getLength()
    {
        // 184 = 4 + 1 + 80 (source) + 8 (date) + 6 (time) + 1 + 80 (header) + 1 + 3 (filler).
        return MsgOapiStructSubItemHeader.getStaticLength() + 184;
    }

    /**
     * @return the sequenceNumber
     */
    public long getSequenceNumber()
    {
        return mvSequenceNumber;
    }

    /**
     * @return the messageInformationType
     */
    public short getMessageInformationType()
    {
        return mvMessageInformationType;
    }

    /**
     * @return the messageSource
     */
    public String getMessageSource()
    {
        return mvMessageSource;
    }

    /**
     * @return the date
     */
    public String getDate()
    {
        return mvDate;
    }

    /**
     * @return the time
     */
    public String getTime()
    {
        return mvTime;
    }

    /**
     * @return the messagePriority
     */
    public short getMessagePriority()
    {
        return mvMessagePriority;
    }

    /**
     * @return the messageHeader
     */
    public String getMessageHeader()
    {
        return mvMessageHeader;
    }

    /**
     * @return the updateStatusNote
     */
    public short getUpdateStatusNote()
    {
        return mvUpdateStatusNote;
    }

    @Override
    protected void encodeInternal(ByteBuffer pBuffer)
    {
        UtlMsgByteBuffer.putUInt32(pBuffer, mvSequenceNumber);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvMessageInformationType);
        // Fixed-width writes keep every later field at a constant offset, whatever the length of
        // the source text.
        UtlMsgByteBuffer.putString(pBuffer, mvMessageSource, 80);
        UtlMsgByteBuffer.putString(pBuffer, mvDate, 8);
        UtlMsgByteBuffer.putString(pBuffer, mvTime, 6);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvMessagePriority);
        UtlMsgByteBuffer.putString(pBuffer, mvMessageHeader, 80);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvUpdateStatusNote);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 3);
    }

    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange)
    {
        mvSequenceNumber = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvMessageInformationType = UtlMsgByteBuffer.getUInt8(pBuffer);
        // Trimmed on decode, so the 80-byte field comes back as the text without whatever padding
        // MdsMsgUtil.trim strips.
        mvMessageSource = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 80));
        // Date and time are not trimmed and keep exactly the 8 and 6 characters read.
        mvDate = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvTime = UtlMsgByteBuffer.getString(pBuffer, 6);
        mvMessagePriority = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvMessageHeader = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 80));
        mvUpdateStatusNote = UtlMsgByteBuffer.getUInt8(pBuffer);
        // Reading the filler moves the buffer past the full 184 bytes.
        mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, 3);
    }

    @Override
    public String toString()
    {
        return "MsgOapiStructMessageCoreInfo[SequenceNumber=" + mvSequenceNumber + ", MessageInformationType=" + mvMessageInformationType + ", MessageSource=" + mvMessageSource + ", Date=" + mvDate + ", Time=" + mvTime + ", MessagePriority=" 
            + mvMessagePriority + ", MessageHeader=" + mvMessageHeader + ", UpdateStatusNote=" + mvUpdateStatusNote + "]";
    }
}

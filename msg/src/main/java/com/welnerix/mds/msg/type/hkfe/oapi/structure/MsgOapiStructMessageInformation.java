/*
 * Encodes and decodes a variable-length text message. It starts with an unsigned 16-bit line count
 * and a 2-byte filler, followed by that many 80-character lines. The count in mvItems drives
 * getLength and both loops, so the line count and the list contents must agree.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Message Info data.
 */
public class MsgOapiStructMessageInformation extends AMsgOapiStruct
{
    public static final int StructID = 0x88BA;

    protected int mvItems;
    protected String mvFiller1;
    /**
     * Null until decode runs. encodeInternal reads mvItems entries from this list, so before
     * encoding it must hold at least that many strings.
     */
    protected List<String> mvTextLines = null;

    @Override
    public int getStructID()
    {
        return StructID;
    }

    @Override
    public int getLength()
    {
        // For example, 3 lines gives header + 4 + 240 bytes.
        return MsgOapiStructSubItemHeader.getStaticLength() + 4 + mvItems*80;
    }

    /**
     * @return the items
     */
    public int getItems()
    {
        return mvItems;
    }

    /**
     * @return the textLines
     */
    public List<String> getTextLines()
    {
        return mvTextLines;
    }

    @Override
    protected void encodeInternal(ByteBuffer pBuffer)
    {
        UtlMsgByteBuffer.putUInt16(pBuffer, mvItems);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 2);
        // The loop is bounded by mvItems rather than the list size, so the count written at the
        // start always matches the number of lines that follow.
        for (int vIt = 0; vIt < mvItems; vIt++)
        {
            UtlMsgByteBuffer.putString(pBuffer, mvTextLines.get(vIt), 80);
        }
    }
    
    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange)
    {
        this.mvItems = UtlMsgByteBuffer.getUInt16(pBuffer);
        this.mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, 2);
        // The list is presized to the count. A count of 0 yields an empty list and reads no lines.
        this.mvTextLines = new ArrayList<String>(this.mvItems);
        for (int vIt=0; vIt<this.mvItems; vIt++)
        {
            // Each 80-character line is trimmed, so stored lines can be shorter than their wire
            // width.
            this.mvTextLines.add(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 80)));
        }
    }

    @Override
    public String toString()
    {
        return "MsgOapiStructMessageInformation[Items=" + mvItems + ", TextLines" + mvTextLines + "]";
    }
}

/*
 * Shared base for these message types: it holds the series name and the price and premium decimal
 * counts, and reads or writes the name as a fixed 32-byte field. updateSeriesName stores a name
 * and then calls the subclass setKey, so the message key follows the name.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public abstract class MsgOmddBaseMessage extends MsgOmdBaseMessage
{
    protected static final int SERIES_NAME_BYTE_COUNT = 32;

    protected String mvSeriesName;
    protected int mvDecimalInPremium;
    protected int mvNumberOfDecimalsPrice;

    public abstract Long getOrderbookID();

    public String getSeriesName()
    {
        return mvSeriesName;
    }

    public void setDecimalInPremium(int pDecimalInPremium)
    {
        mvDecimalInPremium = pDecimalInPremium;
    }

    public void setNumberOfDecimalsPrice(int pNumberOfDecimalsPrice)
    {
        mvNumberOfDecimalsPrice = pNumberOfDecimalsPrice;
    }

    public void updateSeriesName(String pName)
    {
        mvSeriesName = pName;
        setKey();
    }

    protected void decodeSeriesName(ByteBuffer pBuffer)
    {
        // The 32 raw bytes are trimmed before being stored.
        mvSeriesName = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, SERIES_NAME_BYTE_COUNT));
    }

    protected void encodeSeriesName(ByteBuffer pBuffer)
    {
        UtlMsgByteBuffer.putString(pBuffer, mvSeriesName, SERIES_NAME_BYTE_COUNT);
    }

    /**
     * True when exactly 32 bytes of the message remain after pCurrentPos. For example, length 54,
     * start 100 and current 122 give 54 + 100 - 122 = 32.
     */
    protected boolean isDecodeSeriesName(int pMessageLength, int pOriginalPos, int pCurrentPos)
    {
        return pMessageLength + pOriginalPos - pCurrentPos == SERIES_NAME_BYTE_COUNT;
    }
}

/*
 * Turns an exchange system text message into an index-data record when the text reports the
 * northbound daily quota balance, and into a heartbeat otherwise. Decoding parses the message body
 * into tagged fields, keeps the time and text, and pulls the number after the first colon into
 * mvBalanceValue; clients then read it as the index value under a fixed index code. Encoding
 * writes back the raw bytes held by the base class, so length and output follow what was received
 * rather than the parsed fields. Every index attribute other than code, time and value is null.
 */
package com.welnerix.mds.msg.type.hkex.ccogmd;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseIndexData;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementIndexType;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.ccogmd.MsgCcogmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.ccogmd.message.messageblock.MsgCcogmdMessageBodyBlock;
import com.welnerix.mds.msg.type.hkex.ccogmd.message.messageblock.MsgCcogmdMessageParser;

import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MsgCcogmdSystemMessageUpdate extends MsgCcogmdBaseMessage implements IMsgBaseIndexData {
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INDEX_DATA);
    protected String[] mvKey = new String[1];
    /**
     * Static and not final, so this code and the two matching strings below are shared by every
     * instance; changing one changes the key and the text matching for all messages.
     */
    public static String svIndexCode = "CCOG_NBQB"; //For all Northbound Daily Quota Balance
    public static String svMsgKeywork = "Northbound Daily Quota Balance";
    public static String svMsgKeyworkDelim = ":";
    protected String mvTime = null;
    protected String mvMsgText = null;
    /**
     * Stays 0 until a matching message is decoded.
     */
    protected long mvBalanceValue = 0;

    //==========================================================================
    // Constructor
    //==========================================================================
    public MsgCcogmdSystemMessageUpdate () {
        super();
        // Fixed exchange for every instance; decodeInternal in this class does not set it.
        mvExchangeID = MsgExchangeID.SH;
    }


    //==========================================================================
    // Implementation of IMsgBaseMessage
    //==========================================================================

    @Override
    public String[] getKey () {
        return (mvKey);
    }
    @Override
    public int getLength () {
        // Length of the bytes as received, matching what encode writes back.
        return (mvRawData.length);
    }
    @Override
    public MsgMessageTypeStore getType () {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass () {
        return (MsgCcogmdObjectClass.CCOGMD_INDEX_CODE);
    }

    @Override
    public MdsStorageType getStorageType () {
        return (MdsStorageType.Single);
    }

    //==========================================================================
    // For IMsgBaseIndexData
    //==========================================================================

    @Override
    public String getIndexCode () {
        return svIndexCode;
    }

    @Override
    public String getIndexStatus () {
        return null;
    }

    @Override
    public Date getIndexTime () {
        if (mvTime == null) {
            return null;
        }
        try {
            // the field holds HHmmss of today
            SimpleDateFormat lvFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            lvFormat.setLenient(false);
            // Joins today's yyyyMMdd, taken from the clock when this getter runs, to the trimmed
            // HHmmss text, e.g. "093015" becomes 09:30:15 today; strict parsing turns out-of-range
            // text such as "250000" into null instead of rolling it over.
            return lvFormat.parse(new SimpleDateFormat("yyyyMMdd").format(new Date()) + mvTime.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public MsgElementDecimal getIndexValue () {
      // The balance goes out through the single-argument decimal constructor, with no scale
      // applied.
      return new MsgElementDecimal(mvBalanceValue);
    }

    @Override
    public MsgElementDecimal getNetChgPrevDay() {
        return null;
    }

    @Override
    public MsgElementDecimal getHighValue() {
        return null;
    }

    @Override
    public MsgElementDecimal getLowValue() {
        return null;
    }

    @Override
    public MsgElementDecimal getEASValue () {
        return null;
    }

    @Override
    public MsgElementDecimal getIndexTurnover() {
        return null;
    }

    @Override
    public MsgElementDecimal getOpeningValue () {
        return null;
    }

    @Override
    public MsgElementDecimal getClosingValue () {
        return null;
    }

    @Override
    public MsgElementDecimal getPreviousSesClose () {
        return null;
    }

    @Override
    public Long getIndexVolume () {
        return null;
    }

    @Override
    public MsgElementDecimal getNetChgPrevDayPct () {
        return null;
    }

    @Override
    public String getException () {
        return null;
    }

    @Override
    public String getIndexName () {
        return null;
    }

    @Override
    public String getIndexTcName () {
        return null;
    }

    @Override
    public String getIndexScName () {
        return null;
    }

    @Override
    public MsgElementDecimal getTotalQty () {
        return null;
    }

    @Override
    public MsgElementDecimal getTotalValue () {
        return null;
    }

    @Override
    public Long getTotalStock () {
        return null;
    }

    @Override
    public MsgElementIndexType getIndexType () {
        return null;
    }

    @Override
    public MsgElementDecimal getClosingValuePrevDay () {
        return null;
    }

    @Override
    public MsgElementDecimal getWeek52High () {
        return null;
    }

    @Override
    public MsgElementDecimal getWeek52Low () {
        return null;
    }

    @Override
    public Boolean getIsRealTime () {
        return null;
    }

    @Override
    protected void setKey () {
        // Uses the static index code, so every instance of this message shares one storage key.
        mvKey[0] = String.valueOf(svIndexCode);
    }
    @Override
    public void encode (
            final ByteBuffer pBuffer
    ) throws Exception {
        // Re-emits the stored raw bytes instead of rebuilding them from the parsed fields.
        encodeFromRawData(pBuffer);
    }
    @Override
    protected MsgBaseMessage decodeInternal (
            final int pMessageLength,
            final ByteBuffer pBuffer
    ) throws MsgMessageCodecException {
        // Defers to minimalDecode; this class has no separate full decode.
        return minimalDecode(pMessageLength, pBuffer);
    }
    @Override
    protected MsgBaseMessage minimalDecodeInternal (
            final int pMessageLength,
            final ByteBuffer pBuffer
    ) throws MsgMessageCodecException {
        // Parses the body into tagged fields, from which the time and the text are then read.
        MsgCcogmdMessageBodyBlock lvRoot = MsgCcogmdMessageParser.decodeBody(pMessageLength, pBuffer);
        mvTime = lvRoot.getField(MsgCcogmdFieldTag.TIME_HHMMSS_24).getValueAsString();
        mvMsgText = lvRoot.getField(MsgCcogmdFieldTag.SYS_MSG_TEXT).getValueAsString();

        // Text without the keyword is not a quota update and is answered with a heartbeat, so
        // callers must expect the returned message to differ from this instance.
        if (mvMsgText.contains(MsgCcogmdSystemMessageUpdate.svMsgKeywork)) {
            int lvDelimIndex = mvMsgText.indexOf(MsgCcogmdSystemMessageUpdate.svMsgKeyworkDelim);
            // A colon in last place leaves no value to read, so the message is treated as
            // incomplete and a heartbeat is returned.
            if ((lvDelimIndex+1) >= mvMsgText.length()) {
                //Incomplete message
                return new MsgCcogmdHeartbeat();
            }
            String lvValueStr = mvMsgText.substring(lvDelimIndex + 1).trim();
            // Trim comes first, then commas go, e.g. " 52,000,000" after the colon becomes
            // "52000000" and parses to 52000000.
            lvValueStr = lvValueStr.replace(",", ""); //Remove thousand separator.
            mvBalanceValue = Long.parseLong(lvValueStr);
        } else {
            //Return Heartbeat
            return new MsgCcogmdHeartbeat();
        }

        // Only a successfully parsed balance returns this instance.
        return (this);
    }


    @Override
    public String toString () {
        return (getClass().getSimpleName() + "[IndexCode=" + svIndexCode
                + ", Time=" + mvTime
                + ", MsgText=" + mvMsgText
                + ", BalanceValue=" + mvBalanceValue
                + "]");
    }
}

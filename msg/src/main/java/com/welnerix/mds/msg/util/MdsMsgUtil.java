/*
 * Static helpers used when encoding and decoding messages in ByteBuffers: bit-mask tests, dynamic
 * strings with a two-byte header, decimals stored as a scale plus a scaled int, bounded buffer
 * copies and date formatting. Maps convert to and from a flat "key^value|key^value" text, and
 * MdsMsgHashMap reads typed values from a string map keyed by enum names. createFormatter applies
 * the shared MsgTimeZone, which setMsgTimeZone may change at any time.
 */
package com.welnerix.mds.msg.util;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.element.MsgElementDecimal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

public class MdsMsgUtil
{
    
    public static final int DynamicStringHeaderSize = 2;

    public static boolean isMaskSet(long pMask, int pPos)
    {
        // The long literal 1l lets pPos reach 63; e.g. mask 5 (binary 101) with pPos 2 tests bit
        // value 4 and returns true.
        return ((pMask & (1l << pPos)) != 0l);
    }

    public static int calcDynamicStringSize(String pValue)
    {
        // Adds the header to the char count, e.g. "ABC" gives 5 and null gives 2.
        return DynamicStringHeaderSize + ((pValue == null) ? 0 : pValue.length());
    }

    public static void skipBuffer(ByteBuffer pBuffer, int skipLength)
    {
        // Moves past skipLength bytes without reading them; ByteBuffer.position throws
        // IllegalArgumentException if the result is negative or passes the limit.
        pBuffer.position(pBuffer.position() + skipLength);
    }

    public static String formatDateTime(long pTimeInMills)
    {
        // Uses the JVM default time zone, not MsgTimeZone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(pTimeInMills));
    }

    public static String unicodeTrim(String pString)
    {
        // String.trim first removes leading and trailing characters up to U+0020, then the regexes
        // strip runs of ideographic spaces (U+3000) at each end.
        return pString == null ? null : pString.trim().replaceAll("^(\\u3000+)", "").replaceAll("(\\u3000+)$", "");
    }

    public static String getDynamicString(ByteBuffer pBuffer)
    {
        return UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
    }

    public static void putDynamicString(ByteBuffer pBuffer, String pValue)
    {
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, pValue);
    }

    public static MsgElementDecimal getElementDecimalByInt32(ByteBuffer pBuffer)
    {
        // Reads the decimal-place count before the scaled value, the same order
        // putElementDecimalByInt32 writes them in.
        int lvDecimal = UtlMsgByteBuffer.getInt16(pBuffer);
        int lvValue = UtlMsgByteBuffer.getInt32(pBuffer);
        return new MsgElementDecimal(lvValue, lvDecimal);
    }


    public static void putElementDecimalByInt32(ByteBuffer pBuffer, MsgElementDecimal pValue)
    {
        UtlMsgByteBuffer.putInt16(pBuffer, (short)pValue.getDecimalPlace());
        // Scales the value to an integer, e.g. 12.34 with 2 decimal places is written as 2 then
        // 1234. BigDecimal.intValue drops any remaining fraction and keeps only the low 32 bits of
        // larger results.
        UtlMsgByteBuffer.putInt32(pBuffer, pValue.getValue().movePointRight(pValue.getDecimalPlace()).intValue());
    }

    public static void copyBuffer(ByteBuffer pSrc, ByteBuffer pDest, int pLength, boolean pMoveSrcPos)
    {
        int lvOriginalLimit = pSrc.limit();
        int lvOriginalPos = pSrc.position();
        // Lowering the limit makes put copy exactly pLength bytes from the current position. pDest
        // advances by pLength and throws BufferOverflowException if it has less room.
        pSrc.limit(lvOriginalPos + pLength);
        
        pDest.put(pSrc);
        
        if (pMoveSrcPos == false)
            pSrc.position(lvOriginalPos);
        
        // The limit is always restored, and so is the position when pMoveSrcPos is false, so pSrc
        // looks untouched to the caller.
        pSrc.limit(lvOriginalLimit);
    }

    public static String trim(String pStr)
    {
        if (pStr == null)
            return null;
        
        return pStr.trim();
    }

    public static String convertMapToString(Map<?,?> pMap)
    {
        if (pMap == null)
            return null;
        
        String lvString = "";
        for (Map.Entry<?,?> lvEntry : pMap.entrySet())
        {
            // Entries are joined in the map's iteration order, e.g. {a=1, b=2} gives "a^1|b^2"
            // once the trailing bar is cut; null keys or values become the text "null".
            lvString += String.valueOf(lvEntry.getKey()) + "^" + String.valueOf(lvEntry.getValue()) + "|";
        }
        // An empty map gives "{}", which convertStringToMap turns back into an empty map.
        if (lvString.isEmpty())
            return "{}"; 
        else
            return lvString.substring(0, lvString.length() - 1);
    }

    public static Map<String, String> convertStringToMap(String pString)
    {
        if (pString == null)
            return null;
        
        // LinkedHashMap keeps the items in the order they appear in the text.
        Map<String, String> lvMap = new LinkedHashMap<>();
        if (pString.equals("{}"))
            return lvMap;
        
        String[] lvItems = pString.split("\\|");
        for (String lvItem : lvItems)
        {
            try
            {
                // An item without "^" throws on lvPair[1] and is skipped. Parts after a second "^"
                // are dropped, so "a^1^2" stores a=1.
                String[] lvPair = lvItem.split("\\^");
                lvMap.put(lvPair[0], lvPair[1]);
            }
            catch (Exception ex)
            {
                continue;
            }
        }
        
        return lvMap;
    }

    public static boolean isNullStr(String value)
    {
        return (value == null || value.isEmpty());
    }
    
    /**
     * Lets enum constants serve as keys through their toString text.
     */
    public static class MdsMsgHashMap extends HashMap<String, String>
    {

        public String put(Enum<?> key, String value)
        {
            return put(key.toString(), value);
        }

        /**
         * Works only on the two maps passed in, not on this instance; a field missing from source
         * is copied as a null value.
         */
        public void copy(MdsMsgHashMap source, MdsMsgHashMap dest, Enum<?>... fields)
        {
            for (Enum<?> field : fields)
                dest.put(field, source.get(field));
        }

        public String get(Enum<?> key)
        {

            return get(key.toString());
        }

        public MsgElementDecimal getDecimalValue(Enum<?> key)
        {
            String value = get(key);
            if (isNullStr(value))
                return null;

            // A non-numeric text throws NumberFormatException here and in getBigIntValue, whereas
            // getLongValue returns null for it.
            return new MsgElementDecimal(new BigDecimal(value));
        }

        public BigInteger getBigIntValue(Enum<?> key)
        {
            String value = get(key);
            if (isNullStr(value))
                return null;

            return new BigInteger(value);
        }

        public Long getLongValue(Enum<?> key)
        {
            try
            {
                String value = get(key);
                return isNullStr(value) ? null : Long.parseLong(value);
            }
            catch (Exception ex)
            {
                return null;
            }
        }

        /**
         * Interprets the stored text as milliseconds since the epoch.
         */
        public Date getDateValue(Enum<?> key)
        {
            Long value = getLongValue(key);
            if (value == null)
                return null;

            return new Date(value);
        }
    }

    /**
     * volatile so that a zone set by one thread is seen by formatters created on other threads;
     * null means the JVM default zone is used.
     */
    public static volatile String MsgTimeZone = null;

    public static void setMsgTimeZone(String pTimezone)
    {
        MsgTimeZone = pTimezone;
    }

    public static SimpleDateFormat createFormatter(String pFormat)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(pFormat);
        // An unrecognised zone ID falls back to GMT, as TimeZone.getTimeZone does. A new formatter
        // is returned on each call, so callers never share one SimpleDateFormat.
        if (MsgTimeZone != null)
            sdf.setTimeZone(TimeZone.getTimeZone(MsgTimeZone));
        
        return sdf;
    }
    
    

}

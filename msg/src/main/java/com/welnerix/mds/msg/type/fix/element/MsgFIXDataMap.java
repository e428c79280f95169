/*
 * Holds FIX field values as strings keyed by tag number and converts them only when read, into a
 * char, int, long, big integer or decimal. An absent tag yields the caller's default, or null when
 * none is given. A present but malformed value surfaces as an exception from the getter, not when
 * it is stored.
 */
package com.welnerix.mds.msg.type.fix.element;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;

public class MsgFIXDataMap extends HashMap<String, String>
{

    private static final long serialVersionUID = 1L;

    public String put(MsgFIXTag pTag, String value)
    {
        return put(pTag.getTag(), value);
    }

    public String getDataAsString(MsgFIXTag pTag)
    {
        return get(pTag.getTag());
    }

    public Character getDataAsChar(MsgFIXTag pTag)
    {
        String lvData = get(pTag.getTag());
        // Only the first character is returned, so "AB" reads as 'A'; an empty value makes charAt
        // throw StringIndexOutOfBoundsException.
        return lvData == null ? null : lvData.charAt(0);
    }

    public Integer getDataAsInt(MsgFIXTag pTag)
    {
        return getDataAsInt(pTag, null);
    }

    public Integer getDataAsInt(MsgFIXTag pTag, Integer defaultValue)
    {
        String lvData = get(pTag.getTag());
        // Absent gives the default, while a present non-numeric value such as "1.5" throws
        // NumberFormatException.
        return lvData == null ? defaultValue : Integer.valueOf(lvData);
    }

    public Long getDataAsLong(MsgFIXTag pTag)
    {
        return getDataAsLong(pTag, null);
    }

    public Long getDataAsLong(MsgFIXTag pTag, Long defaultValue)
    {
        String lvData = get(pTag.getTag());
        return lvData == null ? defaultValue : Long.valueOf(lvData);
    }

    public BigInteger getDataAsBigInt(MsgFIXTag pTag)
    {
        return getDataAsBigInt(pTag, null);
    }

    public BigInteger getDataAsBigInt(MsgFIXTag pTag, BigInteger defaultValue)
    {
        String lvData = get(pTag.getTag());
        return lvData == null ? defaultValue : new BigInteger(lvData);
    }

    public BigDecimal getDataAsBigDecimal(MsgFIXTag pTag)
    {
        return getDataAsBigDecimal(pTag, null);
    }

    public BigDecimal getDataAsBigDecimal(MsgFIXTag pTag, BigDecimal defaultValue)
    {
        String lvData = get(pTag.getTag());
        return lvData == null ? defaultValue : new BigDecimal(lvData);
    }

    /**
     * Converts a decimal string to a scaled long. With decimal 2, "12.345" becomes 1234.5 and
     * longValue truncates it to 1234. An absent tag returns defaultValue unboxed to the primitive
     * return, so it must not be null then.
     */
    public long getDataAsBigDecimal(MsgFIXTag pTag, int decimal, Long defaultValue)
    {
        String lvData = get(pTag.getTag());
        return lvData == null ? defaultValue : new BigDecimal(lvData).movePointRight(decimal).longValue();
    }
}

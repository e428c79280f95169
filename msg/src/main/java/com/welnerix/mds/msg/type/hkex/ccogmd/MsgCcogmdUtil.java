/*
 * Static helpers that turn exchange date text and nanosecond timestamps into java.util.Date.
 */
package com.welnerix.mds.msg.type.hkex.ccogmd;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MsgCcogmdUtil {
    public static Date convertYYYYMMDDToDate(String pDate) {
        try {
            // Each call builds its own formatter, so no SimpleDateFormat, which is not
            // thread-safe, is shared; unparseable text returns null.
            DateFormat lvYYYYMMDDFormatter = new SimpleDateFormat("yyyyMMdd");
            return lvYYYYMMDDFormatter.parse(pDate);
        } catch (ParseException e) {
            return null;
        }
    }
    
    public static Date convertNanoSecondToDate(BigInteger pNanoSec) {
        // Integer division truncates to whole milliseconds, e.g. 1,500,999,999 ns becomes 1500 ms.
        return new Date(pNanoSec.divide(BigInteger.valueOf(1000000)).longValue());
    }
}

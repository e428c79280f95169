/*
 * Converts OAPI time values to java.util.Date: a seconds-plus-nanoseconds struct by arithmetic,
 * and separate date and time strings by parsing them joined together.
 */
package com.welnerix.mds.msg.type.hkfe.oapi;

import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructTimeSpec;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * OAPI Message Utilities.
 *
 */
public class MsgOapiUtil {
    
    public static Date convertToDate(MsgOapiStructTimeSpec pTimeSpec) {
        // Nanoseconds are truncated to milliseconds, e.g. 2 s and 1,999,999 ns give 2001 ms.
        long lvTime = pTimeSpec.getSecond() * 1000L + (pTimeSpec.getNanoSecond() / 1000000);
        return new Date(lvTime);
    }
    
    public static Date convertToDate(String pDate, String pTime) {
        if (pDate == null || pTime == null) {
            return null;
        }
        
        String lvDateTime = pDate + pTime;
        
        if (lvDateTime.isEmpty()) {
            return null;
        } else {
            try {
                // A parse failure gives null rather than an exception.
                DateFormat lvDateFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
                return lvDateFormatter.parse(lvDateTime);
            } catch (ParseException e) {
                return null;
            }
        }
    }
}

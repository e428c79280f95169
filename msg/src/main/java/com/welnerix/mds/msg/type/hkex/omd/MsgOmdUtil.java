package com.welnerix.mds.msg.type.hkex.omd;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MsgOmdUtil {

	/**
	 *	Convert YYYYMMDD into Date object
	 *  Return null if pDate is invalid date
	 */
	public static Date convertYYYYMMDDToDate(long pDate)
	{
		try{
			// A new formatter is built on each call because SimpleDateFormat is not thread-safe.
			DateFormat lvYYYYMMDDFormatter = new SimpleDateFormat("yyyyMMdd");
			return lvYYYYMMDDFormatter.parse(String.valueOf(pDate));
		}catch (ParseException e){
			return null;
		}
	}
	
	
	public static Date convertNanoSecondToDate(BigInteger pNanoSec) {
		// Integer division truncates the sub-millisecond part: 1700000000123456789 ns becomes
		// 1700000000123 ms.
		return new Date(pNanoSec.divide(BigInteger.valueOf(1000000)).longValue());			// nano -> milli
	}
}

/*
 * Static helpers for the feed's binary framing and time values: a 48-bit unsigned reader,
 * conversions from offsets past midnight New York time to epoch milliseconds, and a reader for the
 * packet header. The time helpers use the current day as their base.
 */
package com.welnerix.mds.msg.type.nasdaq;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.TimeZone;

public class MsgNasdaqUtil {
	private static final TimeZone EST = TimeZone.getTimeZone("America/New_York");
	
	// reads a 6-byte big-endian unsigned value
	public static long getTimestamp48(ByteBuffer pBuffer) {
		long timestamp = 0L;
		byte[] data = new byte[6];
		pBuffer.get(data);
		for(int i = 0; i < data.length; i++) {
			// Each byte is masked to 0..255 and weighted by its position; bytes 00 00 00 00 01 02
			// give 1*256 + 2 = 258.
			timestamp += (data[i] & 0xFF) * Math.pow(256, data.length - i - 1);
		}
		return timestamp;
	}
	
	public static long getDateByNanoSec(long pSecond) {
		// Divides nanoseconds by one million to get milliseconds; 3,600,000,000,000 ns lands one
		// hour past midnight.
		return getBaseTime() + (pSecond / 1000000);
	}
	
	public static Date getDateBySec(long pSecond) {
		return new Date(getBaseTime() + (pSecond * 1000));
	}
	
	// start of the current day in New York time, as epoch milliseconds
	private static long getBaseTime() {
		long now = System.currentTimeMillis();
		int offset = EST.getOffset(now);
		// Moves now into local time, cuts it down to whole 86,400,000 ms days, then moves back to
		// UTC.
		return ((now + offset) / 86400000L) * 86400000L - offset;
	}
	
	public static class MsgNasdaqPacketHeader {
		private int msgSize;
		private String session;
		private long seqNum;
		private int msgCount;
		
		/**
		 * Reads 38 bytes in order: 2-byte size, 10-byte session, 8-byte sequence number, 2-byte
		 * count, then 16 skipped bytes; the buffer must start at the header.
		 */
		public MsgNasdaqPacketHeader(ByteBuffer pBuffer) {
			msgSize = UtlMsgByteBuffer.getUInt16(pBuffer);
			session = UtlMsgByteBuffer.getString(pBuffer, 10);
			seqNum = UtlMsgByteBuffer.getInt64(pBuffer);
			msgCount = UtlMsgByteBuffer.getUInt16(pBuffer);
			// skip two unused 8-byte fields
			UtlMsgByteBuffer.getString(pBuffer, 8);
			UtlMsgByteBuffer.getString(pBuffer, 8);
		}
		
		public int getMsgSize() {
			return msgSize;
		}
		public String getSession() {
			return session;
		}
		public long getSeqNum() {
			return seqNum;
		}
		public int getMsgCount() {
			return msgCount;
		}
		
		@Override
		public String toString() {
			return "Size=" + msgSize + ",Session=" + session + "; Count=" + msgCount + "; SeqNum=" + seqNum;
		}
	}
}

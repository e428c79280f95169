/*
 * Accumulates elapsed milliseconds per named checkpoint across repeated cycles. markStart opens a
 * cycle and adds the time since the previous start to S2S and the time since the last mark to E2S.
 * markCheckPoint adds the time since the previous mark under its own name. toString reports the
 * sums, the span of the current cycle and the time since the previous report. When logging is
 * disabled, the mark methods do nothing and toString returns an empty string.
 */
package com.welnerix.mds.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class MdsPerformanceCounter {
	private boolean AllowLog = false;

	private long StartCheckTime;
	private long LastCheckTime;
	private long LastLogTime;

	/**
	 * LinkedHashMap keeps keys in first-insertion order, which is the order toString prints them.
	 */
	private Map<String, Long> CheckPoints = new LinkedHashMap<String, Long>();

	public MdsPerformanceCounter(boolean allowLog) {
		AllowLog = allowLog;

		LastLogTime = System.currentTimeMillis();
	}

	/**
	 * Only the sums are cleared; the timestamps remain, so the next mark still measures from the
	 * previous one.
	 */
	public void reset() {
		CheckPoints.clear();
	}

	public void markStart() {
		if (!AllowLog) {
			return;
		}

		long currTime = System.currentTimeMillis();

		setCheckPoint("S2S", StartCheckTime, currTime);
		setCheckPoint("E2S", LastCheckTime, currTime);
		StartCheckTime = currTime;
		LastCheckTime = currTime;
	}

	public void markCheckPoint(String checkPoint) {
		if (!AllowLog) {
			return;
		}

		long currTime = System.currentTimeMillis();

		setCheckPoint(checkPoint, LastCheckTime, currTime);
		LastCheckTime = currTime;
	}
	
	private void setCheckPoint(String checkPoint, long prevTime, long currTime) {
		// Sums rather than replaces: "parse" taking 12 ms and then 8 ms stores 20.
		long elapsed = CheckPoints.getOrDefault(checkPoint, 0L);
		CheckPoints.put(checkPoint, (elapsed + (currTime - prevTime)));
	}

	public boolean isAllowLog() {
		return AllowLog;
	}

	@Override
	public String toString() {
		if (!AllowLog) {
			return "";
		}

		long currTime = System.currentTimeMillis();

		StringBuffer buffer = new StringBuffer(300);
		for (Map.Entry<String, Long> entry : CheckPoints.entrySet()) {
			buffer.append(entry.getKey()).append(":").append(entry.getValue()).append(" ");
		}

		// Total is the span from the cycle start to the latest mark, not the sum of the entries;
		// with a start at 1000 and marks at 1012 and 1020 it is 20.
		buffer.append("Total").append(":").append(LastCheckTime - StartCheckTime);
		buffer.append(" LogTime:").append(currTime - LastLogTime);
		// toString has a side effect: it moves the LogTime baseline, so calling it twice in a row
		// reports a near-zero LogTime.
		LastLogTime = currTime;

		return buffer.toString();
	}
}

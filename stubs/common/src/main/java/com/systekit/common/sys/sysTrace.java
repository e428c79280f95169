// Stands in for the outside library com.systekit.common.
package com.systekit.common.sys;

import com.systekit.common.logger.media.FileLogger;

/**
 * A process-wide trace file: &lt;LogPath&gt;/&lt;svApplicationName&gt;-yyyyMMdd-N.log, rotated by size over a count of files,
 * files older than the retained days deleted. initStatic opens it, stop closes it; trace writes one line while it is
 * open, the trace level is not 0 and a message category is on, and is ignored otherwise (also after stop).
 */
public class sysTrace
{
	public static String svApplicationName = "sysTrace";

	private static String svLogPath = ".";
	private static int svDaysRetain = 30;
	private static int svFileNum = 10;
	private static long svFileMaxSize = 10L * 1024 * 1024;
	private static volatile int svTraceLevel = -1;
	private static volatile String svTraceMessageOn = "ALL";
	private static FileLogger svFile;

	public sysTrace()
	{
	}

	public static synchronized void setLogPath(String pPath)
	{
		svLogPath = pPath;
	}

	public static synchronized void setLog(int pDaysRetain, int pFileNum, long pFileMaxSize)
	{
		svDaysRetain = pDaysRetain;
		svFileNum = pFileNum;
		svFileMaxSize = pFileMaxSize;
	}

	/** The message category to trace ("ALL" for all); trace(String) has no category, so any category turns it on. */
	public static void setTraceMessageOn(String pCategory)
	{
		svTraceMessageOn = pCategory;
	}

	/** The level mask; trace(String) has no level of its own, so 0 turns it off. */
	public static void setTraceLevel(int pLevel)
	{
		svTraceLevel = pLevel;
	}

	/** Opens the trace file; what the three flags select cannot be seen from the callers (always true, true, false). */
	public void initStatic(boolean pFlag1, boolean pFlag2, boolean pFlag3)
	{
		synchronized (sysTrace.class)
		{
			if (svFile == null)
			{
				svFile = new FileLogger(svLogPath, svApplicationName, svFileMaxSize, svFileNum, svDaysRetain);
			}
		}
	}

	public void trace(String pMessage)
	{
		FileLogger lvFile;
		synchronized (sysTrace.class)
		{
			lvFile = svFile;
		}
		if (lvFile != null && svTraceLevel != 0 && svTraceMessageOn != null)
		{
			lvFile.write(null, System.currentTimeMillis(), pMessage);
		}
	}

	public void stop()
	{
		synchronized (sysTrace.class)
		{
			if (svFile != null)
			{
				svFile.close();
				svFile = null;
			}
		}
	}
}

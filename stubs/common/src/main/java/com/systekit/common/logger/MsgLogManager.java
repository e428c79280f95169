// Stands in for the outside library com.systekit.common.
package com.systekit.common.logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.systekit.common.logger.filter.ILogFilter;
import com.systekit.common.logger.media.EmailLogger;
import com.systekit.common.logger.media.FileLogger;

public final class MsgLogManager
{
	private static final Map<String, MsgLogger> svLoggers = new ConcurrentHashMap<>();

	private MsgLogManager()
	{
	}

	/** One logger per name; its name is the application name and the log file prefix. */
	public static IMsgLogger getInstance(String pName)
	{
		return svLoggers.computeIfAbsent(pName, MsgLogger::new);
	}

	/**
	 * Adds a file sink writing &lt;pLogDir&gt;/&lt;name&gt;-yyyyMMdd-N.log, rotated at pFileMaxSize bytes over pFileNum files,
	 * files older than pDaysRetain days deleted. pReserved, pFlag1 and pFlag2 (always null / false in the callers) have no
	 * meaning that the callers show, and are not used.
	 */
	public static void addFileLogger(IMsgLogger pLogger, String pLogDir, String pReserved, int pFileMaxSize, int pFileNum,
			int pDaysRetain, boolean pFlag1, boolean pFlag2)
	{
		((MsgLogger) pLogger).addMedia(new FileLogger(pLogDir, pLogger.getApplicationName(), pFileMaxSize, pFileNum, pDaysRetain));
	}

	/** Adds a mail sink: WARNING and ERROR lines that pass the filters, batched by the throttle. */
	public static void addMailLogger(IMsgLogger pLogger, EmailLogger.MailConfig pConfig, List<ILogFilter> pFilters)
	{
		((MsgLogger) pLogger).addMedia(new EmailLogger(pConfig, pFilters));
	}
}

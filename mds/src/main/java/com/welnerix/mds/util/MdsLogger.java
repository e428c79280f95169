/*
 * Static facade over the message-logging library. initLogger resolves and creates the log
 * directory, builds a main file logger and a second "-Mon" file logger for MdsProcessMonitor, then
 * applies archiving, trace level, thread priority, the SMTP sink and the console flag, redirects
 * System.err to an exception file, and starts the logger. configTrace, configThreadPriority,
 * configSmtp, configArchive and stop dereference mvLogger, so they must run after initLogger
 * assigns it. log writes to the console (stderr for Warning, Critical and Error) and to mvLogger
 * once it exists.
 */
package com.welnerix.mds.util;

import com.systekit.common.logger.IMsgLogger;
import com.systekit.common.logger.MsgLogManager;
import com.systekit.common.logger.filter.ContentFilter;
import com.systekit.common.logger.filter.ILogFilter;
import com.systekit.common.logger.filter.MessageThrottle;
import com.systekit.common.logger.media.EmailLogger;
import com.systekit.common.logger.thread.ArchiveLogThread;
import com.systekit.common.sys.sysTrace;
import com.welnerix.mds.config.CfgArchive;
import com.welnerix.mds.config.CfgLog;
import com.welnerix.mds.processor.MdsProcessMonitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MdsLogger {

	/**
	 * Critical maps to the library's WARNING level, so isAllowSeverity and the file logger's level
	 * filter treat it exactly like Warning.
	 */
	public enum Severity {

		Debug(IMsgLogger.LogSeverity.DEBUG), Network(IMsgLogger.LogSeverity.NETWORK),
		Sql(IMsgLogger.LogSeverity.SQL), Message(IMsgLogger.LogSeverity.MESSAGE),
		Info(IMsgLogger.LogSeverity.INFO),
		Warning(IMsgLogger.LogSeverity.WARNING),
		Critical(IMsgLogger.LogSeverity.WARNING),
		Error(IMsgLogger.LogSeverity.ERROR);

		IMsgLogger.LogSeverity mvLogSeverity;

		Severity(IMsgLogger.LogSeverity pLogSeverity) {
			mvLogSeverity = pLogSeverity;
		}

		public IMsgLogger.LogSeverity getLogSeverity() {
			return mvLogSeverity;
		}
	}

	/**
	 * Read by the two-argument log overload, so it controls console output for every shortcut
	 * method.
	 */
	private static boolean svToConsole = true;
	/**
	 * Assigned only after the directory exists; while it is null, configArchive uses the archive
	 * path as the source log path instead.
	 */
	private static String svLogPath;
	/**
	 * Null until initLogger runs; log checks for null, but the config methods and stop do not.
	 */
	private static IMsgLogger mvLogger;

	public static void initLogger(CfgLog pCfgLog) throws Exception {

		// The LogPath system property overrides the configured path; the exception is thrown only
		// if both are missing.
		String lvLogPath = System.getProperty("LogPath", pCfgLog.getFilePath());
		if (lvLogPath == null) {
			throw new Exception("Log Path Not Found");
		}

		File file = new File(lvLogPath);
		// mkdirs is attempted only when the path is missing, and a failure throws before any
		// logger field is set.
		if (file.exists() == false && file.mkdirs() == false) {
			throw new Exception("Fail to create log path " + lvLogPath);
		}

		svLogPath = lvLogPath;
		mvLogger = MsgLogManager.getInstance(pCfgLog.getFileName());
		MsgLogManager.addFileLogger(mvLogger, lvLogPath, null, pCfgLog.getFileMaxSize(), pCfgLog.getFileNum(), pCfgLog.getDaysRetain(), false, false);

		// A separate logger named with a "-Mon" suffix writes to the same directory with the same
		// sizing and is handed to MdsProcessMonitor instead of being kept here.
		IMsgLogger lvMontiorLogger = MsgLogManager.getInstance(pCfgLog.getFileName() + "-Mon");
		MsgLogManager.addFileLogger(lvMontiorLogger, lvLogPath, null, pCfgLog.getFileMaxSize(), pCfgLog.getFileNum(), pCfgLog.getDaysRetain(), false, true);
		MdsProcessMonitor.getInstance().setLogger(lvMontiorLogger);

		CfgArchive lvArchive = pCfgLog.getArchive();

		// A null or empty archive path means archives are written into the log directory itself.
		String lvArchivePath = lvArchive.getArchivePath();
		if (lvArchivePath == null || lvArchivePath.isEmpty()) {
			lvArchivePath = lvLogPath;
		}
		MdsLogger.configArchive(lvArchive.getIsEnabled(), lvArchive.getScheduleDay(), lvArchive.getScheduleHour(),
				lvArchive.getScheduleMinute(), lvArchive.getKeepDays(), lvArchive.getArchiveLimit(),

				lvArchivePath, lvArchive.getIsSingleArchive());

		MdsLogger.configTrace(pCfgLog.getTraceLevel());
		MdsLogger.configThreadPriority(pCfgLog.getThreadPriority());

		// SMTP
		MdsLogger.configSmtp(pCfgLog.getSmtp().getIp(), pCfgLog.getSmtp().getUsername(), pCfgLog.getSmtp().getPassword(),
				pCfgLog.getSmtp().getSender(), pCfgLog.getSmtp().getRecipients(), pCfgLog.getSmtp().getSubject(),
				pCfgLog.getSmtp().getInterval(), pCfgLog.getSmtp().getFilter());

		// Any LogToConsole value other than "Y" turns console echo off.
		setLogToConsole("Y".equals(System.getProperty("LogToConsole", "Y")));

		// This method must be called at last because it override console.
		initExceptionLog(lvLogPath, pCfgLog.getFileName());

		// Started only after every sink and filter above has been attached.
		mvLogger.start();
	}

	public static void setLogToConsole(boolean pLogToConsole) {
		svToConsole = pLogToConsole;
	}

	/**
	 * The date is formatted once, so a process writes to one file for its whole life; for app
	 * "mds" the file is "<path>/mds-yyyyMMdd-EXCEPTION.log", opened for append with autoflush. If
	 * opening fails, the trace goes to the current stderr and stderr is left unchanged.
	 */
	private static void initExceptionLog(String pPath, String pAppName) {
		if ("Y".equals(System.getProperty("LogException", "Y"))) {
			try {
				String lvDate = new SimpleDateFormat("yyyyMMdd").format(new Date());

				System.setErr(new MdsPrintStream(
						new FileOutputStream(pPath + "/" + pAppName + "-" + lvDate + "-EXCEPTION.log", true),
						true));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Initialize Sys Trace Log<br>
	 *
	 * @param pApplicationName        The application name
	 * @param pLogPath   The file path
	 * @throws Exception
	 */
	public static void init(String pApplicationName, String pLogPath) throws Exception {
		// Configures sysTrace only; mvLogger is not touched.
		sysTrace.setLogPath(pLogPath);
		sysTrace.svApplicationName = pApplicationName;
	}

	/**
	 * Note the argument order: days retained, file count, then maximum size.
	 */
	public static void configLogSizing(int pDaysRetain, int pFileNum, int pFileMaxSize) {
		sysTrace.setLog(pDaysRetain, pFileNum, pFileMaxSize);
	}

	/**
	 * Set the log level
	 *
	 * @param pTraceLevel The allowable log level
	 */
	public static void configTrace(int pTraceLevel) {
		mvLogger.setAllowableLevel(pTraceLevel);
		mvLogger.setMsgIdFilterMode(true);
	}

	public static boolean isAllowSeverity(Severity pSeverity) {
		// Compares the numeric level of the mapped library severity, so Critical and Warning
		// always give the same answer.
		return mvLogger.isAllowedLevel(pSeverity.getLogSeverity().getLevel());
	}

	public static void configThreadPriority(int pPriority) {
		// A negative priority keeps the logger's current thread priority.
		if (pPriority < 0) {
			return;
		}

		mvLogger.setThreadPriority(pPriority);
	}

	/**
	 * Set the SMTP configuration<br>
	 * if the ip address of smtp server or the list of recipients is empty, won't be set.
	 *
	 * @param pIp           The ip address of smtp server
	 * @param pSender       The sender of the email
	 * @param pRecipients   The recipients of the email
	 * @param pInterval     The email sending interval
	 */
	public static void configSmtp(String pIp, String pUsername, String pPassword, String pSender, String[] pRecipients, final String pSubject,
								  int pInterval, ContentFilter pContentFilter) {

		// Without a server address or at least one recipient, no mail sink is added and no error
		// is raised.
		if (pIp == null || pIp.length() == 0 || pRecipients == null || pRecipients.length == 0) {
			return;
		}

		EmailLogger.MailConfig lvConfig = new EmailLogger.MailConfig();
		lvConfig.ApplicationName = mvLogger.getApplicationName();
		lvConfig.EmailServerIP = pIp;
		lvConfig.EmailServerUsername = pUsername;
		lvConfig.EmailServerPassword = pPassword;
		lvConfig.EmailSubject = pSubject;
		lvConfig.EmailSender = pSender;
		lvConfig.EmailRecipient = pRecipients;

		// The content filter, when given, is added before the throttle, so it is applied first;
		// the throttle's SendTimeout is set to pInterval.
		List<ILogFilter> lvFilters = new ArrayList<ILogFilter>();
		if (pContentFilter != null) {
			lvFilters.add(pContentFilter);
		}
		MessageThrottle.ThrottleConfig lvThrottleConfig = new MessageThrottle.ThrottleConfig();
		lvThrottleConfig.SendTimeout = pInterval;
		lvFilters.add(new MessageThrottle(lvThrottleConfig));
		MsgLogManager.addMailLogger(mvLogger, lvConfig, lvFilters);
	}

	/**
	 * Set the archive configuration
	 *
	 * @param pEnabled      Whether archiving is enabled
	 * @param pScheduleDay  The scheduled day
	 * @param pScheduleHour Hour (24 hour)
	 * @param pScheduleMinite Minite
	 * @param pKeepDays     Number of days for keeping the log
	 * @param pArchivePath  The path for storing the archived log
	 * @throws Exception
	 */
	public static void configArchive(boolean pEnabled, int pScheduleDay, int pScheduleHour, int pScheduleMinite, int pKeepDays,
			int pArchiveLimit, String pArchivePath, boolean pSingleArchive) throws Exception {

		// When archiving is disabled the path is not checked at all.
		if (pEnabled == false) {
			return;
		}

		if (pArchivePath == null) {
			throw new Exception("Archive Path Not Found");
		}

		ArchiveLogThread.ArchiveConfig lvArchiveConfig = new ArchiveLogThread.ArchiveConfig();
		lvArchiveConfig.ZipFileNamePrefix = mvLogger.getApplicationName();
		// Files are collected from the live log directory when one is known; only the zip output
		// goes to pArchivePath.
		lvArchiveConfig.LogPath = svLogPath != null ? svLogPath : pArchivePath;
		lvArchiveConfig.ArchiveDirectoryPath = pArchivePath;
		// Minute and hour come first and the day last; the two fields between them are passed -1.
		lvArchiveConfig.Schedules.add(new ArchiveLogThread.Schedule(pScheduleMinite, pScheduleHour, -1, -1, pScheduleDay));
		lvArchiveConfig.ArchiveDaysForKeepingFile = pKeepDays;
		lvArchiveConfig.ArchiveLimit = pArchiveLimit;
		lvArchiveConfig.SingleArchive = pSingleArchive;

		// Only files whose names start with the logger's application name and that have the "log"
		// extension are archived.
		lvArchiveConfig.FilePrefixList = new String[] { mvLogger.getApplicationName() };
		lvArchiveConfig.FileExtensionList = new String[] { "log" };

		mvLogger.setArchiveConfig(lvArchiveConfig);
	}

	public static void log(Object pMsg, Severity pSeverity) {
		log(pMsg, pSeverity, svToConsole);
	}

	public static void debug(Object pMsg) {
		log(pMsg, Severity.Debug);
	}

	public static void network(Object pMsg) {
		log(pMsg, Severity.Network);
	}

	public static void sql(Object pMsg) {
		log(pMsg, Severity.Sql);
	}

	public static void message(Object pMsg) {
		log(pMsg, Severity.Message);
	}

	public static void info(Object pMsg) {
		log(pMsg, Severity.Info);
	}

	public static void warning(Object pMsg) {
		log(pMsg, Severity.Warning);
	}

	public static void critical(Object pMsg) {
		log(pMsg, Severity.Critical);
	}

	public static void error(Object pMsg) {
		log(pMsg, Severity.Error);
	}

	/**
	 * A Throwable has its stack trace printed to System.err, which after initLogger is the
	 * exception file, and console echo is then skipped; the Throwable itself is still passed to
	 * mvLogger.
	 */
	public static void log(Object pMsg, Severity pSeverity, boolean pToConsole) {

		if (pMsg instanceof Throwable) {
			Throwable t = (Throwable) pMsg;
			t.printStackTrace();
			pToConsole = false;
		}

		if (pToConsole) {
			// Warning, Critical and Error go to System.err, so once initExceptionLog has
			// redirected it, their console copies land in the exception file rather than on the
			// terminal.
			if (Severity.Error.equals(pSeverity) || Severity.Critical.equals(pSeverity)
					|| Severity.Warning.equals(pSeverity)) {
				System.err.println(pMsg);
			} else {
				System.out.println(pMsg);
			}
		}

		// Before initLogger, messages reach only the console.
		if (mvLogger != null) {
			mvLogger.log(pSeverity.getLogSeverity(), pMsg);
		}
	}

	/**
	 * Stream installed as System.err; whenever println(Object) is given a Throwable, it first
	 * writes a "[TIME]" line with the current date.
	 */
	private static class MdsPrintStream extends PrintStream {
		public MdsPrintStream(OutputStream pOutputStream) {
			super(pOutputStream);
		}

		public MdsPrintStream(OutputStream pOutputStream, boolean pAutoFlush) {
			super(pOutputStream, pAutoFlush);
		}

		@Override
		public void println(Object pObject) {
			if (pObject instanceof Throwable) {
				super.println("[TIME] " + new Date());
			}
			super.println(pObject);
		}
	}

	/**
	 * Fails if initLogger has not assigned mvLogger.
	 */
	public static void stop() {
		mvLogger.stop();
	}
}

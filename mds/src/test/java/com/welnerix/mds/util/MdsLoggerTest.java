/*
 * Builds the logger from the sample XML and INI configuration, with the log directory pointed at a
 * temp folder. It allows only info, warning and error in the trace mask, writes one line at
 * several severities and stops the logger. It then checks the merged settings, which lines reached
 * the dated main log, and that the monitor and exception files exist. System.err is saved and
 * restored because the logger takes it over.
 */
package com.welnerix.mds.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnerix.mds.config.ini.CfgIniLog;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MdsLoggerTest {

	@Test
	void logsFromTheSampleConfigurationAtItsSeverities(@TempDir Path pLogPath) throws Exception {
		System.setProperty("ConfigLoaderFile", "config/MdsClient.ini");
		System.setProperty("ComponentName", "MdsClient");
		System.setProperty("LogPath", pLogPath.toString());
		// Kept so the console stream can be put back in finally, after logging has redirected
		// System.err.
		PrintStream lvErr = System.err;
		CfgIniLog lvCfgLog = new CfgIniLog();
		try {
			lvCfgLog.parse("config/MdsClient.xml", "MdsClient");
			MdsLogger.initLogger(lvCfgLog);
			// The mask ORs the Info, Warning and Error levels; Debug is absent from it, so "debug
			// line" must not reach the file.
			MdsLogger.configTrace(MdsLogger.Severity.Info.getLogSeverity().getLevel()
					| MdsLogger.Severity.Warning.getLogSeverity().getLevel() | MdsLogger.Severity.Error.getLogSeverity().getLevel());
			MdsLogger.debug("debug line");
			MdsLogger.info("info line");
			MdsLogger.critical("critical line");
			MdsLogger.error(new IllegalStateException("error line"));
			MdsLogger.stop();
		} finally {
			System.setErr(lvErr);
			System.clearProperty("LogPath");
		}

		// the INI settings override the XML ones (FileNum 5 there); the XML holds the mail filter
		assertEquals(10, lvCfgLog.getFileNum());
		assertEquals(10485760, lvCfgLog.getFileMaxSize());
		assertTrue(lvCfgLog.getArchive().getIsEnabled());
		assertEquals("127.0.0.1", lvCfgLog.getSmtp().getIp());
		assertArrayEquals(new String[] { "operator@localhost" }, lvCfgLog.getSmtp().getRecipients());
		assertEquals("[MDS]MdsClient alert", lvCfgLog.getSmtp().getSubject());
		assertNotNull(lvCfgLog.getSmtp().getFilter());

		// The log file names embed the current local date in yyyyMMdd form.
		String lvDay = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String lvLog = Files.readString(pLogPath.resolve("MdsClient-" + lvDay + "-0.log"));
		assertFalse(lvLog.contains("debug line"), lvLog);
		assertTrue(lvLog.contains("[INFO] info line"), lvLog);
		// A critical call is written with the WARNING tag.
		assertTrue(lvLog.contains("[WARNING] critical line"), lvLog);
		assertTrue(lvLog.contains("[ERROR] java.lang.IllegalStateException: error line"), lvLog);
		assertTrue(Files.exists(pLogPath.resolve("MdsClient-Mon-" + lvDay + "-0.log")));
		String lvExceptions = Files.readString(pLogPath.resolve("MdsClient-" + lvDay + "-EXCEPTION.log"));
		// System.err is the exception log now: warnings on the console, and each stack trace behind its time
		assertTrue(lvExceptions.startsWith("critical line"), lvExceptions);
		// (?s) lets .* span lines; the pattern needs a line that begins "[TIME] ", immediately
		// followed by the line of the exception text.
		assertTrue(lvExceptions.matches("(?s).*\\[TIME\\] [^\n]*\njava.lang.IllegalStateException: error line\n.*"), lvExceptions);
	}
}

// Stands in for the outside library com.systekit.common.
package com.systekit.common.logger.thread;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.systekit.common.utl.ArchiveFile;

/**
 * At each scheduled minute, zips the log files of LogPath written before today (name starting with a prefix of
 * FilePrefixList, extension in FileExtensionList) into ArchiveDirectoryPath and deletes them; then deletes archives
 * older than ArchiveDaysForKeepingFile days and the oldest ones beyond ArchiveLimit.
 */
public class ArchiveLogThread
{
	/** Cron-like: -1 matches any value; day of week is 1 = Sunday .. 7 = Saturday, as in java.util.Calendar. */
	public static class Schedule
	{
		private final int mvMinute;
		private final int mvHour;
		private final int mvDayOfMonth;
		private final int mvMonth;
		private final int mvDayOfWeek;

		public Schedule(int pMinute, int pHour, int pDayOfMonth, int pMonth, int pDayOfWeek)
		{
			mvMinute = pMinute;
			mvHour = pHour;
			mvDayOfMonth = pDayOfMonth;
			mvMonth = pMonth;
			mvDayOfWeek = pDayOfWeek;
		}

		boolean matches(LocalDateTime pTime)
		{
			return matches(mvMinute, pTime.getMinute()) && matches(mvHour, pTime.getHour())
					&& matches(mvDayOfMonth, pTime.getDayOfMonth()) && matches(mvMonth, pTime.getMonthValue())
					&& matches(mvDayOfWeek, pTime.getDayOfWeek().getValue() % 7 + 1);
		}

		private static boolean matches(int pWanted, int pValue)
		{
			return pWanted == -1 || pWanted == pValue;
		}
	}

	public static class ArchiveConfig
	{
		public String ZipFileNamePrefix;
		public String LogPath;
		public String ArchiveDirectoryPath;
		public List<Schedule> Schedules = new ArrayList<>();
		public int ArchiveDaysForKeepingFile;
		public int ArchiveLimit = 100;
		public boolean SingleArchive;
		public String[] FilePrefixList;
		public String[] FileExtensionList;
	}

	private static final DateTimeFormatter svStampFormat = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");

	private final ArchiveConfig mvConfig;
	private ScheduledExecutorService mvExecutor;
	private LocalDateTime mvLastRun;

	public ArchiveLogThread(ArchiveConfig pConfig)
	{
		mvConfig = pConfig;
	}

	public synchronized void start()
	{
		if (mvExecutor != null)
		{
			return;
		}
		mvExecutor = Executors.newSingleThreadScheduledExecutor(pRunnable ->
		{
			Thread lvThread = new Thread(pRunnable, "ArchiveLogThread-" + mvConfig.ZipFileNamePrefix);
			lvThread.setDaemon(true);
			return lvThread;
		});
		long lvNow = System.currentTimeMillis();
		mvExecutor.scheduleAtFixedRate(this::check, 60000L - lvNow % 60000L, 60000L, TimeUnit.MILLISECONDS);
	}

	public synchronized void stop()
	{
		if (mvExecutor != null)
		{
			mvExecutor.shutdownNow();
			mvExecutor = null;
		}
	}

	private void check()
	{
		LocalDateTime lvNow = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
		if (lvNow.equals(mvLastRun) || mvConfig.Schedules.stream().noneMatch(pSchedule -> pSchedule.matches(lvNow)))
		{
			return;
		}
		mvLastRun = lvNow;
		try
		{
			archive();
		}
		catch (IOException | RuntimeException e)
		{
			System.err.println("ArchiveLogThread: archive of " + mvConfig.LogPath + " failed: " + e);
		}
	}

	private void archive() throws IOException
	{
		File lvArchiveDirectory = new File(mvConfig.ArchiveDirectoryPath);
		if (!lvArchiveDirectory.isDirectory() && !lvArchiveDirectory.mkdirs())
		{
			throw new IOException("Cannot create " + lvArchiveDirectory);
		}
		long lvStartOfToday = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		File[] lvLogs = new File(mvConfig.LogPath).listFiles(pFile -> pFile.isFile() && pFile.lastModified() < lvStartOfToday
				&& hasAny(pFile.getName(), mvConfig.FilePrefixList, true) && hasAny(pFile.getName(), mvConfig.FileExtensionList, false));
		String lvStamp = svStampFormat.format(LocalDateTime.now());
		if (lvLogs != null && lvLogs.length > 0 && mvConfig.SingleArchive)
		{
			zip(new File(lvArchiveDirectory, mvConfig.ZipFileNamePrefix + "-" + lvStamp + ".zip"), lvLogs);
		}
		else if (lvLogs != null)
		{
			for (File lvLog : lvLogs)
			{
				String lvBase = lvLog.getName().substring(0, lvLog.getName().lastIndexOf('.'));
				File lvTarget = new File(lvArchiveDirectory, lvBase + ".zip");
				zip(lvTarget.exists() ? new File(lvArchiveDirectory, lvBase + "-" + lvStamp + ".zip") : lvTarget, lvLog);
			}
		}
		deleteOldArchives(lvArchiveDirectory);
	}

	private static void zip(File pZipFile, File... pLogs) throws IOException
	{
		ArchiveFile lvZip = new ArchiveFile(pZipFile);
		try
		{
			for (File lvLog : pLogs)
			{
				lvZip.addZipEntry(lvLog, lvLog.lastModified(), true);
			}
		}
		finally
		{
			lvZip.close();
		}
	}

	private void deleteOldArchives(File pArchiveDirectory)
	{
		File[] lvZips = pArchiveDirectory.listFiles(pFile -> pFile.isFile() && pFile.getName().endsWith(".zip")
				&& (mvConfig.ZipFileNamePrefix == null || pFile.getName().startsWith(mvConfig.ZipFileNamePrefix)));
		if (lvZips == null)
		{
			return;
		}
		long lvOldest = System.currentTimeMillis() - mvConfig.ArchiveDaysForKeepingFile * 24L * 60 * 60 * 1000;
		List<File> lvKept = new ArrayList<>();
		for (File lvZip : lvZips)
		{
			if (mvConfig.ArchiveDaysForKeepingFile > 0 && lvZip.lastModified() < lvOldest)
			{
				lvZip.delete();
			}
			else
			{
				lvKept.add(lvZip);
			}
		}
		lvKept.sort(Comparator.comparingLong(File::lastModified).reversed());
		for (int i = Math.max(0, mvConfig.ArchiveLimit); mvConfig.ArchiveLimit > 0 && i < lvKept.size(); i++)
		{
			lvKept.get(i).delete();
		}
	}

	private static boolean hasAny(String pName, String[] pParts, boolean pPrefix)
	{
		return pParts == null || Arrays.stream(pParts).anyMatch(pPart -> pPrefix ? pName.startsWith(pPart) : pName.endsWith("." + pPart));
	}
}

// Stands in for the outside library com.systekit.common (rolling log file over java.util.logging.FileHandler).
package com.systekit.common.logger.media;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import com.systekit.common.logger.IMsgLogger;

/** Writes &lt;dir&gt;/&lt;name&gt;-yyyyMMdd-N.log: a new file each day, rotated by size over a count, old files deleted. */
public class FileLogger implements ILogMedia
{
	private static final DateTimeFormatter svDayFormat = DateTimeFormatter.ofPattern("yyyyMMdd");
	private static final DateTimeFormatter svTimeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
	private static final long svDayMillis = 24L * 60 * 60 * 1000;

	private final File mvDirectory;
	private final String mvName;
	private final int mvFileMaxSize;
	private final int mvFileNum;
	private final int mvDaysRetain;
	private String mvDay;
	private FileHandler mvHandler;

	public FileLogger(String pDirectory, String pName, long pFileMaxSize, int pFileNum, int pDaysRetain)
	{
		mvDirectory = new File(pDirectory == null ? "." : pDirectory);
		mvName = pName;
		mvFileMaxSize = (int) Math.max(0L, Math.min(Integer.MAX_VALUE, pFileMaxSize));
		mvFileNum = Math.max(1, pFileNum);
		mvDaysRetain = pDaysRetain;
		open(System.currentTimeMillis());
	}

	@Override
	public synchronized void write(IMsgLogger.LogSeverity pSeverity, long pTime, String pText)
	{
		if (mvHandler == null)
		{
			return;
		}
		LocalDateTime lvTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(pTime), ZoneId.systemDefault());
		if (!svDayFormat.format(lvTime).equals(mvDay))
		{
			mvHandler.close();
			open(pTime);
		}
		String lvLine = svTimeFormat.format(lvTime) + (pSeverity == null ? "" : " [" + pSeverity + "]") + " " + pText;
		mvHandler.publish(new LogRecord(Level.INFO, lvLine));
	}

	@Override
	public synchronized void close()
	{
		if (mvHandler != null)
		{
			mvHandler.close();
			mvHandler = null;
		}
	}

	private void open(long pTime)
	{
		mvDay = svDayFormat.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(pTime), ZoneId.systemDefault()));
		deleteOldFiles(pTime);
		try
		{
			if (!mvDirectory.isDirectory() && !mvDirectory.mkdirs())
			{
				throw new IOException("Cannot create log directory " + mvDirectory);
			}
			String lvPattern = new File(mvDirectory, mvName + "-" + mvDay).getPath().replace("%", "%%") + "-%g.log";
			mvHandler = new FileHandler(lvPattern, mvFileMaxSize, mvFileNum, true);
			mvHandler.setEncoding("UTF-8");
			mvHandler.setLevel(Level.ALL);
			mvHandler.setFormatter(new Formatter()
			{
				@Override
				public String format(LogRecord pRecord)
				{
					return pRecord.getMessage() + System.lineSeparator();
				}
			});
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	private void deleteOldFiles(long pNow)
	{
		File[] lvFiles = mvDirectory.listFiles();
		if (mvDaysRetain <= 0 || lvFiles == null)
		{
			return;
		}
		for (File lvFile : lvFiles)
		{
			String lvFileName = lvFile.getName();
			if (lvFileName.startsWith(mvName + "-") && lvFileName.endsWith(".log")
					&& lvFile.lastModified() < pNow - mvDaysRetain * svDayMillis)
			{
				lvFile.delete();
			}
		}
	}
}

// Stands in for the outside library com.systekit.common (the logger behind IMsgLogger).
package com.systekit.common.logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import com.systekit.common.logger.media.ILogMedia;
import com.systekit.common.logger.thread.ArchiveLogThread;

/**
 * Hands allowed log calls to the media (file, mail): in the caller's thread until start(), then through a queue and a
 * writer thread (a logger that is never started, like MdsLogger's "-Mon" one, still writes).
 */
class MsgLogger implements IMsgLogger
{
	private static final Entry svStopEntry = new Entry(null, 0L, null);

	private final String mvName;
	private final List<ILogMedia> mvMedia = new CopyOnWriteArrayList<>();
	private final BlockingQueue<Entry> mvQueue = new LinkedBlockingQueue<>();
	private volatile int mvAllowableLevel = 127;
	private volatile boolean mvStopped;
	private int mvThreadPriority = Thread.NORM_PRIORITY;
	private Thread mvWriter;
	private ArchiveLogThread mvArchiveThread;

	private record Entry(LogSeverity mvSeverity, long mvTime, String mvText)
	{
	}

	MsgLogger(String pName)
	{
		mvName = pName;
	}

	void addMedia(ILogMedia pMedia)
	{
		mvMedia.add(pMedia);
	}

	@Override
	public synchronized void start()
	{
		if (mvWriter != null || mvStopped)
		{
			return;
		}
		mvWriter = new Thread(this::writeLoop, "MsgLogger-" + mvName);
		mvWriter.setDaemon(true);
		mvWriter.setPriority(mvThreadPriority);
		mvWriter.start();
		if (mvArchiveThread != null)
		{
			mvArchiveThread.start();
		}
	}

	@Override
	public void stop()
	{
		Thread lvWriter;
		synchronized (this)
		{
			if (mvStopped)
			{
				return;
			}
			mvStopped = true;
			lvWriter = mvWriter;
			if (mvArchiveThread != null)
			{
				mvArchiveThread.stop();
			}
		}
		if (lvWriter != null)
		{
			mvQueue.add(svStopEntry);
			try
			{
				lvWriter.join(10000L);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
		for (ILogMedia lvMedia : mvMedia)
		{
			lvMedia.close();
		}
	}

	private void writeLoop()
	{
		try
		{
			for (Entry lvEntry = mvQueue.take(); lvEntry != svStopEntry; lvEntry = mvQueue.take())
			{
				write(lvEntry);
			}
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	private void write(Entry pEntry)
	{
		for (ILogMedia lvMedia : mvMedia)
		{
			try
			{
				lvMedia.write(pEntry.mvSeverity(), pEntry.mvTime(), pEntry.mvText());
			}
			catch (RuntimeException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setAllowableLevel(int pMask)
	{
		mvAllowableLevel = pMask;
	}

	@Override
	public boolean isAllowedLevel(int pLevel)
	{
		return (mvAllowableLevel & pLevel) != 0;
	}

	/** The callers always pass true; what the mode does cannot be seen from them, so it does nothing here. */
	@Override
	public void setMsgIdFilterMode(boolean pMode)
	{
	}

	@Override
	public synchronized void setThreadPriority(int pPriority)
	{
		mvThreadPriority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, pPriority));
		if (mvWriter != null)
		{
			mvWriter.setPriority(mvThreadPriority);
		}
	}

	@Override
	public String getApplicationName()
	{
		return mvName;
	}

	@Override
	public synchronized void setArchiveConfig(ArchiveLogThread.ArchiveConfig pConfig)
	{
		if (mvArchiveThread != null)
		{
			mvArchiveThread.stop();
		}
		mvArchiveThread = new ArchiveLogThread(pConfig);
		if (mvWriter != null && !mvStopped)
		{
			mvArchiveThread.start();
		}
	}

	@Override
	public void log(LogSeverity pSeverity, Object pMessage)
	{
		if (mvStopped || pSeverity == null || !isAllowedLevel(pSeverity.getLevel()))
		{
			return;
		}
		String lvText;
		if (pMessage instanceof Throwable)
		{
			StringWriter lvWriter = new StringWriter();
			((Throwable) pMessage).printStackTrace(new PrintWriter(lvWriter));
			lvText = lvWriter.toString().stripTrailing();
		}
		else
		{
			lvText = String.valueOf(pMessage);
		}
		Entry lvEntry = new Entry(pSeverity, System.currentTimeMillis(), lvText);
		synchronized (this)
		{
			if (mvWriter != null)
			{
				mvQueue.add(lvEntry);
				return;
			}
		}
		write(lvEntry);
	}
}

// Stands in for the outside library com.systekit.common.
package com.systekit.common.logger;

import com.systekit.common.logger.thread.ArchiveLogThread;

public interface IMsgLogger
{
	/** One bit per severity; a level mask of 127 allows all. */
	enum LogSeverity
	{
		DEBUG, NETWORK, SQL, MESSAGE, INFO, WARNING, ERROR;

		public int getLevel()
		{
			return 1 << ordinal();
		}
	}

	void start();

	void stop();

	void setAllowableLevel(int pMask);

	boolean isAllowedLevel(int pLevel);

	void setMsgIdFilterMode(boolean pMode);

	void setThreadPriority(int pPriority);

	String getApplicationName();

	void setArchiveConfig(ArchiveLogThread.ArchiveConfig pConfig);

	void log(LogSeverity pSeverity, Object pMessage);
}

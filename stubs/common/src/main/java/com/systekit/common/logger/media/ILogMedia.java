// Stands in for the outside library com.systekit.common.
package com.systekit.common.logger.media;

import com.systekit.common.logger.IMsgLogger;

/** Where log lines go. */
public interface ILogMedia
{
	void write(IMsgLogger.LogSeverity pSeverity, long pTime, String pText);

	void close();
}

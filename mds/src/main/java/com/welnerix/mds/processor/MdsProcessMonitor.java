/*
 * Process-wide singleton that the processors join on start and leave on stop. Once a logger is
 * set, a daemon timer writes one line per registered processor every 60 seconds, giving its queue
 * size, free capacity and processed count. Nothing is logged before setLogger.
 */
package com.welnerix.mds.processor;

import com.systekit.common.logger.IMsgLogger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Writes the statistics of the running processors to the monitor log
 * periodically.
 */
public class MdsProcessMonitor {
	private static final MdsProcessMonitor svInstance = new MdsProcessMonitor();
	private static final long svLogIntervalInMs = 60000;

	/**
	 * A copy-on-write list lets the timer thread iterate while processors register or unregister
	 * from other threads.
	 */
	private final List<MdsAbstractProcessor<?, ?>> mvProcessors = new CopyOnWriteArrayList<MdsAbstractProcessor<?, ?>>();
	private volatile IMsgLogger mvLogger = null;
	private Timer mvTimer = null;

	private MdsProcessMonitor() {
	}

	public static MdsProcessMonitor getInstance() {
		return svInstance;
	}

	/**
	 * Sets (and starts) the monitor log and starts the periodic logging
	 */
	public synchronized void setLogger(IMsgLogger pLogger) {
		// The same logger passed twice is not started again; a different logger replaces the
		// current one without stopping it.
		if (pLogger == null || pLogger == mvLogger) {
			return;
		}

		pLogger.start();
		mvLogger = pLogger;

		// The timer is created only once, even if the logger is later replaced. It is a daemon, so
		// it does not keep the JVM alive, and its first log comes one interval after the first
		// logger is set.
		if (mvTimer == null) {
			mvTimer = new Timer("MdsProcessMonitor", true);
			mvTimer.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					try {
						logStatistics();
					} catch (Throwable t) {
						// keep the timer alive
					}
				}
			}, svLogIntervalInMs, svLogIntervalInMs);
		}
	}

	void register(MdsAbstractProcessor<?, ?> pProcessor) {
		mvProcessors.add(pProcessor);
	}

	void unregister(MdsAbstractProcessor<?, ?> pProcessor) {
		mvProcessors.remove(pProcessor);
	}

	void logStatistics() {
		// Reading the volatile once keeps a single logger for the whole pass, even if setLogger
		// runs concurrently.
		IMsgLogger lvLogger = mvLogger;
		if (lvLogger == null) {
			return;
		}

		for (MdsAbstractProcessor<?, ?> lvProcessor : mvProcessors) {
			lvLogger.log(IMsgLogger.LogSeverity.INFO, "Processor=" + lvProcessor.getName()
					+ "; BufferSize=" + lvProcessor.getBufferSize()
					+ "; BufferRemainCapacity=" + lvProcessor.getBufferRemainCapacity()
					+ "; ProcessedCount=" + lvProcessor.getProcessedCount());
		}
	}
}

/*
 * Decouples producers from a single consumer thread per processor. postMessage enqueues events,
 * start creates the worker that polls the queue and calls processMessage, and stop hands the
 * worker reference back to null. That reference is the worker's loop condition, which is how the
 * thread is told to end. Running processors are registered with MdsProcessMonitor between start
 * and stop.
 */
package com.welnerix.mds.processor;

import com.welnerix.mds.util.MdsLogger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Queues the posted messages and hands them, in order, to processMessage on a
 * worker thread named after the processor.
 */
public abstract class MdsAbstractProcessor<T_Attr, T_Message> {
	private static final int svBufferCapacity = 100000;
	private static final long svPollTimeoutInMs = 500;
	private static final long svStopTimeoutInMs = 5000;

	private final String mvName;
	/**
	 * The queue is bounded at 100000 events, so a slow processMessage makes postMessage block its
	 * caller rather than grow memory.
	 */
	private final BlockingQueue<MsgMessageEvent<T_Attr, T_Message>> mvQueue = new ArrayBlockingQueue<MsgMessageEvent<T_Attr, T_Message>>(
			svBufferCapacity);
	private final AtomicLong mvProcessedCount = new AtomicLong();
	private volatile Thread mvWorker = null;
	private volatile boolean mvIsStopped = false;

	protected MdsAbstractProcessor(String pName) {
		mvName = pName;
	}

	protected abstract void processMessage(T_Attr pAttr, T_Message pMessage);

	/**
	 * Puts a message on the queue; waits while the queue is full. Messages
	 * posted after stop() are dropped.
	 */
	public void postMessage(T_Attr pAttr, T_Message pMessage) {
		if (mvIsStopped) {
			return;
		}

		try {
			mvQueue.put(new MsgMessageEvent<T_Attr, T_Message>(pAttr, pMessage));
		} catch (InterruptedException e) {
			// The interrupt flag is restored for the caller, and the message is not queued.
			Thread.currentThread().interrupt();
		}
	}

	public synchronized void start() {
		// A second start while a worker exists does nothing; after stop the field is null, so a
		// restart creates a new thread.
		if (mvWorker != null) {
			return;
		}

		mvIsStopped = false;
		mvWorker = new Thread(new Runnable() {
			public void run() {
				processQueue();
			}
		}, mvName);
		mvWorker.start();
		MdsProcessMonitor.getInstance().register(this);
	}

	/**
	 * Ends the worker (after the message in hand) and discards the queued
	 * messages.
	 */
	public void stop() {
		Thread lvWorker;
		synchronized (this) {
			lvWorker = mvWorker;
			if (lvWorker == null) {
				return;
			}
			mvWorker = null;
			// Setting the flag inside the lock makes postMessage drop new messages before the
			// queue is cleared below.
			mvIsStopped = true;
		}

		MdsProcessMonitor.getInstance().unregister(this);
		// When stop is called from processMessage on the worker itself, the join is skipped
		// because it could only wait out its own timeout.
		if (lvWorker != Thread.currentThread()) {
			try {
				lvWorker.join(svStopTimeoutInMs);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// Clearing happens after the join, so any message still queued when the worker exits is
		// discarded rather than processed later.
		mvQueue.clear();
	}

	public int getBufferRemainCapacity() {
		return mvQueue.remainingCapacity();
	}

	String getName() {
		return mvName;
	}

	int getBufferSize() {
		return mvQueue.size();
	}

	long getProcessedCount() {
		return mvProcessedCount.get();
	}

	private void processQueue() {
		Thread lvSelf = Thread.currentThread();
		// The loop ends once stop nulls mvWorker, or once a restart installs another thread; the
		// 500 ms poll timeout bounds how long this takes to notice.
		while (mvWorker == lvSelf) {
			MsgMessageEvent<T_Attr, T_Message> lvEvent;
			try {
				lvEvent = mvQueue.poll(svPollTimeoutInMs, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				continue;
			}

			if (lvEvent == null) {
				continue;
			}

			try {
				processMessage(lvEvent.getAttr(), lvEvent.getMessage());
			} catch (Throwable t) {
				MdsLogger.warning("Processor " + mvName + " fails to process message: " + lvEvent.getMessage());
				MdsLogger.warning(t);
			}
			mvProcessedCount.incrementAndGet();
		}
	}
}

package com.welnerix.mds.cnn.client;

import com.welnerix.mds.util.MdsLogger;

/**
 * An abstract class for background timer
 * 
 * 
 */
public abstract class ACnnBackgroundTimer extends Thread {

	/**
	 * Volatile because updateTimer() is called from other threads while run() reads the value on
	 * the timer thread; the same holds for the two flags.
	 */
	private volatile long mvLastMsgTime = -1; // To keep track the last message
												// received time
	private volatile boolean mvIsAlive = false;
	private volatile boolean mvIsEnabled = false;
	private int mvTimeout; // The gap criteria to determine missing heartbeat
							// message

	/**
	 * For create a new ACnnBackgroundTimer
	 * 
	 * @param pThreadName
	 *            the name of this thread
	 * @param pTimeoutInMS
	 *            the timeout value of this timer
	 */
	public ACnnBackgroundTimer(String pThreadName, int pTimeoutInMS) {
		super(pThreadName);
		mvTimeout = pTimeoutInMS;
	}

	/**
	 * Start this timer
	 */
	public void start() {
		// A non-positive timeout leaves the thread unstarted, so the timer never fires and run()
		// is never entered.
		if (mvTimeout <= 0) {
			return;
		}
		mvIsAlive = true;
		// Stamps the time before the thread starts; the initial -1 would otherwise count as an
		// immediate timeout.
		updateTimer();
		super.start();
	}

	/**
	 * Enable this timer
	 */
	public void enable() {
		mvIsEnabled = true;
	}

	/**
	 * Pause this timer
	 */
	public void disable() {
		mvIsEnabled = false;
	}

	/**
	 * Terminate this timer
	 */
	public void terminate() {
		mvIsAlive = false;
	}

	/**
	 * Set/Reset timer
	 */
	public void updateTimer() {
		mvLastMsgTime = getCurrentTime();
	}

	/**
	 * Return current time in miliseonds
	 * 
	 * @return The current time in millis
	 */
	protected long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * Implements this method to perform checking before perform checking for
	 * timeout
	 * 
	 * @return true to go a head checking, for eg: to check if the channel is
	 *         ready to send/receive message
	 */
	protected abstract boolean performCheck();

	/**
	 * Implements this method to be trigger when timeout such as send an alert
	 * 
	 * @throws Throwable
	 */
	protected abstract void onTimeout() throws Throwable;

	/**
	 * Check if the timeout is exceeded
	 * 
	 * @return true if the timeout is exceeded
	 */
	protected boolean isTimeout() {
		// With a 5000 ms timeout and the last message at 10000, a check at 15001 times out. Checks
		// run about once a second, so detection can lag by up to a second.
		if (getCurrentTime() - mvLastMsgTime > mvTimeout) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Perform checking for timeout
	 */
	public void run() {
		while (mvIsAlive) {
			if (mvIsEnabled && performCheck()) {
				if (isTimeout()) {
					// Disarmed before the callback, so onTimeout fires once per timeout until
					// enable() is called again.
					mvIsEnabled = false;
					try {
						MdsLogger.warning(getName()
								+ " Timeout in timer thread");
						onTimeout();
					} catch (Throwable t) {
						MdsLogger.warning(t);
					}
				}
			}
			try {
				sleep(1000L);
			} catch (InterruptedException e) {
				// An interrupt does not end the loop; only terminate() does, within about one
				// sleep.
				MdsLogger
						.warning("Fail to sleep in check heartbeat thread");
				MdsLogger.warning(e);
			}
		}
	}
}

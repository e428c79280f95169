// Stands in for the outside library com.systekit.common.
package com.systekit.common.logger.filter;

/** Lets one send through per SendTimeout milliseconds; the mail sink keeps the lines held back for the next send. */
public class MessageThrottle implements ILogFilter
{
	public static class ThrottleConfig
	{
		public int SendTimeout;
	}

	private final long mvSendTimeout;
	private long mvLastPass = Long.MIN_VALUE;

	public MessageThrottle(ThrottleConfig pConfig)
	{
		mvSendTimeout = Math.max(0, pConfig.SendTimeout);
	}

	@Override
	public synchronized boolean accept(long pTime, String pText)
	{
		if (mvLastPass != Long.MIN_VALUE && pTime - mvLastPass < mvSendTimeout)
		{
			return false;
		}
		mvLastPass = pTime;
		return true;
	}

	@Override
	public String toString()
	{
		return "MessageThrottle[SendTimeout=" + mvSendTimeout + "]";
	}
}

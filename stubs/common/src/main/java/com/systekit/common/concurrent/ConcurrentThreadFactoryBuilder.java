// Stands in for the outside library com.systekit.common.
package com.systekit.common.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConcurrentThreadFactoryBuilder
{
	private ConcurrentThreadFactoryBuilder()
	{
	}

	/** Threads are named pName-1, pName-2, ... */
	public static ThreadFactory build(String pName)
	{
		AtomicInteger lvCount = new AtomicInteger();
		return pRunnable -> new Thread(pRunnable, pName + "-" + lvCount.incrementAndGet());
	}
}

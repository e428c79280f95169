/*
 * Posts 1000 numbers to a processor from a separate thread, where message 500 throws inside
 * processMessage. Every other number must arrive in posting order, all on one worker thread named
 * after the processor. That worker must have ended once stop() returns.
 */
package com.welnerix.mds.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class MdsAbstractProcessorTest {
	private static final int svCount = 1000;
	/**
	 * Its exception must be contained: it is left out of the expected list, and the messages after
	 * it must still be processed.
	 */
	private static final int svFailingMessage = 500;

	@Test
	void messagesPostedFromAnotherThreadArriveInOrder() throws Exception {
		List<Integer> lvReceived = new CopyOnWriteArrayList<Integer>();
		Set<Thread> lvWorkers = ConcurrentHashMap.newKeySet();
		CountDownLatch lvDone = new CountDownLatch(1);
		MdsAbstractProcessor<String, Integer> lvProcessor = new MdsAbstractProcessor<String, Integer>("TestProcessor") {
			@Override
			protected void processMessage(String pAttr, Integer pMessage) {
				lvWorkers.add(Thread.currentThread());
				if (pMessage == svFailingMessage) {
					throw new IllegalStateException("failing message");
				}
				lvReceived.add(pMessage);
				// Opening the latch on the last number is enough because delivery is in order, so
				// every earlier message has already been handled.
				if (pMessage == svCount - 1) {
					lvDone.countDown();
				}
			}
		};
		lvProcessor.start();

		Thread lvPoster = new Thread(() -> {
			for (int i = 0; i < svCount; i++) {
				lvProcessor.postMessage("attr", i);
			}
		});
		lvPoster.start();

		try {
			assertTrue(lvDone.await(10, TimeUnit.SECONDS));
		} finally {
			lvProcessor.stop();
		}

		List<Integer> lvExpected = new ArrayList<Integer>();
		for (int i = 0; i < svCount; i++) {
			if (i != svFailingMessage) {
				lvExpected.add(i);
			}
		}
		assertEquals(lvExpected, lvReceived);
		// A single thread in the set shows that one worker handled every message.
		assertEquals(1, lvWorkers.size());
		Thread lvWorker = lvWorkers.iterator().next();
		assertEquals("TestProcessor", lvWorker.getName());
		assertFalse(lvWorker.isAlive());
	}
}

package com.welnerix.mds.stub.server;

import com.welnerix.mds.api.listener.IMdsConnectionListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The connection events a test waits for.
 */
class MdsStubConnectionEvents implements IMdsConnectionListener {
	final CountDownLatch mvConnected = new CountDownLatch(1);
	final CountDownLatch mvTerminated = new CountDownLatch(1);
	final BlockingQueue<Throwable> mvDropped = new LinkedBlockingQueue<>();

	public void onConnecting() {
	}

	public void onConnected() {
		mvConnected.countDown();
	}

	public void onConnectFailed() {
	}

	public void onConnectionDropped(Throwable e) {
		mvDropped.add(e);
	}

	public void onTerminated() {
		mvTerminated.countDown();
	}
}

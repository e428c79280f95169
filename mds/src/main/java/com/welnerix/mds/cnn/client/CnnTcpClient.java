/*
 * Runs a reconnecting TCP client on its own thread: run() calls connect() while no channel is
 * connected and read() while one is, closing the socket and waiting the retry interval after any
 * error that escapes them. read() collects bytes in a direct buffer, asks the decoder for each
 * packet length, and decodes complete packets. Each decoded packet goes to the optional handshake
 * handler until the handshake is done, and afterwards to onMessageReceived and the processor. Two
 * background timers share the channel with the reader: the handshake checker closes it when the
 * handler reports a timeout, and the heartbeat checker, refreshed on every decoded message, closes
 * it when its timer expires, which makes the blocked read fail and the connection drop. send()
 * encodes and writes on the caller's thread over the same channel.
 */
package com.welnerix.mds.cnn.client;

import com.welnerix.mds.cnn.client.handshake.ICnnClientHandShakeHandler;
import com.welnerix.mds.converter.AMsgDecoder;
import com.welnerix.mds.converter.AMsgEncoder;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.processor.MdsAbstractProcessor;
import com.welnerix.mds.util.MdsLogger;
import com.welnerix.mds.util.MdsUtilNetworkAddress;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.StandardSocketOptions;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SocketChannel;
import java.util.concurrent.TimeUnit;

/**
 * General TCP Client implementation. Received messages are posted to the
 * {@link MdsAbstractProcessor}.
 */
public class CnnTcpClient<T_RecvMessage, T_SendAttr, T_SendMessage> extends Thread implements
		CnnConnectionClient<T_SendAttr, T_SendMessage> {

	protected String mvServerAddress;
	protected int mvPort;

	/**
	 * Cleared only by terminate(); run(), the read loop and sleep() all test it, so a terminate
	 * call ends any retry wait within about one second.
	 */
	private volatile boolean mvAlive = true;

	private SocketChannel mvSocketChannel = null;
	/**
	 * Allocated per connection in connect() and replaced by a larger one in read() when a packet
	 * exceeds its capacity; between reads it is kept in write mode by compact().
	 */
	private ByteBuffer mvBuffer;
	/**
	 * Initial capacity of each connection's buffer; read() can grow a buffer past it, and the next
	 * connect() starts again from this size.
	 */
	private int mvBufferSize = 2048;
	private AMsgDecoder<T_RecvMessage> mvDecoder;
	private AMsgEncoder<T_SendAttr, T_SendMessage> mvEncoder;
	private MdsAbstractProcessor<?, T_RecvMessage> mvProcessor;
	/**
	 * Retry wait in seconds, as consumed by sleep().
	 */
	private int mvRetrySleepTime = 5;

	private ICnnClientHandShakeHandler<T_RecvMessage, T_SendAttr, T_SendMessage> mvHandShakeHandler = null;
	private HandshakeChecker mvHandShakeChecker = null;
	private HeartbeatChecker mvHeartbeatChecker = null;
	/**
	 * Read once in run() when the heartbeat checker is built, so setHeartbeatTimeout only takes
	 * effect if called before the thread starts.
	 */
	private int mvHeartbeatTimeout = -1;

	/**
	 * Passed unchanged to the handshake handler's processHandShake.
	 */
	private boolean mvEchoHeartbeat = false;

	/**
	 * Constructor
	 * 
	 * @param pAddress
	 *            Target server address
	 * @param pPort
	 *            Target server port
	 * @param pDecoder
	 *            Inbound message decoder
	 * @param pEncoder
	 *            Outbound message encoder
	 * @param pBufferSize
	 *            TCP buffer size
	 * @param pProcessor
	 *            Message consumer of {@link MdsAbstractProcessor}
	 */
	public CnnTcpClient(String pAddress, int pPort, AMsgDecoder<T_RecvMessage> pDecoder,
			AMsgEncoder<T_SendAttr, T_SendMessage> pEncoder, int pBufferSize,
			MdsAbstractProcessor<?, T_RecvMessage> pProcessor) {
		this(pAddress, pPort, pDecoder, pEncoder, pBufferSize, pProcessor, null);
	}

	/**
	 * 
	 * @param pHandShakeHandler
	 *            The implementation is optional. You may implement
	 *            {@link ICnnClientHandShakeHandler} to handle the handshaking.
	 */
	public CnnTcpClient(String pAddress, int pPort, AMsgDecoder<T_RecvMessage> pDecoder,
			AMsgEncoder<T_SendAttr, T_SendMessage> pEncoder, int pBufferSize,
			MdsAbstractProcessor<?, T_RecvMessage> pProcessor,
			ICnnClientHandShakeHandler<T_RecvMessage, T_SendAttr, T_SendMessage> pHandShakeHandler) {
		super("CnnTcpClient-" + pAddress + ":" + pPort);
		this.mvServerAddress = pAddress;
		this.mvPort = pPort;
		this.mvDecoder = pDecoder;
		this.mvEncoder = pEncoder;
		this.mvBufferSize = pBufferSize;
		this.mvProcessor = pProcessor;
		mvHandShakeHandler = pHandShakeHandler;
	}

	public String getAddress() {
		return mvServerAddress;
	}

	public int getPort() {
		return mvPort;
	}

	public String getLocalAddress() {
		return MdsUtilNetworkAddress.getLocalIP(mvSocketChannel);
	}

	public Integer getLocalPort() {
		return MdsUtilNetworkAddress.getLocalPort(mvSocketChannel);
	}

	public boolean isConnected() {
		// False before the first connect, after closeSocket() nulls the channel, and after a
		// dropped connection closes it.
		if (mvSocketChannel == null || !mvSocketChannel.isConnected()) {
			return false;
		}

		return true;
	}

	public void setRetryInterval(int pInterval) {
		this.mvRetrySleepTime = pInterval;
	}

	public void setHeartbeatTimeout(int pTimeoutInMS) {
		mvHeartbeatTimeout = pTimeoutInMS;
	}

	public void setEchoHeartbeat(boolean pEchoHeartbeat) {
		mvEchoHeartbeat = pEchoHeartbeat;
	}

	/**
	 * Encoding failures are logged and reported as false without touching the channel; otherwise
	 * the result is that of the raw write.
	 */
	public boolean send(T_SendAttr pAttr, T_SendMessage pMessage) {
		ByteBuffer lvBuffer = null;
		try {
			lvBuffer = mvEncoder.encode(pAttr, pMessage);
		} catch (Exception e) {
			MdsLogger.warning("Fail to encode message : " + pMessage + "; Resaon:" + e);
			MdsLogger.warning(e);
			return false;
		}

		return send(lvBuffer);
	}

	/**
	 * Blocks until the whole buffer is written, sleeping 100 ms after each write that accepts zero
	 * bytes; a null buffer from the encoder counts as success. A closed channel returns false
	 * without logging, and other errors, including a null channel before the first connection, are
	 * logged and return false.
	 */
	private boolean send(ByteBuffer pBuffer) {
		try {
			if (pBuffer != null) {
				while (pBuffer.hasRemaining()) {
					int lvWritten = mvSocketChannel.write(pBuffer);
					if (lvWritten == 0) {
						try {
							Thread.sleep(100);
						} catch (Exception ex) {
							// ignore
						}
					}
				}
				return true;
			}

			return true;
		} catch (ClosedChannelException e) {
			return false;
		} catch (Exception e) {
			MdsLogger.warning("TCP channel fail to send. Resaon:" + e);
			MdsLogger.warning(e);
		}

		return false;
	}

	protected void onConnecting() {
	}

	protected void onConnected() {
	}

	/**
	 * Marks the connection usable: stops handshake supervision, starts heartbeat supervision, then
	 * runs the subclass hook.
	 */
	private void onConnectedInternal() {
		mvHandShakeChecker.disable();
		mvHeartbeatChecker.enable();

		onConnected();
	}

	protected void onConnectFailed() {
	}

	protected void onTerminated() {
	}

	protected void onMessageReceived(T_RecvMessage pMessage) {
	}

	/**
	 * Called from read() once the socket is closed; it stops both timers and resets the handshake
	 * handler so the next connect() starts a fresh handshake, so an override has to call super to
	 * keep this.
	 */
	protected void onConnectionDropped(Throwable e) {
		mvHandShakeChecker.disable();
		mvHeartbeatChecker.disable();

		if (mvHandShakeHandler != null) {
			mvHandShakeHandler.reset();
		}

		MdsLogger.warning("Connection Drop : " + this);
		if(e != null){
			MdsLogger.warning(e);
		}
	}

	public void run() {
		mvAlive = true;

		// The checkers are created here rather than in the constructor, so terminate() and the
		// connection callbacks need run() to have begun.
		mvHandShakeChecker = new HandshakeChecker(mvHandShakeHandler == null ? -1 : 1);
		mvHandShakeChecker.start();

		mvHeartbeatChecker = new HeartbeatChecker(mvHeartbeatTimeout);
		mvHeartbeatChecker.start();

		try {
			mvSocketChannel = null;
			boolean lvLastConnected = false;

			while (mvAlive) {
				try {
					// A channel closed by read() or by a checker counts as not connected, so the
					// next pass calls connect(), which replaces it.
					lvLastConnected = (mvSocketChannel != null && mvSocketChannel.isConnected());
					if (!lvLastConnected) {
						if (!connect()) {
							// connect() can fail with a channel opened but not connected; closing
							// it here leaves the field null for the next attempt.
							closeSocket();
						}
					} else {
						read();
					}
				} catch (Exception e){
					// Any error escaping connect() or read() ends the current channel and waits
					// the retry interval; only terminate() stops the loop.
					closeSocket();
					
					MdsLogger.warning("Connection exception throw : "  + e);
					MdsLogger.warning(e);

					sleep(mvRetrySleepTime);
				}
			}

		} catch (Exception e) {
			MdsLogger.warning("Connection unknown exception throw : "  + e);
			MdsLogger.warning(e);
		}

		onTerminated();
	}

	private boolean connect() throws IOException, InterruptedException {
		// A connect still pending is given the retry interval instead of being replaced.
		if (mvSocketChannel != null && mvSocketChannel.isConnectionPending()) {
			sleep(mvRetrySleepTime);
			return false;
		} else {
			if (mvSocketChannel != null) {
				closeSocket();
			}

			// A new channel is blocking, so the connect below waits until the TCP connection is
			// established or fails.
			mvSocketChannel = SocketChannel.open();
			try {
				onConnecting();

				// Reset before connecting so no handshake state from a previous session carries
				// over.
				if (mvHandShakeHandler != null) {
					mvHandShakeHandler.reset();
				}

				mvSocketChannel.connect(new InetSocketAddress(mvServerAddress, mvPort));
			} catch (IOException e) {
				// On failure the new channel stays in the field for run() to close.
				onConnectFailed();

				sleep(mvRetrySleepTime);
				return false;
			}

			mvSocketChannel.configureBlocking(true);

			mvSocketChannel.setOption(StandardSocketOptions.TCP_NODELAY, Boolean.TRUE);

			mvSocketChannel.socket().setSoTimeout(1000);

			// Each connection starts with a fresh buffer, so bytes left from the previous session
			// are dropped.
			mvBuffer = ByteBuffer.allocateDirect(mvBufferSize);

			if (mvHandShakeHandler != null) {
				/*
				 * Either the handshake is already done, or the handshake timer
				 * is started.
				 */
				if (mvHandShakeHandler.isHandShakeDone()) {
					onConnectedInternal();
				} else {
					// updateTimer starts the handler's handshake timing; enabling the checker then
					// lets it watch for the handler's timeout.
					mvHandShakeChecker.updateTimer();
					mvHandShakeChecker.enable();
				}
			} else {
				onConnectedInternal();
			}

			return true;
		}
	}

	@Override
	public void startConnection() {
		// Start the thread
		this.start();
	}

	protected AMsgDecoder<T_RecvMessage> getDecoder() {
		return mvDecoder;
	}

	protected T_RecvMessage decode(ByteBuffer pBuffer) throws MsgMessageCodecException {
		// read() always passes mvBuffer, which is what the decoder reads from.
		return this.getDecoder().decode(mvBuffer);
	}

	protected void postMessage(T_RecvMessage pMessage) {
		// The processor receives a null first argument for every TCP message.
		mvProcessor.postMessage(null, pMessage);
	}

	/**
	 * Called by run() only while connected; appends one socket read to mvBuffer, then decodes as
	 * many complete packets as the buffer holds.
	 */
	public void read() throws IOException, InterruptedException {
		try {
			int lvRead = mvSocketChannel.read(mvBuffer);
			// A read of -1 (peer closed) or 0 is turned into an exception so the catch below drops
			// the connection.
			if (lvRead <= 0) {
				if (lvRead == 0) {
					MdsLogger.warning("Channel connection drop (read error); Reason: Zero byte is read");
				}
				throw new Exception("Channel is disconnected");
			}

			// Convert the write mode to read mode
			mvBuffer.flip();

			while (mvAlive) {
				// If remaining is negative (eg. -1), that means we need more
				// data from the server. therefore break.
				int lvMessageLen = this.getDecoder().getPacketLength(mvBuffer);

				if (lvMessageLen < 0) {
					break;
				}

				// Check the required message length is not longer than the
				// buffer allocated
				if (lvMessageLen > mvBuffer.capacity()) {
					// The packet is longer than the whole buffer, so the unread bytes move into a
					// new direct buffer exactly as large as the packet before reading more. E.g.
					// capacity 2048, packet length 5000, 1500 bytes unread: a 5000-byte buffer
					// holding 1500 bytes, which flip and the compact below leave in write mode at
					// position 1500.
					MdsLogger.info("TCP buffer is not larger. Enlarge the buffer size from "
							+ mvBuffer.capacity() + " to " + lvMessageLen);

					byte[] lvTempBuf = new byte[mvBuffer.remaining()];
					mvBuffer.get(lvTempBuf);

					mvBuffer = ByteBuffer.allocateDirect(lvMessageLen);
					mvBuffer.put(lvTempBuf);
					mvBuffer.flip();
					break;
				}

				// If the available buffer is not fulfill the required
				// message length, then continue to read from the channel
				if (mvBuffer.remaining() < lvMessageLen) {
					break;
				}

				T_RecvMessage lvMessage = this.decode(mvBuffer);
				// A null decode is skipped without refreshing the heartbeat timer.
				if (lvMessage == null) {
					continue;
				}

				// Every decoded message, handshake or not, counts as a heartbeat.
				mvHeartbeatChecker.updateTimer();

				if (mvHandShakeHandler != null && !mvHandShakeHandler.isHandShakeDone()) {
					/*
					 * non-handshake message cannot be received before the
					 * connection has done.
					 */
					if (mvHandShakeHandler.isHandShakeMessage(lvMessage)) {
						// Only one handshake message is handled per read() call; compact keeps any
						// following bytes for the next call.
						ICnnClientHandShakeHandler.HandShakeResult lvHandShakeResult;
						lvHandShakeResult = mvHandShakeHandler.processHandShake(this, lvMessage,
								mvEchoHeartbeat);
						if (lvHandShakeResult == ICnnClientHandShakeHandler.HandShakeResult.Fail) {
							// Fail stops the client for good: terminate() clears mvAlive and
							// closes the socket, so run() exits after this call returns.
							this.terminate();
						}

						else if (lvHandShakeResult == ICnnClientHandShakeHandler.HandShakeResult.Timeout) {
							// A timeout goes to the catch below like a dropped connection, and
							// run() later reconnects.
							throw new IOException("Connection handshake timeout");
						}

						if (mvHandShakeHandler.isHandShakeDone()) {
							onConnectedInternal();
						}

						mvBuffer.compact();
						return;
					} else {
						// The message is discarded, and as with a handshake message the rest of
						// the buffer waits for the next read().
						MdsLogger.warning("Received unexpected message before handshake: "
								+ lvMessage);
						mvBuffer.compact();
						return;
					}
				}

				// The subclass hook runs before the message is posted to the processor.
				onMessageReceived(lvMessage);
				this.postMessage(lvMessage);
			}

			// Moves the unread bytes of a partial packet to the front so the next socket read
			// appends after them.
			mvBuffer.compact();
		} catch (SocketTimeoutException e) {
			// ignore
		} catch (Throwable t) {
			if (mvSocketChannel != null) {
				mvSocketChannel.close();
			}

			onConnectionDropped(t);

			sleep(mvRetrySleepTime);
		}

		// Checked after reads that the catch blocks above let through, so a stalled handshake also
		// ends the connection from this thread.
		if (mvHandShakeHandler != null
				&& (mvSocketChannel != null && mvSocketChannel.isOpen())) {
			if (mvHandShakeHandler.isTimeout()) {
				MdsLogger.warning("Client HandShake Timeout");
				if (mvSocketChannel != null) {
					mvSocketChannel.close();
				}

				onConnectionDropped(new Exception("Client HandShake timeout"));
			}
		}
	}

	/**
	 * Nulling the field makes isConnected() false and lets connect() open a new channel; close
	 * errors are only logged.
	 */
	private void closeSocket() {
		if (mvSocketChannel != null) {
			try {
				mvSocketChannel.close();
			} catch (IOException e) {
				MdsLogger.warning(e);
			}
			mvSocketChannel = null;
		}
	}

	/**
	 * Also called from read() when a handshake fails.
	 */
	public void terminate() throws IOException {
		mvAlive = false;
		mvHandShakeChecker.terminate();
		mvHeartbeatChecker.terminate();
		closeSocket();
	}

	/**
	 * Waits pSecond seconds in one-second steps and returns early once mvAlive is false; e.g. a
	 * retry interval of 5 ends at most about one second after terminate().
	 */
	private void sleep(int pSecond) throws InterruptedException {
		for (int i = 0; i < pSecond; i++) {
			if (!mvAlive) {
				return;
			}

			TimeUnit.SECONDS.sleep(1);
		}
	}

	/**
	 * Supervises a handshake in progress: timer start, expiry test and check condition all
	 * delegate to the handler, and on expiry it closes the channel so the blocked read fails and
	 * read() drops the connection.
	 */
	private class HandshakeChecker extends ACnnBackgroundTimer {

		public HandshakeChecker(int pTimeoutInMS) {
			super("ClientHandshakeChecker", pTimeoutInMS);
		}

		@Override
		public void updateTimer() {
			if (mvHandShakeHandler != null) {
				mvHandShakeHandler.startHandShake();
			}
		}

		@Override
		protected boolean isTimeout() {
			if (mvHandShakeHandler != null) {
				return mvHandShakeHandler.isTimeout();
			}

			return false;
		}

		@Override
		protected boolean performCheck() {
			// Perform check only if handshake is not done.
			if (mvHandShakeHandler != null) {
				return !mvHandShakeHandler.isHandShakeDone();
			}

			return false;
		}

		@Override
		protected void onTimeout() throws Throwable {
			if (mvSocketChannel != null) {
				mvSocketChannel.close();
			}
		}

	}

	/**
	 * Enabled only between onConnectedInternal and onConnectionDropped; on expiry it closes the
	 * channel just as the handshake checker does.
	 */
	private class HeartbeatChecker extends ACnnBackgroundTimer {

		public HeartbeatChecker(int pTimeoutInMS) {
			super("ClientHeartbeatChecker", pTimeoutInMS);
		}

		@Override
		public boolean performCheck() {
			return true;
		}

		@Override
		public void onTimeout() throws Throwable {
			if (mvSocketChannel != null) {
				mvSocketChannel.close();
			}
		}

	}

	/**
	 * Multicast channels do not apply to a TCP client, so both calls do nothing.
	 */
	@Override
	public void listenChannel(String pMulticastAddress, int pPort) {
	}

	@Override
	public void terminateChannel(String pMulticastAddress, int pPort) {
	}
}

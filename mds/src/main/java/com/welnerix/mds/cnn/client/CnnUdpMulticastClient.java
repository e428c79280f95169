/*
 * Receives multicast datagrams on a single thread. listenChannel opens, binds and joins a
 * non-blocking datagram channel per group and port, registers it with a shared selector, and
 * records it in a map keyed "address:port" with a heartbeat timer. run() selects with a one-second
 * timeout, refreshes the matching timer for each ready channel, decodes one message per datagram
 * and posts it to the processor. An expired timer closes its channel and reports
 * onConnectionDropped; the next pass of run() finds the closed channel in the map and calls
 * listenChannel again, so groups are rejoined until terminateChannel removes them. The TCP-style
 * methods of the client interface are empty or return fixed values.
 */
package com.welnerix.mds.cnn.client;

import com.welnerix.mds.converter.AMsgDecoder;
import com.welnerix.mds.processor.MdsAbstractProcessor;
import com.welnerix.mds.util.MdsLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.StandardProtocolFamily;
import java.net.StandardSocketOptions;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CnnUdpMulticastClient<T_RecvMessage, T_SendAttr, T_SendMessage> extends Thread
		implements CnnConnectionClient<T_SendAttr, T_SendMessage> {

	/**
	 * Used both as the multicast send interface and for group joins; null if the constructor could
	 * not resolve it.
	 */
	NetworkInterface mvInterface;
	private volatile boolean mvAlive = true;
	/**
	 * Size of the single receive buffer; receive() cuts off a datagram larger than the space left
	 * in it.
	 */
	private int mvBufferSize = 65536;
	private AMsgDecoder<T_RecvMessage> mvDecoder;
	private Selector mvSelector;
	/**
	 * Keyed by "multicastAddress:port", the same string attached to each selection key, so run()
	 * can find the timer of a ready key.
	 */
	private ConcurrentHashMap<String, ChannelInfo> mvChannelProcessMap;
	private MdsAbstractProcessor<?, T_RecvMessage> mvProcessor;
	/**
	 * Timeout in ms given to each ChannelInfo when first created; a ChannelInfo reused for a
	 * rejoin keeps its old value.
	 */
	private int mvHeartbeatTimeout = 8000;

	/**
	 * Constructor
	 * 
	 * @param pMulticastInterface
	 *            Address of the network interface used for multicast
	 * @param pDecoder
	 *            Inbound message decoder
	 * @param pBufferSize
	 *            Receive buffer size
	 * @param pProcessor
	 *            Message consumer of {@link MdsAbstractProcessor}
	 */
	public CnnUdpMulticastClient(String pMulticastInterface, AMsgDecoder<T_RecvMessage> pDecoder,
			int pBufferSize, MdsAbstractProcessor<?, T_RecvMessage> pProcessor) {
		this.mvDecoder = pDecoder;
		this.mvBufferSize = pBufferSize;
		this.mvChannelProcessMap = new ConcurrentHashMap<String, ChannelInfo>();
		this.mvProcessor = pProcessor;

		try {
			// Failures are only logged, leaving the selector or interface null for later calls.
			this.mvSelector = Selector.open();
			this.mvInterface = NetworkInterface.getByInetAddress(InetAddress.getByName(pMulticastInterface));
		} catch (Exception e) {
			MdsLogger.error("Fail to get the network interface card");
			MdsLogger.critical(e);
		}

	}

	/**
	 * Called when a channel times out. This method is used for sub-class
	 * override
	 */
	protected void onConnectionDropped(Throwable e) {
	}

	public void setHeartbeatTimeout(int pTimeoutInMS) {
		mvHeartbeatTimeout = pTimeoutInMS;
	}

	public void listenChannel(String pMulticastAddress, int pPort) {
		try {
			DatagramChannel lvDatagramChannel = DatagramChannel.open(StandardProtocolFamily.INET);

			// Set before bind so several channels, one per group, can share the same port.
			lvDatagramChannel.setOption(StandardSocketOptions.SO_REUSEADDR, true);
			lvDatagramChannel.bind(new InetSocketAddress(pPort));
			lvDatagramChannel.setOption(StandardSocketOptions.IP_MULTICAST_IF, this.mvInterface);
			// Non-blocking mode is required before registering with the selector.
			lvDatagramChannel.configureBlocking(false);

			InetAddress group = InetAddress.getByName(pMulticastAddress);
			lvDatagramChannel.join(group, mvInterface);

			String lvChannelName = pMulticastAddress + ":" + pPort;
			ChannelInfo lvChannelInfo = this.mvChannelProcessMap.get(lvChannelName);

			// An open entry means the group is already being listened to; a closed one, left
			// behind by a timeout, is reused with the new channel.
			if (lvChannelInfo != null) {
				if (lvChannelInfo.getSelectionKey().channel().isOpen()) {
					MdsLogger.warning("The Channel with MulticastAddress " + pMulticastAddress
							+ " and Port " + pPort + " has been listening");
					return;
				}
			} else {
				// New timer per group; on timeout it stops itself, cancels the key and closes the
				// channel, which run() later detects and reopens.
				lvChannelInfo = new ChannelInfo(pMulticastAddress, pPort, null,
						this.mvHeartbeatTimeout) {
					protected void onTimeout() throws Throwable {
						super.disable();
						this.cancelChannel();
						CnnUdpMulticastClient.this.onConnectionDropped(new Exception(
								"Channel " + this.mvMulticastAddress + ":" + this.mvPort
										+ " is timeout"));
					}
				};

			}
			// Wakes run() out of select so the registration below is not held up while the
			// selector is blocked.
			mvSelector.wakeup();

			// The channel name is attached so run() can map a ready key back to its ChannelInfo.
			SelectionKey lvSelectionKey = lvDatagramChannel.register(this.mvSelector,
					SelectionKey.OP_READ, lvChannelName);

			lvChannelInfo.setSelectionKey(lvSelectionKey);

			this.mvChannelProcessMap.put(lvChannelName, lvChannelInfo);

			// Restarts the heartbeat window from now, also for a reused timer.
			lvChannelInfo.updateTimer();
			lvChannelInfo.enable();

			MdsLogger.info("Listening Channel with MulticastAddress " + pMulticastAddress
					+ " and Port " + pPort);
		} catch (IllegalArgumentException | UnknownHostException e) {
			MdsLogger.error("Invalid MulticastAddress");
			MdsLogger.critical(e);
		} catch (IOException e) {
			MdsLogger.error(e);
		}

	}

	/**
	 * Removes the entry first so run() does not reopen it, then closes the channel and stops the
	 * timer thread; unknown names are ignored.
	 */
	public void terminateChannel(String pMulticastAddress, int pPort) {

		String lvChannelName = pMulticastAddress + ":" + pPort;
		ChannelInfo lvChannelInfo = this.mvChannelProcessMap.get(lvChannelName);

		if (lvChannelInfo == null) {
			return;
		}
		try {
			this.mvChannelProcessMap.remove(lvChannelName);
			lvChannelInfo.cancelChannel();
			lvChannelInfo.terminate();
		} catch (Throwable e) {
			MdsLogger.error("Fail to close the disconnect channnel : " + lvChannelName);
			MdsLogger.critical(e);
		}

	}

	public void startConnection() {
		// Start the thread
		this.start();
	}

	public void run() {
		// One heap buffer serves all channels, since all reads happen on this thread.
		ByteBuffer lvBuffer = ByteBuffer.allocate(mvBufferSize);
		lvBuffer.clear();

		while (mvAlive) {
			try {
				// Channels closed by a heartbeat timeout are reopened here on each pass.
				for (Map.Entry<String, ChannelInfo> lvEntry : mvChannelProcessMap.entrySet()) {
					ChannelInfo lvChannelInfo = lvEntry.getValue();

					if (!lvChannelInfo.isChannelOpen()) {
						this.listenChannel(lvChannelInfo.getMulticastAddress(),
								lvChannelInfo.getPort());
					}
				}

				// Waits at most one second so the reopen pass above runs regularly even without
				// traffic.
				int noOfKey = mvSelector.select(1000);
				if (noOfKey != 0) {

					Set<SelectionKey> keys = mvSelector.selectedKeys();
					Iterator<SelectionKey> i = keys.iterator();

					while (i.hasNext()) {
						final SelectionKey key = i.next();
						// The key must leave the selected set, or it would be processed again
						// after the next select.
						i.remove();

						String lvChannelName = key.attachment().toString();
						// The heartbeat is refreshed as soon as the channel is ready, before
						// decoding.
						mvChannelProcessMap.get(lvChannelName).updateTimer();

						DatagramChannel lvChannel = (DatagramChannel) key.channel();

						if (key.isReadable()) {
							// Reads one datagram, from which only one message is decoded.
							lvChannel.receive(lvBuffer);

							// Convert the write mode to read mode
							lvBuffer.flip();

							// parse the data to protocol message

							T_RecvMessage lvMessage = this.mvDecoder.decode(lvBuffer);
							if (lvMessage == null) {
								lvBuffer.clear(); // a datagram without a whole packet is dropped
								continue;
							}

							mvProcessor.postMessage(null, lvMessage);

							// Keeps any bytes the decoder left unread at the front; the next
							// datagram is appended after them.
							lvBuffer.compact();
						}
					}
				}
			} catch (Exception e) {
				// Errors are logged and the loop continues with the next pass.
				MdsLogger.error("Multicast channel server error. Multicast channel server is stopped");
				MdsLogger.critical(e);
			}
		}

	}

	@Override
	public void terminate() throws IOException {
	}

	@Override
	public boolean isConnected() {
		return false;
	}

	@Override
	public void read() throws IOException, InterruptedException {
	}

	@Override
	public boolean send(T_SendAttr pAttr, T_SendMessage pMessage) {
		return false;
	}

	@Override
	public void setRetryInterval(int pInterval) {
	}

	@Override
	public String getAddress() {
		return null;
	}

	@Override
	public int getPort() {
		return -1;
	}

	@Override
	public String getLocalAddress() {
		return null;
	}

	@Override
	public Integer getLocalPort() {
		return null;
	}

	@Override
	public void setEchoHeartbeat(boolean pEchoHeartbeat) {
	}

	/**
	 * Per-group heartbeat timer that also holds the channel's selection key. Its timer thread
	 * starts in the constructor, and the key may be null until setSelectionKey, while
	 * cancelChannel and isChannelOpen need it set.
	 */
	public static abstract class ChannelInfo extends ACnnBackgroundTimer {

		String mvMulticastAddress;
		int mvPort;
		SelectionKey mvSelectionKey;

		public ChannelInfo(String pMulticastAddress, int pPort, SelectionKey pSelectionKey,
				int pHeartbeatTimeout) {
			super("ChannelHeartbeatChecker " + pMulticastAddress + ":" + pPort, pHeartbeatTimeout);

			this.mvMulticastAddress = pMulticastAddress;
			this.mvPort = pPort;
			this.mvSelectionKey = pSelectionKey;

			this.start();
		}

		protected void cancelChannel() {
			try {
				mvSelectionKey.cancel();
				mvSelectionKey.channel().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void setSelectionKey(SelectionKey pSelectionKey) {
			this.mvSelectionKey = pSelectionKey;
		}

		public String getMulticastAddress() {
			return mvMulticastAddress;
		}

		public int getPort() {
			return mvPort;
		}

		public SelectionKey getSelectionKey() {
			return this.mvSelectionKey;
		}

		public boolean isChannelOpen() {
			return this.mvSelectionKey.channel().isOpen();
		}

		@Override
		public boolean performCheck() {
			return true;
		}

	}

}

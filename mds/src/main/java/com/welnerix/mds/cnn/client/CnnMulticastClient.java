package com.welnerix.mds.cnn.client;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.converter.AMsgDecoder;
import com.welnerix.mds.processor.MdsAbstractProcessor;
import com.welnerix.mds.processor.MsgMessageEvent;
import com.welnerix.mds.util.MdsLogger;
import com.welnerix.mds.util.MdsPerformanceCounter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.StandardProtocolFamily;
import java.net.StandardSocketOptions;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.MembershipKey;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class used to support client receiving multicast streams
 * @param <T_Attr>
 * @param <T_Message>
 */
public abstract class CnnMulticastClient<T_Attr, T_Message> extends Thread {
	/**
	 * Volatile so a terminate() call from another thread is seen by run(), at the latest when
	 * select returns after its 1000 ms timeout.
	 */
	private volatile boolean mvAlive = true; // Flag to check if this client is
												// still running
	private AMsgDecoder<T_Message> mvDecoder = null; // Used to decode message
	private Selector mvSelector; // Selector to listen multiple channels
	/**
	 * Set from the system property BindMulticastAddress, default "Y". With Y a channel binds to
	 * the group address and port; otherwise it binds to the wildcard address with the port only.
	 */
	boolean mvBindMulticastAddress = false;
	// Buffer used to receive stream in multicast
	private int mvNetworkBufferSize = 1024 * 1024;
	// Map to keep track the available channels. The key is the channel
	// unique id. The value is a Connection object
	protected Map<Object, Connection<T_Attr, T_Message>> mvConnectionMap = new HashMap<Object, Connection<T_Attr, T_Message>>(
			100);
	// Map to keep track the available channels. The key is the Channel. The
	// value is a Connection object
	protected Map<DatagramChannel, Connection<T_Attr, T_Message>> mvConnectionReverseMap = new HashMap<DatagramChannel, Connection<T_Attr, T_Message>>(
			100);
	protected MdsPerformanceCounter mvPerfCount;

	/**
	 * The constructor used to create a new CnnMulticastClient
	 * @param pThreadName
	 * @param pDecoder
	 * @param pNetworkBufferSize
	 * @throws IOException
	 */
	public CnnMulticastClient(String pThreadName,
			AMsgDecoder<T_Message> pDecoder, int pNetworkBufferSize)
			throws IOException {
		setName("CnnMulticastClient-" + pThreadName);
		// Opne a selector
		mvSelector = Selector.open();
		mvDecoder = pDecoder;
		mvBindMulticastAddress = System.getProperty("BindMulticastAddress", "Y")
				.equalsIgnoreCase("Y");
		mvNetworkBufferSize = pNetworkBufferSize;
		mvPerfCount = new MdsPerformanceCounter(
				"REALTIME-10".equals(pThreadName));
	}

	/**
	 * Add an channel to listen to
	 * @param pId unique id of the channel
	 * @param pReference The reference of the channel
	 * @param pAttr The attribute used when delivering the inbound message
	 * @param pNetworkInterface The network interface of this channel
	 * @param pIp The IP of this channel
	 * @param pPort The port number of this channel
	 * @param pChunkBufferSize The byte buffer used to receive inbound message
	 * @param pProcessor The message processor where to post the inbound message
	 * @throws IOException
	 */
	public void addChannel(Object pId, String pReference, T_Attr pAttr,
			String pNetworkInterface, String pIp, int pPort,
			int pChunkBufferSize,
			MdsAbstractProcessor<T_Attr, T_Message> pProcessor)
			throws IOException {
		// The channel is opened and bound here, but it joins no group until listenChannel() is
		// called for its id. The chunk buffer is allocated once per connection and reused for
		// every datagram.
		Connection<T_Attr, T_Message> lvConnection = new Connection<T_Attr, T_Message>(
				pId);
		lvConnection.setReference(pReference);
		lvConnection.setNetworkInterface(pNetworkInterface);
		lvConnection.setIP(pIp);
		lvConnection.setPort(pPort);
		if (mvBindMulticastAddress == true) {
			lvConnection.setSocketAddress(new InetSocketAddress(pIp, pPort));
		} else {
			lvConnection.setSocketAddress(new InetSocketAddress(pPort));
		}
		// The chunk buffer must hold the largest packet plus any partial data kept from the
		// previous datagram.
		lvConnection.setBuffer(ByteBuffer.allocateDirect(pChunkBufferSize));
		lvConnection.setEventContainer(new MsgMessageEvent<T_Attr, T_Message>());
		lvConnection.getEventContainer().setAttr(pAttr);
		lvConnection.setProcessor(pProcessor);
		addChannel(lvConnection, null);
	}

	/**
	 * Make all channel to join the multicast address, so we would be able to receive data from those channels 
	 */
	public void listenAllChannels() {
		for (Object lvID : mvConnectionMap.keySet()) {
			listenChannel(lvID);
		}
	}

	/**
	 * This should be use to make all channel to leave the multicast address, so we would not be able to receive data from those channels
	 */
	public void unlistenAllChannels() {
		for (Object lvID : mvConnectionMap.keySet()) {
			unlistenChannel(lvID);
		}
	}

	/**
	 * Make a channel identified by the ID to join the multicast address, so we would be able to receive data from this channel
	 * @param pID The ID of the channel
	 * @return true if success
	 */
	public boolean listenChannel(Object pID) {
		String lvLogMsg = "Listening Channel " + pID;
		Connection<T_Attr, T_Message> lvConnection = mvConnectionMap.get(pID);
		if (lvConnection != null) {
			lvLogMsg += " - " + lvConnection.getIP() + ":"
					+ lvConnection.getPort();
		}
		MdsLogger.info(lvLogMsg);
		return setMembership(pID, true);
	}

	/**
	 * Make a channel identified by the ID to leave the multicast address, so we would not be able to receive data from this channel
	 * @param pID The ID of the channel
	 * @return true if success
	 */
	public boolean unlistenChannel(Object pID) {
		MdsLogger.info("Unlistening Channel " + pID);
		return setMembership(pID, false);
	}

	/**
	 * Any existing membership is dropped first, so joining a joined channel leaves and rejoins the
	 * group. Returns false only for an unknown id or when every join attempt fails; leaving always
	 * returns true.
	 */
	private boolean setMembership(Object pID, boolean pJoin) {
		Connection<T_Attr, T_Message> lvConnection = mvConnectionMap.get(pID);
		if (lvConnection == null) {
			MdsLogger.error("Fail to get the channel " + pID + ". Channel "
					+ "cannot be " + (pJoin ? "join" : "drop"));
			return false;
		}
		if (lvConnection.getMembershipKey() != null) {
			lvConnection.getMembershipKey().drop();
			lvConnection.setMembershipKey(null);
		}
		if (pJoin == true) {
			int lvRetryCount = 0;
			String lvErrorMsg = "Fail to get join the multicast the channel "
					+ pID;
			// Three attempts back to back, with no pause; the third failure returns false.
			while (lvRetryCount < 3) {
				try {
					NetworkInterface networkInterface = NetworkInterface
							.getByInetAddress(InetAddress
									.getByName(lvConnection
											.getNetworkInterface()));
					lvConnection.setMembershipKey(lvConnection
							.getDatagramChannel().join(
									InetAddress.getByName(lvConnection.getIP()),
									networkInterface));
					return true;
				} catch (IOException e) {
					if (lvRetryCount < 2) {
						MdsLogger.warning(lvErrorMsg + ". Retry...");
						lvRetryCount++;
					} else {
						MdsLogger.error(lvErrorMsg);
						return false;
					}
				}
			}
		}
		return true;
	}

	private void addChannel(Connection<T_Attr, T_Message> pConnection,
			DatagramChannel pOldChannel) throws IOException {
		// The map entry is put first and the same Connection is reused on reopen, so its id,
		// address, buffer and processor survive a rebuild.
		mvConnectionMap.put(pConnection.getID(), pConnection);
		DatagramChannel lvNewChannel = DatagramChannel
				.open(StandardProtocolFamily.INET);
		// SO_REUSEADDR lets several channels bind the same port, as several groups on one port
		// need when binding by port only.
		lvNewChannel.setOption(StandardSocketOptions.SO_REUSEADDR, true);
		lvNewChannel.setOption(StandardSocketOptions.SO_RCVBUF,
				mvNetworkBufferSize);
		// A channel must be non-blocking before it can be registered with the selector.
		lvNewChannel.configureBlocking(false);
		// The reverse map gets the new channel before it is registered, so run() can find its
		// connection. The old channel, if any, is removed.
		updateConnectionMap(pConnection, pOldChannel, lvNewChannel);

		lvNewChannel.bind(pConnection.getSocketAddress());
		lvNewChannel.register(mvSelector, SelectionKey.OP_READ);
		MdsLogger.info("Add channel " + pConnection.getID() + ": IP="
				+ pConnection.getIP() + ":" + pConnection.getPort() + ", "
				+ "ERCVBUF=" + lvNewChannel.getOption(StandardSocketOptions.SO_RCVBUF));
	}

	private void updateConnectionMap(Connection<T_Attr, T_Message> pConnection,
			DatagramChannel pOldChannel, DatagramChannel pNewChannel) {

		pConnection.setDatagramChannel(pNewChannel);
		// Add the newly created dc to connection map
		mvConnectionReverseMap.put(pNewChannel, pConnection);
		if (pOldChannel != null
				&& mvConnectionReverseMap.containsKey(pOldChannel)) {
			// Remove the old dc from the connection map
			mvConnectionReverseMap.remove(pOldChannel);
		}
	}

	/**
	 * Stop this multicast client
	 */
	public void terminate() {
		// Only the first call acts. Closing each channel cancels its selector keys, and run()
		// leaves its loop once select returns and sees mvAlive false. Both maps are then empty, so
		// later listen calls find no channel.
		if (mvAlive) {
			mvAlive = false;
			for (DatagramChannel lvChannel : mvConnectionReverseMap.keySet()) {
				try {
					lvChannel.close();
				} catch (IOException e) {
					MdsLogger
							.error("Fail to close the multicast channnel : "
									+ lvChannel);
					MdsLogger.critical(e);
				}
			}
			mvConnectionMap.clear();
			mvConnectionReverseMap.clear();
		}
	}

	private int mvCallbackCount = 0;

	/**
	 * @see Thread#run()
	 */
	public void run() {
		while (mvAlive) {
			try {
				// Wait for an event on one of the registered channel
				int lvKeyCount = mvSelector.select(1000); // timeout not delay
															// to check alive
															// variable
				mvCallbackCount++;
				mvPerfCount.markStart();

				// Every select wakeup counts, timeouts included. Every 100 of them the counter is
				// logged, if allowed, and reset.
				if (mvCallbackCount == 100) {
					if (mvPerfCount.isAllowLog()) {
						MdsLogger.info("Channel 10 Selector: " + mvPerfCount);
					}
					mvPerfCount.reset();
					mvCallbackCount = 0;
				}

				// If the lvKeyCount is zero then no channel is ready within
				// the timeout
				if (lvKeyCount == 0) {
					mvPerfCount.markCheckPoint("None");
					continue;
				}
				// Iterate through the Keys until an channel is
				// found
				Set<SelectionKey> keys = mvSelector.selectedKeys();// get the
																	// selected
																	// keys
				Iterator<SelectionKey> i = keys.iterator(); // iterator through
															// the keys

				while (i.hasNext()) {
					SelectionKey key = i.next();
					// The selector never removes handled keys from its selected set. Without this
					// remove, a key would come back on the next pass.
					i.remove();
					DatagramChannel lvChannel = (DatagramChannel) key.channel();

					// A channel closed by terminate() can still come out of the selected set.
					if (!lvChannel.isOpen()) {
						continue;
					}

					Connection<T_Attr, T_Message> lvConnection = mvConnectionReverseMap
							.get(lvChannel);
					try {
						if (key.isReadable()) {
							// If this is a read key then we read all the
							// pending data and notify the object
							// that there is data for it to process
							ByteBuffer lvBuffer = lvConnection.getBuffer();
							// receive() appends one datagram after any partial data kept by
							// compact(). If the free space is smaller than the datagram, the rest
							// of the datagram is silently discarded.
							lvChannel.receive(lvBuffer);
							// reset the buffer for re-reading
							lvBuffer.flip();
							int lvMessageLen = 0;
							while (true) {
								// Loops over every complete packet in the buffer. The decoder
								// returning null ends the loop and leaves the partial packet to
								// compact().
								lvMessageLen = mvDecoder
										.getPacketLength(lvBuffer);

								// A packet longer than the whole buffer can never fit, so
								// everything buffered is dropped instead of waiting for more data.
								if (lvMessageLen > lvBuffer.capacity()) {
									MdsLogger
											.error("Channel "
													+ lvChannel
													+ " buffer Size is not large enough. Message is missed: "
													+ UtlMsgByteBuffer
															.getHexString(
																	lvBuffer,
																	0, 64));
									// Discard the buffered data so the
									// buffer is empty after compact
									lvBuffer.position(lvBuffer.limit());
									break;
								} else {
									T_Message lvMessage = mvDecoder
											.decode(lvBuffer);
									if (lvMessage != null) {
										deliver(lvConnection, lvMessage);
									} else {
										break;
									}
								}
							}
							// Keep the remaining partial data at the start
							// of the buffer
							lvBuffer.compact();
						}
					} catch (Exception e) {
						MdsLogger
								.error("Error on Multicast channel "
										+ lvConnection.getID()
										+ ". Socket will close. Socket will be re-etabhlish later.");
						MdsLogger.critical(e);
						// Any error on a channel rebuilds it. The key is cancelled, a new channel
						// is opened and bound for the same Connection, and the old channel leaves
						// the reverse map.
						lvChannel.close();
						key.cancel();

						MdsLogger.info("Re-etabhlish the channel "
								+ lvConnection.getID());
						try {
							addChannel(lvConnection, lvChannel);
							// Only a connection that was joined before rejoins; setMembership()
							// drops its old membership key first.
							if (lvConnection.getMembershipKey() != null) {
								setMembership(lvConnection.getID(), true);
							}
						} catch (Exception e2) {
							MdsLogger
									.error("Error on rejoin Multicast channel "
											+ lvConnection.getID()
											+ ". Socket will drop.");
							MdsLogger.critical(e2);
						}
					}
				} // end while loop
				mvPerfCount.markCheckPoint("End");
			} catch (Exception e) {
				// Print out the stacktrace and go back to waiting
				MdsLogger
						.error("Multicast channel server error. Multicast channel server is stopped");
				MdsLogger.critical(e);
			}
		}
	}

	/**
	 * Deliver the inbound message 
	 * @param pConnection The connection for which this message is received
	 * @param pMessage The received message
	 */
	protected void deliver(Connection<T_Attr, T_Message> pConnection,
			T_Message pMessage) {
		// One event container per connection is reused, so its message is overwritten on every
		// delivery. postMessage() is called on this receiving thread.
		pConnection.getEventContainer().setMessage(pMessage);
		pConnection.getProcessor().postMessage(
				pConnection.getEventContainer().getAttr(),
				pConnection.getEventContainer().getMessage());
	}
	
	/**
	 * Implement this method to return the header information of the message, this is used for logging or debugging purpose
	 * @param pMessage The message
	 * @return The header information
	 */
	protected abstract String getHeaderInformation(T_Message pMessage);

	/**
	 * Per-channel state. On a rebuild only the DatagramChannel and membership key change; id,
	 * address, buffer, event container and processor stay.
	 */
	protected static class Connection<T_Attr, T_Message> {
		private Object mvUniqueID;
		private String mvReferenece;
		private DatagramChannel mvDatagramChannel;
		private MembershipKey mvMembershipKey;
		private String mvNetworkInterface;
		private String mvIP;
		private int mvPort;
		private SocketAddress mvSocketAddress;
		private ByteBuffer mvBuffer;
		private MsgMessageEvent<T_Attr, T_Message> mvEventContainer;
		private MdsAbstractProcessor<T_Attr, T_Message> mvProcessor;

		public Connection(Object pID) {
			mvUniqueID = pID;
		}

		public Object getID() {
			return mvUniqueID;
		}

		public String getReference() {
			return mvReferenece;
		}

		public DatagramChannel getDatagramChannel() {
			return mvDatagramChannel;
		}

		public MembershipKey getMembershipKey() {
			return mvMembershipKey;
		}

		public String getNetworkInterface() {
			return mvNetworkInterface;
		}

		public String getIP() {
			return mvIP;
		}

		public int getPort() {
			return mvPort;
		}

		public SocketAddress getSocketAddress() {
			return mvSocketAddress;
		}

		public ByteBuffer getBuffer() {
			return mvBuffer;
		}

		public MsgMessageEvent<T_Attr, T_Message> getEventContainer() {
			return mvEventContainer;
		}

		public MdsAbstractProcessor<T_Attr, T_Message> getProcessor() {
			return mvProcessor;
		}

		public void setReference(String pReference) {
			mvReferenece = pReference;
		}

		public void setDatagramChannel(DatagramChannel pDatagramChannel) {
			mvDatagramChannel = pDatagramChannel;
		}

		public void setMembershipKey(MembershipKey pMembershipKey) {
			mvMembershipKey = pMembershipKey;
		}

		public void setNetworkInterface(String pNetworkInterface) {
			mvNetworkInterface = pNetworkInterface;
		}

		public void setIP(String pIP) {
			mvIP = pIP;
		}

		public void setPort(int pPort) {
			mvPort = pPort;
		}

		public void setSocketAddress(SocketAddress pSocketAddress) {
			mvSocketAddress = pSocketAddress;
		}

		public void setBuffer(ByteBuffer pBuffer) {
			mvBuffer = pBuffer;
		}

		public void setEventContainer(
				MsgMessageEvent<T_Attr, T_Message> pEventContainer) {
			mvEventContainer = pEventContainer;
		}

		public void setProcessor(
				MdsAbstractProcessor<T_Attr, T_Message> pProcessor) {
			mvProcessor = pProcessor;
		}
	}
}

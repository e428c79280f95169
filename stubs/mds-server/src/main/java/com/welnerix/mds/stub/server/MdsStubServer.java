// Stands in for the MDS server, which can't be had: a small working MDS server on 127.0.0.1 for the sample programs and tests.
package com.welnerix.mds.stub.server;

import com.welnerix.mds.filter.MdsMarketDataDefaultFilter;
import com.welnerix.mds.msg.MsgCatagory;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgObjectClassManager;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.element.MsgElementStatus;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.general.MsgRequest;
import com.welnerix.mds.msg.type.general.MsgResponse;
import com.welnerix.mds.msg.type.general.MsgSubscription;
import com.welnerix.mds.msg.type.general.MsgSubscription.DataType;
import com.welnerix.mds.msg.type.general.MsgSubscription.SubscriptionType;
import com.welnerix.mds.msg.util.MdsImageTypeGenerator;
import com.welnerix.mds.watchlist.MdsWatchlist;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves the images and replayed updates of its data file to MDS clients over TCP:
 * <pre>
 * java -cp "stubs/mds-server/target/classes:stubs/mds-server/target/lib/*" com.welnerix.mds.stub.server.MdsStubServer \
 *      &lt;port&gt; &lt;data file&gt; [-heartbeat=&lt;ms&gt;] [-multicast=&lt;group&gt;:&lt;port&gt;[,&lt;port&gt;...] [-interface=127.0.0.1]]
 * </pre>
 * With -multicast it also sends every image (at start, then every {@link #svMulticastImageInterval} ms), the replayed
 * updates and heartbeats to the multicast group on those ports, out of the loopback interface of -interface.
 * Subscriptions are kept in the watchlist (client id = connection id). All changes of images, watchlist and what is
 * queued for the clients happen under the server's lock, so a subscriber gets the image before the updates after it.
 */
public class MdsStubServer {
	public static final int svDefaultHeartbeatInterval = 5000;
	public static final int svMulticastImageInterval = 10000;

	private final MdsStubMarketData mvMarketData;
	private final int mvHeartbeatInterval;
	private final MdsWatchlist mvWatchlist = new MdsWatchlist();
	private final Map<String, MdsStubConnection> mvConnections = new ConcurrentHashMap<>();
	private final MdsStubRequestHandler mvRequestHandler = new MdsStubRequestHandler(this);
	private final AtomicInteger mvConnectionCount = new AtomicInteger();
	private final ScheduledExecutorService mvTimer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread lvThread = new Thread(r, "MdsStub-timer");
		lvThread.setDaemon(true);
		return lvThread;
	});
	private ServerSocketChannel mvServerChannel;
	private Thread mvAcceptThread;
	private MdsStubMulticastPublisher mvMulticast;

	public MdsStubServer(MdsStubMarketData pMarketData, int pHeartbeatInterval) {
		mvMarketData = pMarketData;
		mvHeartbeatInterval = pHeartbeatInterval;
	}

	public static void main(String[] pArgs) throws Exception {
		int lvHeartbeatInterval = svDefaultHeartbeatInterval;
		String lvMulticast = null;
		String lvInterface = "127.0.0.1";
		boolean lvValid = pArgs.length >= 2;
		for (int i = 2; i < pArgs.length; i++) {
			if (pArgs[i].startsWith("-heartbeat=")) {
				lvHeartbeatInterval = Integer.parseInt(pArgs[i].substring("-heartbeat=".length()));
			} else if (pArgs[i].startsWith("-multicast=")) {
				lvMulticast = pArgs[i].substring("-multicast=".length());
			} else if (pArgs[i].startsWith("-interface=")) {
				lvInterface = pArgs[i].substring("-interface=".length());
			} else {
				lvValid = false;
			}
		}
		if (!lvValid) {
			System.out.println("Usage: MdsStubServer <port> <data file> [-heartbeat=<ms>]   (default " + svDefaultHeartbeatInterval + " ms)"
					+ " [-multicast=<group>:<port>[,<port>...] [-interface=<loopback address>]]   (default 127.0.0.1)");
			return;
		}
		MdsStubServer lvServer = new MdsStubServer(new MdsStubMarketData(Path.of(pArgs[1])), lvHeartbeatInterval);
		if (lvMulticast != null) {
			lvServer.setMulticast(MdsStubMulticastPublisher.of(lvMulticast, lvInterface));
		}
		lvServer.start(Integer.parseInt(pArgs[0]));
		lvServer.mvAcceptThread.join();
	}

	/** @return the port listened on (a free one for port 0) */
	public synchronized int start(int pPort) throws Exception {
		MsgObjectClassManager.init();
		mvServerChannel = ServerSocketChannel.open();
		mvServerChannel.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), pPort));
		int lvPort = ((InetSocketAddress) mvServerChannel.getLocalAddress()).getPort();

		mvAcceptThread = new Thread(this::accept, "MdsStub-accept");
		mvAcceptThread.start();
		mvTimer.scheduleAtFixedRate(() -> mvConnections.values().forEach(c -> c.heartbeat(mvHeartbeatInterval)),
				mvHeartbeatInterval, mvHeartbeatInterval, TimeUnit.MILLISECONDS);
		scheduleUpdate(0);
		if (mvMulticast != null) {
			mvTimer.scheduleAtFixedRate(this::multicastImages, 0, svMulticastImageInterval, TimeUnit.MILLISECONDS);
			mvTimer.scheduleAtFixedRate(mvMulticast::heartbeat, mvHeartbeatInterval, mvHeartbeatInterval, TimeUnit.MILLISECONDS);
		}

		log("MDS stand-in listening on 127.0.0.1:" + lvPort + " (" + mvMarketData.getImageCount() + " images, "
				+ mvMarketData.getUpdates().size() + " updates replayed, heartbeat every " + mvHeartbeatInterval + " ms)");
		if (mvMulticast != null) {
			log("multicast to " + mvMulticast + ": images every " + svMulticastImageInterval + " ms, updates, heartbeats");
		}
		return lvPort;
	}

	/** Also publishes on multicast; call before start. */
	public void setMulticast(MdsStubMulticastPublisher pMulticast) {
		mvMulticast = pMulticast;
	}

	public void stop() throws IOException {
		mvTimer.shutdownNow();
		if (mvMulticast != null) {
			mvMulticast.close();
		}
		mvServerChannel.close();
		new ArrayList<>(mvConnections.values()).forEach(MdsStubConnection::close);
	}

	public MdsWatchlist getWatchlist() {
		return mvWatchlist;
	}

	MdsStubMarketData getMarketData() {
		return mvMarketData;
	}

	private void accept() {
		try {
			while (true) {
				SocketChannel lvChannel = mvServerChannel.accept();
				MdsStubConnection lvConnection = new MdsStubConnection("C" + mvConnectionCount.incrementAndGet(), lvChannel, this);
				mvConnections.put(lvConnection.getId(), lvConnection);
				log(lvConnection.getId() + " connected from " + lvChannel.getRemoteAddress());
				lvConnection.start();
			}
		} catch (IOException e) {
			if (mvServerChannel.isOpen()) {
				log("accept failed: " + e);
			}
		}
	}

	/** Replays the update rows in a loop, each its delay after the one before. */
	private void scheduleUpdate(int pIndex) {
		List<MdsStubMarketData.Update> lvUpdates = mvMarketData.getUpdates();
		if (lvUpdates.isEmpty()) {
			return;
		}
		MdsStubMarketData.Update lvUpdate = lvUpdates.get(pIndex);
		mvTimer.schedule(() -> {
			try {
				publish(MdsStubMarketData.build(lvUpdate.spec()));
			} catch (Exception e) {
				log("update " + lvUpdate.spec() + " failed: " + e);
			}
			scheduleUpdate((pIndex + 1) % lvUpdates.size());
		}, lvUpdate.delay(), TimeUnit.MILLISECONDS);
	}

	/** Makes the update the image of its key and sends it to the clients subscribed to its type, exchange and key. */
	private synchronized void publish(MsgBaseMessage pMessage) {
		mvMarketData.apply(pMessage);
		mvRequestHandler.published(pMessage);
		Set<String> lvClients = new TreeSet<>();
		for (MsgMessageType lvType : pMessage.getType().getList()) {
			MdsWatchlist.KeyStore lvStore = mvWatchlist.getWatchlist().get(new MsgCatagory(lvType, pMessage.getExchangeID()));
			for (String lvKey : lvStore == null ? List.<String>of() : List.of(pMessage.getKey()[0], MsgSubscription.ALL_KEY)) {
				lvClients.addAll(lvStore.getKeyMap().getOrDefault(lvKey, Set.of()));
			}
		}
		for (String lvClient : lvClients) {
			MdsStubConnection lvConnection = mvConnections.get(lvClient);
			if (lvConnection != null) {
				lvConnection.send(pMessage, MdsImageTypeGenerator.updateBroadcast());
			}
		}
		if (mvMulticast != null) {
			mvMulticast.send(pMessage);
		}
	}

	/** Multicasts the current image of every key, each message once. */
	private synchronized void multicastImages() {
		mvMarketData.getImages().forEach(mvMulticast::send);
	}

	void received(MdsStubConnection pConnection, MsgBaseMessage pMessage) {
		if (pMessage instanceof MsgSubscription lvSubscription) {
			subscription(pConnection, lvSubscription);
		} else if (pMessage instanceof MsgRequest lvRequest) {
			mvRequestHandler.handle(pConnection, lvRequest);
		} else {
			log(pConnection.getId() + " sent " + pMessage + "; ignored");
		}
	}

	/** Keeps the client's subscription in the watchlist and in its own interest, which disconnected() removes. */
	synchronized void watch(MdsStubConnection pConnection, MsgCatagory pCatagory, String pKey) {
		mvWatchlist.add(pCatagory, pKey, pConnection.getId());
		pConnection.getInterest().computeIfAbsent(pCatagory, c -> new MdsMarketDataDefaultFilter()).addKey(pKey);
	}

	synchronized void unwatch(MdsStubConnection pConnection, MsgCatagory pCatagory, String pKey) {
		mvWatchlist.remove(pCatagory, pKey, pConnection.getId());
		if (pConnection.getInterest().containsKey(pCatagory)) {
			pConnection.getInterest().get(pCatagory).removeKey(pKey);
		}
	}

	synchronized void disconnected(MdsStubConnection pConnection) {
		mvWatchlist.remove(pConnection.getId(), pConnection.getInterest());
		if (mvConnections.remove(pConnection.getId()) != null) {
			log(pConnection.getId() + " disconnected");
		}
	}

	/**
	 * SUBSCRIBE UPDATE: the image as broadcast snapshots, then the updates until UNSUBSCRIBE. SUBSCRIBE SNAPSHOT: the
	 * image as dedicated messages with the request id, the last one flagged last. A symbol without an image gets a
	 * failure MsgResponse with the request id: dedicated for a snapshot request, whose id the client waits for; a
	 * broadcast snapshot under MDS_RESPONSE for a subscription, as the client only delivers dedicated messages of the
	 * request ids it waits for and keeps none for subscriptions.
	 */
	private synchronized void subscription(MdsStubConnection pConnection, MsgSubscription pRequest) {
		log(pConnection.getId() + " " + pRequest.getSubscriptionType() + " " + pRequest.getDataType() + " "
				+ pRequest.getRequestMessageTypes() + " " + pRequest.getRequestSymbols());
		short lvRequestId = pRequest.getImageType().getRequestId();
		boolean lvSnapshot = pRequest.getDataType() == DataType.SNAPSHOT;
		List<Reply> lvDedicated = new ArrayList<>();

		for (MsgMessageType lvType : pRequest.getRequestMessageTypes()) {
			for (MsgSymbol lvSymbol : pRequest.getRequestSymbols()) {
				MsgCatagory lvCatagory = new MsgCatagory(lvType, lvSymbol.getExchangeID());
				if (pRequest.getSubscriptionType() == SubscriptionType.UNSUBSCRIBE) {
					unwatch(pConnection, lvCatagory, lvSymbol.getKey());
					continue;
				}

				List<MsgBaseMessage> lvImage = mvMarketData.getImage(lvType, lvSymbol.getExchangeID(), lvSymbol.getKey());
				if (lvImage.isEmpty()) {
					MsgResponse lvResponse = unknownSymbol(pRequest, lvType, lvSymbol);
					if (lvSnapshot) {
						lvDedicated.add(new Reply(lvResponse, MsgMessageType.MDS_RESPONSE, lvSymbol));
					} else {
						pConnection.send(lvResponse, MdsImageTypeGenerator.snapshot(0, 1, true, lvRequestId, MsgMessageType.MDS_RESPONSE,
								lvSymbol.getExchangeID(), lvSymbol.getKey()));
					}
				} else if (lvSnapshot) {
					lvImage.forEach(m -> lvDedicated.add(new Reply(m, lvType, lvSymbol)));
				} else {
					watch(pConnection, lvCatagory, lvSymbol.getKey());
					for (int i = 0; i < lvImage.size(); i++) {
						pConnection.send(lvImage.get(i), MdsImageTypeGenerator.snapshotBroadcast(i, lvImage.size(), lvType,
								lvSymbol.getExchangeID(), lvSymbol.getKey()));
					}
				}
			}
		}

		for (int i = 0; i < lvDedicated.size(); i++) {
			Reply lvReply = lvDedicated.get(i);
			pConnection.send(lvReply.message(), MdsImageTypeGenerator.snapshotDedicated(i, lvDedicated.size(), lvRequestId,
					lvReply.type(), lvReply.symbol().getExchangeID(), lvReply.symbol().getKey()));
		}
	}

	private record Reply(MsgBaseMessage message, MsgMessageType type, MsgSymbol symbol) {
	}

	private static MsgResponse unknownSymbol(MsgSubscription pRequest, MsgMessageType pType, MsgSymbol pSymbol) {
		MsgResponse lvResponse = new MsgResponse(pRequest.getType().getList().get(0).toString(), MsgElementStatus.Fail,
				"No " + pType + " for " + pSymbol.getExchangeID() + " " + pSymbol.getKey());
		lvResponse.addDetail("Type", pType.toString());
		lvResponse.addDetail("ExchangeID", pSymbol.getExchangeID().toString());
		lvResponse.addDetail("Key", pSymbol.getKey());
		lvResponse.setMessageTime(System.currentTimeMillis());
		return lvResponse;
	}

	static void log(String pText) {
		System.out.println(LocalTime.now().withNano(0) + " " + pText);
	}
}

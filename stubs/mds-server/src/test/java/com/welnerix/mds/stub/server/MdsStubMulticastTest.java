// Stands in for the MDS server, which can't be had: tests of the stand-in's multicast, received through
// MdsClientAPI.connectByUDP. Multicast stays on the loopback (.ci/run turns multicast on for lo).
package com.welnerix.mds.stub.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnerix.mds.api.MdsClientAPI;
import com.welnerix.mds.api.listener.MdsMarketDataListener;
import com.welnerix.mds.msg.IMsgImageType;
import com.welnerix.mds.msg.MsgImageType;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMessage;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MdsStubMulticastTest {
	private static final String svGroup = "239.255.77.31";
	private static final long svTimeout = 10; // s
	private static final int svServerHeartbeat = 200; // ms
	private static final int svClientHeartbeatTimeout = 1500; // ms

	private final BlockingQueue<IMsgBaseMessage> mvReceived = new LinkedBlockingQueue<>();
	private final MdsStubConnectionEvents mvEvents = new MdsStubConnectionEvents();
	private final List<Integer> mvListened = new ArrayList<>();
	private MdsStubServer mvServer;
	private MdsClientAPI mvClient;
	private int mvPort;

	@TempDir
	Path mvTempDir;

	@AfterEach
	void stop() throws Exception {
		if (mvClient != null) {
			// the UDP client's terminate() leaves the channels to unlistenChannel
			mvListened.forEach(p -> mvClient.unlistenChannel(svGroup, p));
			mvClient.shutdown();
		}
		if (mvServer != null) {
			mvServer.stop();
		}
	}

	@Test
	void listenedChannelGetsTheImagesAndUpdatesOfEveryKeyUntilUnlistened() throws Exception {
		start(Path.of(getClass().getResource("/test-market-data.txt").toURI()));
		listen(mvPort);

		// not filtered by subscription: there is none
		Set<String> lvKeys = new TreeSet<>();
		while (lvKeys.size() < 2) {
			IMsgBaseMessage lvMessage = mvReceived.poll(svTimeout, TimeUnit.SECONDS);
			assertNotNull(lvMessage, "nothing received on the channel");
			MsgImageType lvImageType = (MsgImageType) lvMessage.getImageType();
			assertTrue(lvImageType.isMulticastMessage(), lvImageType.toString());
			assertEquals(IMsgImageType.Type.Update, lvImageType.getType());
			lvKeys.add(lvMessage.getKey()[0]);
		}
		assertEquals(Set.of("5", "700"), lvKeys);

		mvClient.unlistenChannel(svGroup, mvPort);
		mvListened.remove(Integer.valueOf(mvPort));
		Thread.sleep(300); // what was already received
		mvReceived.clear();
		// the stand-in goes on sending to the group, but none of it comes to the client
		try (MulticastSocket lvWitness = new MulticastSocket(mvPort)) {
			lvWitness.joinGroup(new InetSocketAddress(svGroup, 0), NetworkInterface.getByInetAddress(InetAddress.getByName("127.0.0.1")));
			lvWitness.setSoTimeout((int) TimeUnit.SECONDS.toMillis(svTimeout));
			for (int i = 0; i < 10; i++) {
				lvWitness.receive(new DatagramPacket(new byte[4096], 4096));
			}
		}
		assertNull(mvReceived.poll(100, TimeUnit.MILLISECONDS), "received after unlistenChannel");
	}

	@Test
	void silentChannelTimesOutWhileTheStandInsHeartbeatsKeepTheirsAlive() throws Exception {
		// images only: besides the images at start, only heartbeats come on the stand-in's channel
		Path lvData = Files.writeString(mvTempDir.resolve("images-only.txt"), "image MDS_NOMINAL_PRICE new HK|700; 372.4\n");
		start(lvData);
		int lvSilentPort = freePort();
		long lvListened = System.currentTimeMillis();
		listen(mvPort);
		listen(lvSilentPort);

		Throwable lvDropped = mvEvents.mvDropped.poll(svTimeout, TimeUnit.SECONDS);
		assertNotNull(lvDropped, "the silent channel did not time out");
		assertEquals("Channel " + svGroup + ":" + lvSilentPort + " is timeout", lvDropped.getMessage());
		assertTrue(System.currentTimeMillis() - lvListened >= svClientHeartbeatTimeout);

		// past twice the timeout, the heartbeated channel still hasn't dropped (the silent one drops again)
		while (System.currentTimeMillis() - lvListened < 2 * svClientHeartbeatTimeout + 1000) {
			Throwable lvMore = mvEvents.mvDropped.poll(100, TimeUnit.MILLISECONDS);
			assertTrue(lvMore == null || lvMore.getMessage().contains(":" + lvSilentPort + " "), String.valueOf(lvMore));
		}
	}

	private void start(Path pData) throws Exception {
		mvPort = freePort();
		mvServer = new MdsStubServer(new MdsStubMarketData(pData), svServerHeartbeat);
		mvServer.setMulticast(new MdsStubMulticastPublisher("127.0.0.1", svGroup, mvPort));
		mvServer.start(0);

		mvClient = new MdsClientAPI();
		mvClient.connectByUDP("127.0.0.1");
		mvClient.setHeartbeatTimeout(svClientHeartbeatTimeout);
		mvClient.setConnectionListener(mvEvents);
		mvClient.quote().addMarketDataListener(new MdsMarketDataListener() {
			public void onReceived(IMsgBaseNominalPrice pMessage) {
				mvReceived.add(pMessage);
			}

			public void onReceived(IMsgBaseBestBidAsk pMessage) {
				mvReceived.add(pMessage);
			}
		});
		mvClient.start(false);
	}

	private void listen(int pPort) {
		mvClient.listenChannel(svGroup, pPort);
		mvListened.add(pPort);
	}

	private static int freePort() throws Exception {
		try (DatagramSocket lvSocket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			return lvSocket.getLocalPort();
		}
	}
}

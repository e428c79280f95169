/*
 * Checks the multicast client end to end on the loopback. A processor subclass turns each message
 * into "attribute key" text and puts it on a queue that the test polls. The client joins two
 * groups, each on its own free port. Encoded NOMINAL_PRICE packets are sent to those groups. The
 * test checks in order that every packet of a datagram is delivered, that an unlistened channel
 * gets nothing while the other still delivers, and that listening again resumes delivery. After
 * terminate, the thread must have ended and the performance counter must have written its end
 * line.
 */
package com.welnerix.mds.cnn.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnerix.mds.converter.MsgMdsDecoder;
import com.welnerix.mds.converter.MsgMdsEncoder;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgObjectClassManager;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.MsgMdsAttribute;
import com.welnerix.mds.msg.type.mds.MsgMdsNominalPrice;
import com.welnerix.mds.msg.util.MdsImageTypeGenerator;
import com.welnerix.mds.processor.MdsAbstractProcessor;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.StandardProtocolFamily;
import java.net.StandardSocketOptions;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Multicast on the loopback only (.ci/run turns multicast on for lo): sent from 127.0.0.1 out of lo with TTL 0. */
class CnnMdsMulticastClientTest {
	private static final String svGroupA = "239.255.77.21";
	private static final String svGroupB = "239.255.77.22";

	/**
	 * Filled on the processor's thread and drained by the test thread; the timed poll lets a
	 * missing message fail an assertion instead of hanging the test.
	 */
	private final BlockingQueue<String> mvReceived = new LinkedBlockingQueue<String>();

	@Test
	void postsEachPacketToTheProcessorUntilTheChannelIsUnlistened() throws Exception {
		MsgObjectClassManager.init();
		MdsAbstractProcessor<String, MsgBaseMessage> lvProcessor = new MdsAbstractProcessor<String, MsgBaseMessage>("MulticastTestProcessor") {
			@Override
			protected void processMessage(String pAttr, MsgBaseMessage pMessage) {
				// The key's first element is the symbol code given to send(), so sending "1" on
				// channel A yields "attr-A 1" and shows which channel delivered which packet.
				mvReceived.add(pAttr + " " + pMessage.getKey()[0]);
			}
		};
		lvProcessor.start();
		// Each call binds an ephemeral loopback port and closes the socket again, so each channel
		// gets its own port number.
		int lvPortA = freePort();
		int lvPortB = freePort();
		// "REALTIME-10" is the thread name for which the client's MdsPerformanceCounter counts
		CnnMdsMulticastClient<String, MsgBaseMessage> lvClient = new CnnMdsMulticastClient<String, MsgBaseMessage>("REALTIME-10",
				new MsgMdsDecoder(), 65536);
		try (DatagramChannel lvSender = sender()) {
			// The attribute string here is what processMessage receives with every packet of this
			// channel.
			lvClient.addChannel("A", "channel A", "attr-A", "127.0.0.1", svGroupA, lvPortA, 4096, lvProcessor);
			lvClient.addChannel("B", "channel B", "attr-B", "127.0.0.1", svGroupB, lvPortB, 4096, lvProcessor);
			lvClient.listenAllChannels();
			lvClient.start();

			// two packets in one datagram, then one in another
			send(lvSender, svGroupA, lvPortA, "1", "2");
			send(lvSender, svGroupA, lvPortA, "3");
			// Getting 1, 2 and then 3 shows that the client splits the first datagram into its two
			// packets and posts them in send order.
			assertEquals("attr-A 1", next());
			assertEquals("attr-A 2", next());
			assertEquals("attr-A 3", next());

			assertTrue(lvClient.unlistenChannel("A"));
			send(lvSender, svGroupA, lvPortA, "4");
			send(lvSender, svGroupB, lvPortB, "5");
			// If "4" had been delivered it would be ahead of "5" in the queue, so this first
			// result shows channel A dropped it.
			assertEquals("attr-B 5", next());
			assertNull(mvReceived.poll(300, TimeUnit.MILLISECONDS), "received after unlistenChannel");

			assertTrue(lvClient.listenChannel("A"));
			send(lvSender, svGroupA, lvPortA, "6");
			assertEquals("attr-A 6", next());
		} finally {
			// Stop the reader thread and wait at most 5 s for it before stopping the processor it
			// posts to.
			lvClient.terminate();
			lvClient.join(5000);
			lvProcessor.stop();
		}
		assertFalse(lvClient.isAlive());
		// The counter's log output is on because of the thread name given to the client, and its
		// text includes an end summary once the client has terminated.
		assertTrue(lvClient.mvPerfCount.isAllowLog());
		assertTrue(lvClient.mvPerfCount.toString().contains("End:"), lvClient.mvPerfCount.toString());
	}

	private String next() throws InterruptedException {
		return mvReceived.poll(5, TimeUnit.SECONDS);
	}

	private static int freePort() throws Exception {
		try (DatagramSocket lvSocket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			return lvSocket.getLocalPort();
		}
	}

	static DatagramChannel sender() throws Exception {
		InetAddress lvLoopback = InetAddress.getByName("127.0.0.1");
		DatagramChannel lvChannel = DatagramChannel.open(StandardProtocolFamily.INET);
		lvChannel.bind(new InetSocketAddress(lvLoopback, 0));
		lvChannel.setOption(StandardSocketOptions.IP_MULTICAST_IF, NetworkInterface.getByInetAddress(lvLoopback));
		lvChannel.setOption(StandardSocketOptions.IP_MULTICAST_TTL, 0);
		return lvChannel;
	}

	/** Sends one datagram holding a NOMINAL_PRICE packet of each key. */
	private static void send(DatagramChannel pSender, String pGroup, int pPort, String... pKeys) throws Exception {
		// Every packet of this call is appended to one buffer, so all keys go out together in a
		// single datagram.
		ByteBuffer lvDatagram = ByteBuffer.allocate(4096);
		for (String lvKey : pKeys) {
			MsgMdsNominalPrice lvPrice = new MsgMdsNominalPrice(new MsgSymbol(MsgExchangeID.HK, lvKey), 1.5);
			lvPrice.setMessageTime(System.currentTimeMillis());
			// Each packet gets an attribute with no source type and the update-multicast image
			// type from MdsImageTypeGenerator.updateMulitcast().
			lvDatagram.put(new MsgMdsEncoder().encode(new MsgMdsAttribute(null, MdsImageTypeGenerator.updateMulitcast()), lvPrice));
		}
		// The flip limits the send to the bytes written, starting from position 0.
		pSender.send(lvDatagram.flip(), new InetSocketAddress(InetAddress.getByName(pGroup), pPort));
	}
}

// Stands in for the MDS server, which can't be had: tests of the stand-in server, driven through MdsClientAPI.
package com.welnerix.mds.stub.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnerix.mds.api.MdsClientAPI;
import com.welnerix.mds.api.MdsMessageType;
import com.welnerix.mds.api.listener.MdsMarketDataListener;
import com.welnerix.mds.msg.IMsgImageType;
import com.welnerix.mds.msg.MsgCatagory;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgImageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMessage;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;
import com.welnerix.mds.msg.clientInterface.IMsgMdsResponse;
import com.welnerix.mds.msg.element.MsgElementStatus;
import com.welnerix.mds.watchlist.MdsWatchlist;

import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MdsStubServerTest {
	private static final long svTimeout = 10; // s

	private final BlockingQueue<IMsgBaseMessage> mvReceived = new LinkedBlockingQueue<>();
	private MdsStubServer mvServer;
	private MdsClientAPI mvClient;

	@BeforeEach
	void connect() throws Exception {
		mvServer = new MdsStubServer(new MdsStubMarketData(Path.of(getClass().getResource("/test-market-data.txt").toURI())), 1000);
		int lvPort = mvServer.start(0);

		MdsStubConnectionEvents lvEvents = new MdsStubConnectionEvents();
		mvClient = new MdsClientAPI();
		mvClient.connectByTCP("127.0.0.1", lvPort);
		mvClient.setConnectionListener(lvEvents);
		mvClient.quote().addMarketDataListener(new MdsMarketDataListener() {
			public void onReceived(IMsgMdsResponse pMessage) {
				mvReceived.add(pMessage);
			}

			public void onReceived(IMsgBaseNominalPrice pMessage) {
				mvReceived.add(pMessage);
			}

			public void onReceived(IMsgBaseBestBidAsk pMessage) {
				mvReceived.add(pMessage);
			}
		});
		mvClient.start(false);
		assertTrue(lvEvents.mvConnected.await(svTimeout, TimeUnit.SECONDS), "no handshake");

		// the client re-sends its recorded subscriptions right after onConnected, on the thread that reads the
		// answers: once an answer is in, a subscription of the test can't be sent twice
		mvClient.quote().snapShotRequest(MdsMessageType.BEST_BID_ASK, MsgExchangeID.HK, "5");
		next(IMsgBaseBestBidAsk.class);
	}

	@AfterEach
	void disconnect() throws Exception {
		mvClient.shutdown();
		mvServer.stop();
	}

	@Test
	void subscribeGetsTheImageThenTheUpdatesOfThatKeyOnly() throws Exception {
		mvClient.quote().subscribe(MdsMessageType.NOMINAL_PRICE, MsgExchangeID.HK, "700");

		IMsgBaseNominalPrice lvImage = next(IMsgBaseNominalPrice.class);
		MsgImageType lvImageType = (MsgImageType) lvImage.getImageType();
		assertEquals("Snapshot[NOMINAL_PRICE,HK,700] Broadcast First Last", lvImageType.toString().replaceAll(" Time=.*", ""));
		assertEquals("700", lvImage.getSecurityCode());
		assertEquals(Set.of("700"), subscribedKeys(MsgMessageType.NOMINAL_PRICE));

		// HK 5 is replayed between these, but not to this client
		for (int i = 0; i < 3; i++) {
			IMsgBaseNominalPrice lvUpdate = next(IMsgBaseNominalPrice.class);
			assertEquals(IMsgImageType.Type.Update, lvUpdate.getImageType().getType());
			assertTrue(((MsgImageType) lvUpdate.getImageType()).isBroadcastMessage());
			assertEquals("700", lvUpdate.getSecurityCode());
		}
	}

	@Test
	void unsubscribeStopsThem() throws Exception {
		mvClient.quote().subscribe(MdsMessageType.NOMINAL_PRICE, MsgExchangeID.HK, "700");
		mvClient.quote().subscribe(MdsMessageType.NOMINAL_PRICE, MsgExchangeID.HK, "5");
		while (next(IMsgBaseNominalPrice.class).getImageType().getType() != IMsgImageType.Type.Update) {
			// the images
		}

		mvClient.quote().unsubscribe(MdsMessageType.NOMINAL_PRICE, MsgExchangeID.HK, "700");
		// the server answers this after it has done the unsubscribe: what follows the answer comes after it
		mvClient.quote().snapShotRequest(MdsMessageType.BEST_BID_ASK, MsgExchangeID.HK, "5");
		IMsgBaseMessage lvMessage;
		do {
			lvMessage = next(IMsgBaseMessage.class);
		} while (!(lvMessage instanceof IMsgBaseBestBidAsk));
		assertEquals(Set.of("5"), subscribedKeys(MsgMessageType.NOMINAL_PRICE));

		// HK 700 is replayed between these
		for (int i = 0; i < 3; i++) {
			assertEquals("5", next(IMsgBaseNominalPrice.class).getSecurityCode());
		}
	}

	@Test
	void snapshotGetsTheDedicatedImageOnce() throws Exception {
		mvClient.quote().snapShotRequest(MdsMessageType.BEST_BID_ASK, MsgExchangeID.HK, "700");

		IMsgBaseBestBidAsk lvImage = next(IMsgBaseBestBidAsk.class);
		MsgImageType lvImageType = (MsgImageType) lvImage.getImageType();
		assertEquals("Snapshot[BEST_BID_ASK,HK,700] Dedicated First Last", lvImageType.toString().replaceAll(" ReqId=.*", ""));
		assertNotEquals(-1, lvImageType.getRequestId());
		assertEquals("700", lvImage.getSecurityCode());
		assertTrue(lvImage.getHasBestBid() && lvImage.getHasBestAsk());

		// nothing more of HK 700 comes before the answer to the next request, nor after it
		mvClient.quote().snapShotRequest(MdsMessageType.BEST_BID_ASK, MsgExchangeID.HK, "5");
		assertEquals("5", next(IMsgBaseBestBidAsk.class).getSecurityCode());
		assertEquals(Set.of(), subscribedKeys(MsgMessageType.BEST_BID_ASK));
		assertNull(mvReceived.poll());
	}

	@Test
	void unknownKeyGetsTheFailureResponse() throws Exception {
		mvClient.quote().subscribe(MdsMessageType.NOMINAL_PRICE, MsgExchangeID.HK, "9999");
		IMsgMdsResponse lvResponse = next(IMsgMdsResponse.class);
		assertEquals(MsgElementStatus.Fail, lvResponse.getStatus());
		assertEquals("9999", lvResponse.getDetail().get("Key"));
		assertTrue(lvResponse.getMessage().contains("NOMINAL_PRICE") && lvResponse.getMessage().contains("9999"));
		assertNotEquals(-1, ((MsgImageType) lvResponse.getImageType()).getRequestId());

		mvClient.quote().snapShotRequest(MdsMessageType.NOMINAL_PRICE, MsgExchangeID.HK, "9999");
		lvResponse = next(IMsgMdsResponse.class);
		assertEquals(MsgElementStatus.Fail, lvResponse.getStatus());
		assertTrue(((MsgImageType) lvResponse.getImageType()).isDedicatedMessage());
		assertTrue(((MsgImageType) lvResponse.getImageType()).isLastMessage());
	}

	private <T> T next(Class<T> pClass) throws InterruptedException {
		IMsgBaseMessage lvMessage = mvReceived.poll(svTimeout, TimeUnit.SECONDS);
		assertNotNull(lvMessage, "nothing received");
		return assertInstanceOf(pClass, lvMessage);
	}

	/** @return the HK keys of the type that the server's watchlist holds a subscriber for */
	private Set<String> subscribedKeys(MsgMessageType pType) {
		MdsWatchlist.KeyStore lvStore = mvServer.getWatchlist().getWatchlist().get(new MsgCatagory(pType, MsgExchangeID.HK));
		Set<String> lvKeys = new TreeSet<>();
		if (lvStore != null) {
			lvStore.getKeyMap().forEach((k, v) -> {
				if (!v.isEmpty()) {
					lvKeys.add(k);
				}
			});
		}
		return lvKeys;
	}
}

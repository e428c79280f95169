// Stands in for the MDS server, which can't be had: tests of the stand-in's answers (data of market-data.txt) to the
// older client classes MdsRequestClientAPI, MdNewsFeedClientAPI and MdHistClientAPI, each through its own listener.
package com.welnerix.mds.stub.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnerix.mds.api.MdHistClientAPI;
import com.welnerix.mds.api.MdNewsFeedClientAPI;
import com.welnerix.mds.api.MdsRequestClientAPI;
import com.welnerix.mds.api.listener.MdsRequestListenerInterface;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgHistoricalPeriod;
import com.welnerix.mds.msg.MsgImageType;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMessage;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNews;
import com.welnerix.mds.msg.clientInterface.IMsgHistoricalData;
import com.welnerix.mds.msg.clientInterface.IMsgMdsLoginResponse;
import com.welnerix.mds.msg.clientInterface.IMsgMdsPriceAlert;
import com.welnerix.mds.msg.clientInterface.IMsgMdsResponse;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MdsStubClientApiTest {
	private static final long svTimeout = 10; // s

	private final BlockingQueue<IMsgBaseMessage> mvReceived = new LinkedBlockingQueue<>();
	private final MdsStubConnectionEvents mvEvents = new MdsStubConnectionEvents();
	private MdsStubServer mvServer;
	private int mvPort;

	@BeforeEach
	void startServer() throws Exception {
		mvServer = new MdsStubServer(new MdsStubMarketData(Path.of("market-data.txt")), 1000);
		mvPort = mvServer.start(0);
	}

	@AfterEach
	void stopServer() throws Exception {
		mvServer.stop();
	}

	@Test
	void requestClientListsThePriceAlertsOfEachValueAdded() throws Exception {
		MdsRequestClientAPI lvClient = new MdsRequestClientAPI("127.0.0.1", mvPort);
		lvClient.setConnectionListener(mvEvents);
		lvClient.addRequestListener((MdsRequestListenerInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { MdsRequestListenerInterface.class },
				(p, m, a) -> m.getDeclaringClass() == Object.class ? m.invoke(this, a) : mvReceived.add((IMsgBaseMessage) a[0])));
		try {
			lvClient.start(false);
			assertTrue(mvEvents.mvConnected.await(svTimeout, TimeUnit.SECONDS), "no handshake");
			assertTrue(lvClient.request().login("demo-user", "demo"));
			String lvSession = next(IMsgMdsLoginResponse.class).getSessionID();
			next(IMsgMdsResponse.class);

			lvClient.request().priceAlertAdd(lvSession, "HK", "700", "400", "350", null, null);
			next(IMsgMdsPriceAlert.class);
			next(IMsgMdsPriceAlert.class);
			next(IMsgMdsResponse.class);
			lvClient.request().priceAlertList(lvSession);
			List<List<Object>> lvAlerts = new ArrayList<>();
			for (int i = 0; i < 2; i++) {
				IMsgMdsPriceAlert lvAlert = next(IMsgMdsPriceAlert.class);
				lvAlerts.add(List.of(lvAlert.getSecurityCode(), lvAlert.getAlertType(), lvAlert.getAlertValue().getValue()));
			}
			assertEquals(List.of(List.of("700", "PriceMax", new BigDecimal("400.0")), List.of("700", "PriceMin", new BigDecimal("350.0"))),
					lvAlerts);
			assertEquals("2 price alert(s)", next(IMsgMdsResponse.class).getMessage());
		} finally {
			lvClient.shutdown();
		}
	}

	@Test
	void newsClientQueryBySecurityCodeGetsOnlyThatCategory() throws Exception {
		MdNewsFeedClientAPI lvClient = new MdNewsFeedClientAPI();
		lvClient.connectByTCP("127.0.0.1", mvPort);
		lvClient.setConnectionListener(mvEvents);
		lvClient.addNewsListener(mvReceived::add);
		try {
			lvClient.start(false);
			assertTrue(mvEvents.mvConnected.await(svTimeout, TimeUnit.SECONDS), "no handshake");
			lvClient.queryBySecurityCode(MsgExchangeID.HK, "700", "Corporate", new Date(), 10);
			List<String> lvNewsIds = new ArrayList<>();
			IMsgBaseNews lvNews;
			do {
				lvNews = next(IMsgBaseNews.class);
				assertEquals(List.of("700"), lvNews.getSecurityCodes());
				assertEquals("Corporate", lvNews.getCategory());
				lvNewsIds.add(lvNews.getNewsID());
			} while (!((MsgImageType) lvNews.getImageType()).isLastMessage());
			assertEquals(List.of("N24050801", "N24042201"), lvNewsIds);
		} finally {
			lvClient.shutdown();
		}
	}

	@Test
	void histClientSubscriptionDeliversThePointsOfItsKey() throws Exception {
		MdHistClientAPI lvClient = new MdHistClientAPI("127.0.0.1", mvPort);
		lvClient.setConnectionListener(mvEvents);
		lvClient.addHistoricalDataListener(mvReceived::add);
		try {
			lvClient.start(false);
			assertTrue(mvEvents.mvConnected.await(svTimeout, TimeUnit.SECONDS), "no handshake");
			Date lvStart = Date.from(LocalDateTime.parse("2024-05-02T09:38").atZone(ZoneId.systemDefault()).toInstant());
			lvClient.subscribe(MsgExchangeID.HK, "700", MsgHistoricalPeriod.OneMinute, lvStart);
			IMsgHistoricalData lvImage = next(IMsgHistoricalData.class);
			assertEquals(List.of(MsgExchangeID.HK, "700", 2), List.of(lvImage.getExchangeID(), lvImage.getDataKey(), lvImage.getPoints().size()));
			IMsgHistoricalData lvUpdate = next(IMsgHistoricalData.class);
			assertEquals("700", lvUpdate.getDataKey());
			assertTrue(lvUpdate.getPoints().get(0).getTime().after(lvStart));
		} finally {
			lvClient.shutdown();
		}
	}

	private <T> T next(Class<T> pClass) throws InterruptedException {
		IMsgBaseMessage lvMessage = mvReceived.poll(svTimeout, TimeUnit.SECONDS);
		assertNotNull(lvMessage, "nothing received");
		return assertInstanceOf(pClass, lvMessage);
	}
}

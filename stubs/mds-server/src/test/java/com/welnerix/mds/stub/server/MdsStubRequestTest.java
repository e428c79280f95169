// Stands in for the MDS server, which can't be had: tests of the stand-in's answers to requests, news and historical
// data queries (data of market-data.txt), driven through MdsClientAPI.
package com.welnerix.mds.stub.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnerix.mds.api.MdsClientAPI;
import com.welnerix.mds.api.listener.MdsRequestListenerInterface;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgHistoricalPeriod;
import com.welnerix.mds.msg.MsgImageType;
import com.welnerix.mds.msg.MsgRequestType;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMessage;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNews;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityCompanyInfo;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDividendRecord;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityFinancialData;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityFinancialReport;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityShareChange;
import com.welnerix.mds.msg.clientInterface.IMsgHistoricalData;
import com.welnerix.mds.msg.clientInterface.IMsgHistoricalDataPoint;
import com.welnerix.mds.msg.clientInterface.IMsgMdsLoginResponse;
import com.welnerix.mds.msg.clientInterface.IMsgMdsPriceAlert;
import com.welnerix.mds.msg.clientInterface.IMsgMdsResponse;
import com.welnerix.mds.msg.element.MsgElementLanguageCode;
import com.welnerix.mds.msg.element.MsgElementPriceAlertFrequency;
import com.welnerix.mds.msg.element.MsgElementPriceAlertType;
import com.welnerix.mds.msg.element.MsgElementStatus;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.general.MsgRequest;
import com.welnerix.mds.msg.type.hist.MsgHistNews;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MdsStubRequestTest {
	private static final long svTimeout = 10; // s
	private static final MsgExchangeID HK = MsgExchangeID.HK;

	private final BlockingQueue<IMsgBaseMessage> mvReceived = new LinkedBlockingQueue<>();
	private MdsStubServer mvServer;
	private MdsClientAPI mvClient;

	@BeforeEach
	void connect() throws Exception {
		connect(new MdsStubServer(new MdsStubMarketData(Path.of("market-data.txt")), 1000));
	}

	private void connect(MdsStubServer pServer) throws Exception {
		mvServer = pServer;
		int lvPort = mvServer.start(0);
		MdsStubConnectionEvents lvEvents = new MdsStubConnectionEvents();
		mvClient = new MdsClientAPI();
		mvClient.connectByTCP("127.0.0.1", lvPort);
		mvClient.setConnectionListener(lvEvents);
		// every reply of every listener method goes to mvReceived
		mvClient.request().addRequestListener((MdsRequestListenerInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { MdsRequestListenerInterface.class },
				(p, m, a) -> m.getDeclaringClass() == Object.class ? m.invoke(this, a) : mvReceived.add((IMsgBaseMessage) a[0])));
		mvClient.news().addNewsListener(mvReceived::add);
		mvClient.historial().addHistoricalDataListener(mvReceived::add);
		mvClient.start(false);
		assertTrue(lvEvents.mvConnected.await(svTimeout, TimeUnit.SECONDS), "no handshake");
	}

	@AfterEach
	void disconnect() throws Exception {
		mvClient.shutdown();
		mvServer.stop();
	}

	@Test
	void loginGivesASessionId() throws Exception {
		assertTrue(mvClient.request().login("demo", "demo-user", null, null, null));
		IMsgMdsLoginResponse lvLogin = next(IMsgMdsLoginResponse.class);
		assertEquals(MsgElementStatus.Success, lvLogin.getStatus());
		assertEquals("demo-user", lvLogin.getLoginID());
		assertFalse(lvLogin.getSessionID().isEmpty());
		assertEquals(MsgElementStatus.Success, next(IMsgMdsResponse.class).getStatus());
	}

	@Test
	void loginTokenMadeWithAnotherSecretIsRefused() throws Exception {
		System.setProperty("LoginTokenSecretKey", "s3cret");
		try {
			for (String lvSecret : List.of("s3cret", "other")) {
				String lvToken = mvClient.request().generateLoginToken("demo", "demo-user", lvSecret);
				mvClient.request().login("demo", "demo-user", null, lvToken, null);
				assertEquals(lvSecret.equals("s3cret") ? MsgElementStatus.Success : MsgElementStatus.Unauthorized,
						next(IMsgMdsLoginResponse.class).getStatus(), lvSecret);
				next(IMsgMdsResponse.class);
			}
		} finally {
			System.clearProperty("LoginTokenSecretKey");
		}
	}

	@Test
	void securityDataRequestsGetTheirMessages() throws Exception {
		MsgElementLanguageCode lvEn = MsgElementLanguageCode.English;
		mvClient.request().securityFinancialData(HK, "700", lvEn);
		assertEquals("700", next(IMsgBaseSecurityFinancialData.class).getSecurityCode());
		mvClient.request().securityFinancialReport(HK, "700", lvEn);
		assertEquals("700", next(IMsgBaseSecurityFinancialReport.class).getSecurityCode());
		mvClient.request().securityCompanyInfo(HK, "5", lvEn);
		assertEquals("Jade Harbour Bank Holdings plc", next(IMsgBaseSecurityCompanyInfo.class).getBasicInfo().getCompanyName());
		mvClient.request().securityShareChange(HK, "5", lvEn);
		assertEquals("5", next(IMsgBaseSecurityShareChange.class).getSecurityCode());
		mvClient.request().securityDividendRecord(HK, "700", lvEn);
		assertEquals(2, next(IMsgBaseSecurityDividendRecord.class).getDividendRecord().size());

		mvClient.request().securityCompanyInfo(HK, "9999", lvEn);
		IMsgMdsResponse lvResponse = next(IMsgMdsResponse.class);
		assertEquals(MsgElementStatus.Fail, lvResponse.getStatus());
		assertEquals("No SECURITY_COMPANY_INFO for HK 9999", lvResponse.getMessage());
	}

	@Test
	void priceAlertAddedIsListedUntilRemoved() throws Exception {
		mvClient.request().priceAlertList("no-session", HK, "700");
		assertEquals(MsgElementStatus.Unauthorized, next(IMsgMdsResponse.class).getStatus());

		mvClient.request().login(null, "demo-user", null, null, null);
		String lvSession = next(IMsgMdsLoginResponse.class).getSessionID();
		next(IMsgMdsResponse.class);
		mvClient.request().priceAlertAdd(lvSession, 7, HK, "700", true, MsgElementPriceAlertType.PriceMax, new BigDecimal("400"),
				MsgElementPriceAlertFrequency.Once);
		assertEquals(7L, next(IMsgMdsPriceAlert.class).getUUID());
		next(IMsgMdsResponse.class);

		mvClient.request().priceAlertList(lvSession, HK, "700");
		IMsgMdsPriceAlert lvAlert = next(IMsgMdsPriceAlert.class);
		assertEquals(List.of(7L, "700", "PriceMax", new BigDecimal("400.0"), "Once"), List.of(lvAlert.getUUID(), lvAlert.getSecurityCode(),
				lvAlert.getAlertType(), lvAlert.getAlertValue().getValue(), lvAlert.getAlertFreq()));
		assertEquals("1 price alert(s) of HK|700", next(IMsgMdsResponse.class).getMessage());

		mvClient.request().priceAlertRemove(lvSession, 7);
		assertEquals(MsgElementStatus.Success, next(IMsgMdsResponse.class).getStatus());
		mvClient.request().priceAlertList(lvSession, HK, "700");
		assertEquals("0 price alert(s) of HK|700", next(IMsgMdsResponse.class).getMessage());
	}

	@Test
	void newsByCategoryAreOfThatCategoryNewestFirstAtMostCount() throws Exception {
		mvClient.news().queryByCategory("Results", MsgElementLanguageCode.TraditionalChinese, new Date(), 2);
		IMsgBaseNews lvFirst = next(IMsgBaseNews.class);
		IMsgBaseNews lvSecond = next(IMsgBaseNews.class);
		assertEquals(List.of("Results", "Results"), List.of(lvFirst.getCategory(), lvSecond.getCategory()));
		assertTrue(lvFirst.getReleaseTime().after(lvSecond.getReleaseTime()));
		assertTrue(((MsgImageType) lvSecond.getImageType()).isLastMessage());

		// the third news of the category would come before the answer to the next query
		mvClient.news().queryByID("N24042201");
		assertEquals("N24042201", next(IMsgBaseNews.class).getNewsID());
	}

	@Test
	void historicalSnapshotHasOnlyThePointsBetweenTheTwoTimes() throws Exception {
		mvClient.historial().snapshotRequest(HK, "700", MsgHistoricalPeriod.OneMinute, time("2024-05-02T09:32"), time("2024-05-02T09:35"));
		List<IMsgHistoricalDataPoint> lvPoints = next(IMsgHistoricalData.class).getPoints();
		assertEquals(List.of(time("2024-05-02T09:32"), time("2024-05-02T09:33"), time("2024-05-02T09:34"), time("2024-05-02T09:35")),
				lvPoints.stream().map(IMsgHistoricalDataPoint::getTime).toList());
	}

	@Test
	void requestsWithAnEmptyKeyOrUnknownLanguageAreNotSent() {
		assertEquals("Empty parameter", assertThrows(NullPointerException.class,
				() -> mvClient.request().securityFinancialData(HK, "", MsgElementLanguageCode.English)).getMessage());
		assertEquals("Empty language code", assertThrows(NullPointerException.class,
				() -> mvClient.request().securityCompanyInfo(HK, "700", MsgElementLanguageCode.getEnum("xx"))).getMessage());
		assertEquals("Empty Key", assertThrows(NullPointerException.class, () -> mvClient.historial().snapshotRequest(HK, "",
				MsgHistoricalPeriod.OneMinute, time("2024-05-02T09:30"), time("2024-05-02T09:35"))).getMessage());
	}

	@Test
	void replyToARequestIdNoLongerOutstandingIsDropped() throws Exception {
		disconnect();
		// after its answer to a news query, this server sends one more news with the same request id
		connect(new MdsStubServer(new MdsStubMarketData(Path.of("market-data.txt")), 1000) {
			@Override
			void received(MdsStubConnection pConnection, MsgBaseMessage pMessage) {
				super.received(pConnection, pMessage);
				if (pMessage instanceof MsgRequest lvRequest && lvRequest.getRequestType() == MsgRequestType.NEWS) {
					MdsStubRequestHandler.reply(pConnection, lvRequest, new MsgHistNews("late", null, "", "late", new Date()));
				}
			}
		});

		mvClient.news().queryByID("N24042201");
		assertEquals("N24042201", next(IMsgBaseNews.class).getNewsID());
		mvClient.news().queryByID("N24050801");
		assertEquals("N24050801", next(IMsgBaseNews.class).getNewsID());
	}

	private <T> T next(Class<T> pClass) throws InterruptedException {
		IMsgBaseMessage lvMessage = mvReceived.poll(svTimeout, TimeUnit.SECONDS);
		assertNotNull(lvMessage, "nothing received");
		return assertInstanceOf(pClass, lvMessage);
	}

	private static Date time(String pLocalTime) {
		return Date.from(LocalDateTime.parse(pLocalTime).atZone(ZoneId.systemDefault()).toInstant());
	}
}

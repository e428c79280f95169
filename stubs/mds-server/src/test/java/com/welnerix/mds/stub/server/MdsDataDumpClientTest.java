// Stands in for the MDS server, which can't be had: the CSV lines of the sample MdsDataDumpClient for the stand-in's messages.
package com.welnerix.mds.stub.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnerix.mds.api.MdsClientAPI;
import com.welnerix.mds.api.MdsMessageType;
import com.welnerix.mds.api.listener.MdsMarketDataListener;
import com.welnerix.mds.api.sample.MdsDataDumpClient;
import com.welnerix.mds.converter.SimpleRawDataConvertor;
import com.welnerix.mds.msg.IMsgImageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMessage;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MdsDataDumpClientTest {
	private static final long svTimeout = 10; // s
	private static final int svLines = 6;
	// the program's default -DDateTimeFormat
	private static final String svDateTimeFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS";

	@TempDir
	Path mvDir;

	@Test
	void writesOneCsvLinePerMessageReceived() throws Exception {
		Path lvData = mvDir.resolve("market-data.txt");
		Files.writeString(lvData, String.join("\n",
				"image  MDS_NOMINAL_PRICE new HK|700; 372.4",
				"image  MDS_BEST_BID_ASK  text HK|700|372.2|18000|372.4|9600",
				"update 20 MDS_NOMINAL_PRICE new HK|700; 372.6",
				"update 0  MDS_BEST_BID_ASK  text HK|700|372.4|15200|372.6|4800",
				"update 20 MDS_NOMINAL_PRICE new HK|700; 372.8", ""));
		MdsStubServer lvServer = new MdsStubServer(new MdsStubMarketData(lvData), 1000);
		int lvPort = lvServer.start(0);
		Path lvCsv = mvDir.resolve("RawData-test.csv");
		BlockingQueue<IMsgBaseMessage> lvReceived = new LinkedBlockingQueue<>();

		// as MdsDataDumpClient.main joins them: listener and subscriptions before start
		MdsClientAPI lvAPI = new MdsClientAPI();
		lvAPI.connectByTCP("127.0.0.1", lvPort);
		MdsDataDumpClient.MarketDataListener lvListener = new MdsDataDumpClient.MarketDataListener(lvCsv.toString(),
				svDateTimeFormat, new SimpleRawDataConvertor());
		lvAPI.quote().addMarketDataListener(lvListener);
		// the same messages, seen after the dump listener on the same thread
		lvAPI.quote().addMarketDataListener(new MdsMarketDataListener() {
			public void onReceived(IMsgBaseNominalPrice pMessage) {
				lvReceived.add(pMessage);
			}

			public void onReceived(IMsgBaseBestBidAsk pMessage) {
				lvReceived.add(pMessage);
			}
		});
		lvAPI.quote().subscribe(MdsMessageType.NOMINAL_PRICE, MsgExchangeID.HK, "700");
		lvAPI.quote().subscribe(MdsMessageType.BEST_BID_ASK, MsgExchangeID.HK, "700");
		List<IMsgBaseMessage> lvMessages = new ArrayList<>();
		try {
			lvAPI.start(false);
			while (lvMessages.size() < svLines) {
				IMsgBaseMessage lvMessage = lvReceived.poll(svTimeout, TimeUnit.SECONDS);
				assertNotNull(lvMessage, "nothing received");
				lvMessages.add(lvMessage);
			}
		}
		finally {
			lvAPI.shutdown();
			lvListener.close();
			lvServer.stop();
		}

		List<String> lvLines = Files.readAllLines(lvCsv);
		assertTrue(lvLines.size() >= svLines, "lines: " + lvLines);
		SimpleDateFormat lvFormat = new SimpleDateFormat(svDateTimeFormat);
		int lvImages = 0;
		for (int i = 0; i < svLines; i++) {
			IMsgBaseMessage lvMessage = lvMessages.get(i);
			boolean lvNominal = lvMessage instanceof IMsgBaseNominalPrice;
			long lvTime = lvMessage.getImageType().getMessageTime().getTime();
			String lvText = lvNominal
					? "MsgMdsNominalPrice\\[ExchangeID=HK;SecurityCode=700;NominalPrice=372\\.[468]\\]"
					: "MsgMdsBestBidAsk\\[SecurityCode=700,HasBestBid=true,BestBidEntry=372\\.[24]\\|\\d+,HasBestAsk=true,BestAskEntry=372\\.[46]\\|\\d+\\]";
			String[] lvColumns = lvLines.get(i).split(",", 4);
			assertEquals(lvFormat.format(new Date(lvTime)), lvColumns[0], lvLines.get(i));
			assertEquals(String.valueOf(lvTime), lvColumns[1], lvLines.get(i));
			assertEquals(lvNominal ? "NOMINAL_PRICE" : "BEST_BID_ASK", lvColumns[2], lvLines.get(i));
			assertEquals(lvMessage.toString(), lvColumns[3], lvLines.get(i));
			assertTrue(lvColumns[3].matches(lvText), lvLines.get(i));
			if (lvMessage.getImageType().getType() != IMsgImageType.Type.Update) {
				lvImages++;
			}
		}
		// one image of each subscription, then the updates
		assertEquals(2, lvImages, "lines: " + lvLines);
	}
}

/*
 * Tests how MdsClientProcessor routes incoming messages to its market data listener according to
 * each message's image type: broadcast updates, dedicated snapshot replies, multicast updates and
 * broadcast snapshots. Each test gets a fresh processor with send stubbed to succeed and a
 * listener that records what it receives. Each test then feeds messages through processMessage and
 * compares the recorded list with the expected deliveries.
 */
package com.welnerix.mds.api.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgImageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.general.MsgSubscription;
import com.welnerix.mds.msg.type.general.MsgSubscription.DataType;
import com.welnerix.mds.msg.type.general.MsgSubscription.SubscriptionType;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcAddOrder;
import com.welnerix.mds.msg.type.mds.MsgMdsNominalPrice;
import com.welnerix.mds.msg.type.mds.MsgMdsTrade;
import com.welnerix.mds.msg.util.MdsImageTypeGenerator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MdsMarketDataDistributorTest {
	/**
	 * Each delivery is recorded as the listener's type argument, a space, then the first element
	 * of the message key, so expectations read like "TRADE 700".
	 */
	private final List<String> mvReceived = new ArrayList<String>();
	private MdsClientProcessor mvProcessor;

	@BeforeEach
	void createProcessor() {
		// sending always succeeds, as on a live connection; nothing is connected
		mvProcessor = new MdsClientProcessor() {
			@Override
			public boolean send(MsgBaseMessage pMessage) {
				return true;
			}
		};
		// Called in every test before the listener is registered and before any subscription or
		// message reaches the processor.
		mvProcessor.connectByTCP("127.0.0.1", 1, true);
		mvProcessor.addMarketDataListener((pType, pMessage) -> mvReceived.add(pType + " " + pMessage.getKey()[0]));
	}

	@Test
	void broadcastUpdateReachesOnlySubscribedCategoryAndKey() {
		// Only an HK TRADE update subscription for key 700 exists. The three messages below differ
		// first in key, then in exchange, and only the last matches both, so it alone is
		// delivered.
		mvProcessor.processSubscription(new MsgSubscription(SubscriptionType.SUBSCRIBE, DataType.UPDATE,
				MsgMessageType.TRADE, MsgExchangeID.HK, "700"));

		mvProcessor.processMessage(null, trade(MsgExchangeID.HK, "5", MdsImageTypeGenerator.updateBroadcast()));
		mvProcessor.processMessage(null, trade(MsgExchangeID.SH, "700", MdsImageTypeGenerator.updateBroadcast()));
		mvProcessor.processMessage(null, trade(MsgExchangeID.HK, "700", MdsImageTypeGenerator.updateBroadcast()));

		assertEquals(List.of("TRADE 700"), mvReceived);
	}

	@Test
	void dedicatedReplyReachesOnlyOutstandingRequestUntilItsLastMessage() {
		MsgSubscription lvRequest = new MsgSubscription(SubscriptionType.SUBSCRIBE, DataType.SNAPSHOT,
				MsgMessageType.TRADE, MsgExchangeID.HK, "700");
		// The request id is read back from the request's image type after this call, and the
		// replies below are tagged with it.
		mvProcessor.processSnapshotRequest(lvRequest, false);
		short lvRequestId = lvRequest.getImageType().getRequestId();

		// Trace: id+1 matches no outstanding request and is dropped. Index 0 of 2 with the right
		// id is delivered. Index 1 of 2 is the last message and is delivered, closing the request.
		// A second index 1 reply with the same id is then dropped, leaving TRADE 2 and TRADE 3.
		mvProcessor.processMessage(null, trade(MsgExchangeID.HK, "1", dedicated(0, 2, (short) (lvRequestId + 1))));
		mvProcessor.processMessage(null, trade(MsgExchangeID.HK, "2", dedicated(0, 2, lvRequestId)));
		mvProcessor.processMessage(null, trade(MsgExchangeID.HK, "3", dedicated(1, 2, lvRequestId)));
		mvProcessor.processMessage(null, trade(MsgExchangeID.HK, "4", dedicated(1, 2, lvRequestId)));

		assertEquals(List.of("TRADE 2", "TRADE 3"), mvReceived);
	}

	@Test
	void dedicatedRepliesReachEveryTypeTheRequestAsksFor() {
		MsgSubscription lvRequest = new MsgSubscription(SubscriptionType.SUBSCRIBE, DataType.SNAPSHOT,
				MsgMessageType.TRADE, MsgExchangeID.HK, "700");
		// The request now asks for TRADE and NOMINAL_PRICE. Both replies carry a TRADE snapshot
		// image from dedicated(), yet each reaches the listener under its own message type.
		lvRequest.addMessageType(MsgMessageType.NOMINAL_PRICE);
		mvProcessor.processSnapshotRequest(lvRequest, false);
		short lvRequestId = lvRequest.getImageType().getRequestId();
		MsgMdsNominalPrice lvNominal = new MsgMdsNominalPrice(new MsgSymbol(MsgExchangeID.HK, "700"), 372.2);
		lvNominal.setImageType(dedicated(1, 2, lvRequestId));

		mvProcessor.processMessage(null, trade(MsgExchangeID.HK, "700", dedicated(0, 2, lvRequestId)));
		mvProcessor.processMessage(null, lvNominal);

		assertEquals(List.of("TRADE 700", "NOMINAL_PRICE 700"), mvReceived);
	}

	@Test
	void multicastAddOrderGoesOutAsAnAddOrder() {
		MsgOmdcAddOrder lvAddOrder = new MsgOmdcAddOrder();
		lvAddOrder.setImageType(MdsImageTypeGenerator.updateMulitcast());

		mvProcessor.processMessage(null, lvAddOrder);

		// No key is set on this add order, so the recorded first key prints as null, while the
		// recorded type is ADD_ORDER.
		assertEquals(List.of("ADD_ORDER null"), mvReceived);
	}

	@Test
	void snapshotBroadcastGoesOutUnderItsSnapshotType() {
		// The recorded type comes from the snapshot type in the image, TRADE_TICKER, not from the
		// message being a trade.
		mvProcessor.processMessage(null, trade(MsgExchangeID.HK, "700", MdsImageTypeGenerator.snapshotBroadcast(0, 1,
				MsgMessageType.TRADE_TICKER, MsgExchangeID.HK, "700")));

		assertEquals(List.of("TRADE_TICKER 700"), mvReceived);
	}

	/**
	 * Builds a dedicated HK TRADE 700 snapshot image for message pMsgIndex out of pImageSize,
	 * tagged with pRequestId. The tests here treat index 1 of size 2 as the last message.
	 */
	private static MsgImageType dedicated(int pMsgIndex, int pImageSize, short pRequestId) {
		return MdsImageTypeGenerator.snapshotDedicated(pMsgIndex, pImageSize, pRequestId, MsgMessageType.TRADE,
				MsgExchangeID.HK, "700");
	}

	/**
	 * Builds a trade for the given exchange and key with price one, quantity ten, time zero and
	 * direction argument 1, then attaches the given image type.
	 */
	private static MsgMdsTrade trade(MsgExchangeID pExchangeID, String pKey, MsgImageType pImageType) {
		MsgMdsTrade lvTrade = new MsgMdsTrade(new MsgSymbol(pExchangeID, pKey), BigDecimal.ONE, BigDecimal.TEN, 0L, 1);
		lvTrade.setImageType(pImageType);
		return lvTrade;
	}
}

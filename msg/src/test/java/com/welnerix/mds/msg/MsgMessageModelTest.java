/*
 * Tests the message model below the codec: image types, message encode and decode over
 * little-endian buffers, enum lookups, the object class registry, and order book and price
 * handling for several feeds. Many tests write raw bodies with ByteBuffer puts in the field order
 * each decoder reads, then call decode with a length and the buffer. They then check the resulting
 * fields, or that the buffer was used exactly. The private decode helper round-trips a message
 * into a fresh target, so getLength, encode and decode are checked against one another.
 */
package com.welnerix.mds.msg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementIndustryRank;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.objectclass.aastock.MsgAAStockObjectClass;
import com.welnerix.mds.msg.objectclass.aliyun.MsgAliyunObjectClass;
import com.welnerix.mds.msg.objectclass.ccogmd.MsgCcogmdObjectClass;
import com.welnerix.mds.msg.objectclass.fiu.MsgFiuObjectClass;
import com.welnerix.mds.msg.objectclass.fix.MsgFIXObjectClass;
import com.welnerix.mds.msg.objectclass.hist.MsgHistObjectClass;
import com.welnerix.mds.msg.objectclass.ice.MsgIceObjectClass;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.objectclass.oapi.MsgOapiObjectClass;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.objectclass.pshk.MsgPSHKObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcAggregateOrderBook;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcAggregateOrderBookUpdate;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcBrokerQueue;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddAddOrder;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddAggregateOrderBook;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddBestBidAsk;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddEstimatedAverageSettlementPrice;
import com.welnerix.mds.msg.type.hkex.omd.omdd.lite.MsgOmddliteVCMOrderBook;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructObLevelsNoOfOrders;
import com.welnerix.mds.msg.type.mdds.MsgMddsReferencePrice;
import com.welnerix.mds.msg.type.mdds.ftp.MsgMddsFtpTRDGES0II10;
import com.welnerix.mds.msg.type.mds.MsgMdsDetailIndustryRank;
import com.welnerix.mds.msg.type.mds.MsgMdsMoneyFlow;
import com.welnerix.mds.msg.type.mds.MsgMdsSimpleIndustryRank;
import com.welnerix.mds.msg.type.mds.MsgMdsTrade;
import com.welnerix.mds.msg.util.MdsImageTypeGenerator;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class MsgMessageModelTest
{
	@Test
	void messageSurvivesTheWireAfterItsImageType() throws Exception
	{
		// Quantity is given as 1500 and the direction argument as 2; the checks below expect that
		// 2 to decode as MsgElementSide.Ask.
		MsgMdsTrade lvTrade = new MsgMdsTrade(new MsgSymbol(MsgExchangeID.HK, "700"), new BigDecimal("388.2"),
				new BigDecimal("1500"), 1700000000123L, 2);
		MsgImageType lvImageType = MdsImageTypeGenerator.snapshotDedicated(1, 2, (short) 7, MsgMessageType.TRADE,
				MsgExchangeID.HK, "700");
		// The message time is set on the image type, and the decoded image type must return it as
		// a Date.
		lvImageType.setMessageTime(1700000000456L);
		lvTrade.setImageType(lvImageType);

		// The buffer is exactly the image type length plus the trade length, so zero remaining
		// after both encodes shows the declared lengths match what is written.
		ByteBuffer lvBuffer = ByteBuffer.allocate(lvImageType.getBufferLength() + lvTrade.getLength())
				.order(ByteOrder.LITTLE_ENDIAN);
		// Image type first, then body: the decode below reads both from the one buffer in that
		// same order.
		lvTrade.getImageType().encode(lvBuffer);
		lvTrade.encode(lvBuffer);
		assertEquals(0, lvBuffer.remaining());
		lvBuffer.flip();

		MsgImageType lvDecodedType = new MsgImageType(lvBuffer);
		// The target message is created by reflection from the trade's object class, which needs a
		// no-argument constructor. It is given all bytes left after the image type.
		MsgBaseMessage lvDecoded = lvTrade.getObjectClass().getMessageClass().getDeclaredConstructor().newInstance();
		lvDecoded.decode(lvBuffer.remaining(), lvBuffer);
		assertEquals(0, lvBuffer.remaining());

		// Index 1 in an image of size 2 decodes as the last message and not the first. Request id
		// 7 and the HK TRADE 700 snapshot identity must survive as well.
		assertEquals(IMsgImageType.Type.Snapshot, lvDecodedType.getType());
		assertEquals(MsgMessageType.TRADE, lvDecodedType.getSnapshotType());
		assertEquals(MsgExchangeID.HK, lvDecodedType.getSnapshotExchangeID());
		assertEquals("700", lvDecodedType.getSnapshotKey());
		assertTrue(lvDecodedType.isDedicatedMessage());
		assertFalse(lvDecodedType.isBroadcastMessage());
		assertEquals(7, lvDecodedType.getRequestId());
		assertTrue(lvDecodedType.isLastMessage());
		assertFalse(lvDecodedType.isFirstMessage());
		assertEquals(new Date(1700000000456L), lvDecodedType.getMessageTime());

		MsgMdsTrade lvDecodedTrade = (MsgMdsTrade) lvDecoded;
		assertEquals(MsgExchangeID.HK, lvDecodedTrade.getExchangeID());
		assertEquals("700", lvDecodedTrade.getKey()[0]);
		assertEquals(new MsgElementDecimal(new BigDecimal("388.2")), lvDecodedTrade.getPrice());
		assertEquals(BigInteger.valueOf(1500), lvDecodedTrade.getQuantity());
		assertEquals(new Date(1700000000123L), lvDecodedTrade.getTradeTime());
		assertEquals(MsgElementSide.Ask, lvDecodedTrade.getTradeDirection());
	}

	@Test
	void messageTypeStoreKeepsOrderWithoutDuplicates()
	{
		// TRADE is passed twice and TRADE_TICKER is added again, so only first occurrences are
		// kept in insertion order, and BEST_BID_ASK is appended at the end.
		MsgMessageTypeStore lvStore = new MsgMessageTypeStore(MsgMessageType.TRADE, MsgMessageType.TRADE_TICKER,
				MsgMessageType.TRADE);
		lvStore.addType(MsgMessageType.TRADE_TICKER);
		lvStore.addType(MsgMessageType.BEST_BID_ASK);

		assertEquals(List.of(MsgMessageType.TRADE, MsgMessageType.TRADE_TICKER, MsgMessageType.BEST_BID_ASK),
				lvStore.getList());
	}

	@Test
	void lookupsInvertTheirCodes()
	{
		// getEnum must invert getID for every exchange, and an unmatched code such as -1 must give
		// Unknown rather than null.
		for (MsgExchangeID lvExchangeID : MsgExchangeID.values())
		{
			assertSame(lvExchangeID, MsgExchangeID.getEnum(lvExchangeID.getID()));
		}
		assertSame(MsgExchangeID.Unknown, MsgExchangeID.getEnum(-1));

		// Every period value is at most 4 characters and maps back to its period both from the
		// string and from its time; an unknown string such as 2y gives null.
		for (MsgHistoricalPeriod lvPeriod : MsgHistoricalPeriod.values())
		{
			assertTrue(lvPeriod.getValue().length() <= 4, lvPeriod.getValue());
			assertSame(lvPeriod, MsgHistoricalPeriod.getEnum(lvPeriod.getValue()));
			assertSame(lvPeriod, MsgHistoricalPeriod.getEnum(lvPeriod.getTime()));
		}
		assertNull(MsgHistoricalPeriod.getEnum("2y"));
	}

	@Test
	void objectClassManagerRegistersEveryObjectClass() throws Exception
	{
		// Registration must have happened before getObjectClass is consulted below.
		MsgObjectClassManager.init();

		List<IMsgObjectClass[]> lvEnums = List.of(MsgMdsObjectClass.values(), MsgOmdObjectClass.values(),
				MsgOapiObjectClass.values(), MsgAAStockObjectClass.values(), MsgCcogmdObjectClass.values(),
				MsgHistObjectClass.values(), MsgPSHKObjectClass.values(), MsgNasdaqObjectClass.values(),
				MsgAliyunObjectClass.values(), MsgFiuObjectClass.values(), MsgFIXObjectClass.values(),
				MsgIceObjectClass.values(), MsgMddsObjectClass.values());

		// Every constant of every listed object class enum must be found by its ID as the same
		// instance. An ID clash between enums or a missing registration fails, naming the enum and
		// the constant.
		for (IMsgObjectClass[] lvValues : lvEnums)
		{
			for (IMsgObjectClass lvObjectClass : lvValues)
			{
				assertSame(lvObjectClass, MsgObjectClassManager.getObjectClass(lvObjectClass.getID()),
						lvObjectClass.getClass().getSimpleName() + "." + lvObjectClass);
			}
		}
	}

	@Test
	void messagesFillExactlyTheLengthTheyGive() throws Exception
	{
		// Builds five messages with their optional and repeating parts filled, so every part
		// counts toward getLength and encode.
		MsgSymbol lvSymbol = new MsgSymbol(MsgExchangeID.HK, "700");
		MsgMdsMoneyFlow lvFlow = new MsgMdsMoneyFlow(lvSymbol);
		lvFlow.add(1700000000000L, new BigDecimal("1.5"), new BigDecimal("2.25"));
		MsgMdsSimpleIndustryRank lvSimpleRank = new MsgMdsSimpleIndustryRank(lvSymbol);
		lvSimpleRank.setReportYear(2023);
		lvSimpleRank.setReportType(MsgElementIndustryRank.ReportType.Annual);
		MsgMdsDetailIndustryRank lvDetailRank = new MsgMdsDetailIndustryRank(lvSymbol);
		lvDetailRank.addPeers(new MsgSymbol(MsgExchangeID.HK, "5"), "HSBC", "tc", "sc");
		lvDetailRank.addReport(2023, MsgElementIndustryRank.ReportType.Annual).putData(MsgElementIndustryRank.Fields.PerIncome,
				new MsgMdsDetailIndustryRank.PeersReportData(lvSymbol, new BigDecimal("1.5")));
		MsgOmdcBrokerQueue lvBrokerQueue = new MsgOmdcBrokerQueue(700, 1);
		MsgOmdcBrokerQueue.Item lvItem = new MsgOmdcBrokerQueue.Item();
		// Item fields are set directly; 1234 must come back through getItem after the round trip.
		lvItem.mvItem = 1234;
		lvItem.mvType = 'B';
		lvBrokerQueue.getItems().add(lvItem);
		MsgOmddAggregateOrderBook lvOmddBook = new MsgOmddAggregateOrderBook(1, 10);
		lvOmddBook.updateSeriesName("HSIZ4");

		// Each buffer is allocated at exactly getLength, so an encode that wrote more would
		// overflow it and one that wrote less would leave bytes remaining.
		for (MsgBaseMessage lvMessage : List.<MsgBaseMessage>of(lvFlow, lvSimpleRank, lvDetailRank, lvBrokerQueue, lvOmddBook))
		{
			ByteBuffer lvBuffer = ByteBuffer.allocate(lvMessage.getLength()).order(ByteOrder.LITTLE_ENDIAN);
			lvMessage.encode(lvBuffer);
			assertEquals(0, lvBuffer.remaining(), lvMessage.getClass().getSimpleName());
		}

		MsgMdsDetailIndustryRank lvDecodedRank = new MsgMdsDetailIndustryRank(lvSymbol);
		decode(lvDecodedRank, lvDetailRank);
		assertEquals(2023, lvDecodedRank.getPeersReportList().get(0).getYear());
		assertEquals(1, lvDecodedRank.getPeersReportList().get(0).getPerIncomeList().size());
		MsgOmdcBrokerQueue lvDecodedQueue = new MsgOmdcBrokerQueue();
		decode(lvDecodedQueue, lvBrokerQueue);
		assertEquals(1234, lvDecodedQueue.getItems().get(0).getItem());
		MsgMdsSimpleIndustryRank lvDecodedSimpleRank = new MsgMdsSimpleIndustryRank(lvSymbol);
		// A simple industry rank with no report type set round-trips with its report type still
		// null.
		decode(lvDecodedSimpleRank, new MsgMdsSimpleIndustryRank(lvSymbol));
		assertNull(lvDecodedSimpleRank.getReportType());
	}

	@Test
	void orderBooksKeepEveryOrderLevelAndDecimal() throws Exception
	{
		// OMD-D lite: an add for an occupied position shifts the order there down
		MsgOmddliteVCMOrderBook lvVcmBook = new MsgOmddliteVCMOrderBook(1, "HSIZ4");
		for (long lvOrderID = 11; lvOrderID <= 12; lvOrderID++)
		{
			// A 28-byte add order body: an int, the order id, ints 100 and 5, two bytes, a short
			// and an int. The two bodies differ only in the order id, so the second add targets
			// the position the first took, and the book must then hold two bid orders.
			ByteBuffer lvBody = ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putLong(lvOrderID).putInt(100)
					.putInt(5).put((byte) 0).put((byte) 0).putShort((short) 0).putInt(1);
			MsgOmddAddOrder lvAdd = new MsgOmddAddOrder();
			// flip() limits the buffer to the 28 bytes written, the same length decode is told.
			lvAdd.decode(28, lvBody.flip());
			lvVcmBook.processUpdate(lvAdd);
		}
		assertEquals(2, lvVcmBook.getBidQueue().size());

		// OMD-C: an update of the bid level replaces what the snapshot held
		ByteBuffer lvSnapshot = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN).putInt(700).put("01".getBytes())
				.put((byte) 1).putLong(100).putInt(385600).putInt(2).put((byte) 1).putLong(50).putInt(385800).putInt(1);
		// decode gets position(), the count of bytes written, as its length, before flip readies
		// the buffer for reading; the update below is handled the same way.
		MsgOmdcAggregateOrderBook lvOmdcBook = new MsgOmdcAggregateOrderBook();
		lvOmdcBook.decode(lvSnapshot.position(), lvSnapshot.flip());
		// The update repeats 385600 from the snapshot's first level, with 999 where the snapshot
		// held 100. Afterwards the first bid entry must report 999.
		ByteBuffer lvUpdateBody = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN).putInt(700).put("   ".getBytes())
				.put((byte) 1).putLong(999).putInt(385600).putInt(5).putShort((short) 0).put((byte) 1).put((byte) 1)
				.put("    ".getBytes());
		MsgOmdcAggregateOrderBookUpdate lvUpdate = new MsgOmdcAggregateOrderBookUpdate();
		lvUpdate.decode(lvUpdateBody.position(), lvUpdateBody.flip());
		lvOmdcBook.processAggregateOrderBookUpdate(lvUpdate);
		assertEquals(BigInteger.valueOf(999), lvOmdcBook.getBidQueue().get(0).getAggregateQuantity());

		// OAPI: a level set in both masks keeps the current count once
		MsgOapiStructObLevelsNoOfOrders lvCurrent = new MsgOapiStructObLevelsNoOfOrders();
		// These two buffers keep ByteBuffer's default big-endian order, unlike the other bodies
		// here. The current struct holds 5 and 6 and the previous one holds 50, 51 and 60. After
		// copyContent the list is 5, 51, 6: the middle count comes from the previous struct and
		// the current counts stay in place.
		lvCurrent.decode(ByteBuffer.allocate(24).putShort((short) 1).putShort((short) 1).putInt(0).putInt(0).put((byte) 2)
				.put((byte) 32).put((byte) 32).put((byte) 2).putInt(5).putInt(6).flip(), false);
		MsgOapiStructObLevelsNoOfOrders lvPrevious = new MsgOapiStructObLevelsNoOfOrders();
		lvPrevious.decode(ByteBuffer.allocate(28).putShort((short) 3).putShort((short) 1).putInt(0).putInt(0).put((byte) 2)
				.put((byte) 32).put((byte) 32).put((byte) 3).putInt(50).putInt(51).putInt(60).flip(), false);
		lvCurrent.copyContent(lvPrevious);
		assertEquals(List.of(5L, 51L, 6L), lvCurrent.getNoOfOrders());

		// OMD-D: best bid prices carry the book's decimals, also after the wire
		MsgOmddBestBidAsk lvBestBidAsk = new MsgOmddBestBidAsk();
		lvBestBidAsk.updateSeriesName("HSIZ4");
		// Two decimals are set before the best bid, so the raw 12345 reads as 123.45. The copy
		// decoded from this object must recover the same scale.
		lvBestBidAsk.setNumberOfDecimalsPrice(2);
		lvBestBidAsk.setBestBid(12345, BigInteger.ONE, 1);
		MsgOmddBestBidAsk lvDecodedBestBidAsk = new MsgOmddBestBidAsk();
		decode(lvDecodedBestBidAsk, lvBestBidAsk);
		assertEquals(new BigDecimal("123.45"), lvBestBidAsk.getBestBid().getPrice().getValue());
		assertEquals(new BigDecimal("123.45"), lvDecodedBestBidAsk.getBestBid().getPrice().getValue());

		// OMD-D: the estimated average settlement price keeps its two decimals
		ByteBuffer lvEasBody = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN).put(String.format("1%-20s", "HSIZ4").getBytes())
				.putLong(1234567).put("   ".getBytes());
		// The 32-byte body is the character 1 followed by the series name padded to 20 characters,
		// a long 1234567, then three spaces. The long is read with two decimals, giving 12345.67.
		MsgOmddEstimatedAverageSettlementPrice lvEas = new MsgOmddEstimatedAverageSettlementPrice();
		lvEas.decode(32, lvEasBody.flip());
		assertEquals(new BigDecimal("12345.67"), lvEas.getEAS().getValue());
	}

	@Test
	void mddsFtpRecordWithBlankPricesStillUpdatesTheReferencePrice() throws Exception
	{
		// The record is 800 characters of a short leading text padded with spaces, so every field
		// after that text is blank, including the prices.
		ByteBuffer lvRecord = ByteBuffer.wrap(String.format("%-800s", "TRDGES0II1000000000001").getBytes());
		MsgMddsFtpTRDGES0II10 lvFtpRecord = new MsgMddsFtpTRDGES0II10();
		lvFtpRecord.decode(lvRecord.capacity(), lvRecord);
		MsgMddsReferencePrice lvReferencePrice = new MsgMddsReferencePrice();
		// init must accept blank prices and still set a reference price, expected to be zero. The
		// test checks this through signum, so the scale of the zero does not matter.
		lvReferencePrice.init(lvFtpRecord);
		assertEquals(0, lvReferencePrice.getReferencePrice().getValue().signum());
	}

	/**
	 * Encodes pSource into exactly getLength bytes and decodes into pTarget with that full length.
	 * It fails, naming the target class, if any bytes are left unread.
	 */
	private static void decode(MsgBaseMessage pTarget, MsgBaseMessage pSource) throws Exception
	{
		ByteBuffer lvBuffer = ByteBuffer.allocate(pSource.getLength()).order(ByteOrder.LITTLE_ENDIAN);
		pSource.encode(lvBuffer);
		pTarget.decode(lvBuffer.capacity(), lvBuffer.flip());
		assertEquals(0, lvBuffer.remaining(), pTarget.getClass().getSimpleName());
	}
}

package com.welnerix.mds.api.processor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.welnerix.mds.api.listener.MdHistDataListenerInterface;
import com.welnerix.mds.api.listener.MdNewsFeedListenerInterface;
import com.welnerix.mds.api.listener.MdsMarketDataListenerInterface;
import com.welnerix.mds.api.listener.wrapper.MdHistListenerWrapper;
import com.welnerix.mds.api.listener.wrapper.MdNewsListenerWrapper;
import com.welnerix.mds.api.listener.wrapper.MdsMarketDataListenerWrapper;
import com.welnerix.mds.converter.MsgMdsDecoder;
import com.welnerix.mds.converter.MsgMdsEncoder;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgHistoricalPeriod;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgObjectClassManager;
import com.welnerix.mds.msg.MsgRequestType;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementTopRankCategory;
import com.welnerix.mds.msg.element.MsgElementTopRankType;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.MsgMdsAttribute;
import com.welnerix.mds.msg.type.aastock.xml.MsgAAStockXmlBaseMessage;
import com.welnerix.mds.msg.type.aastock.xml.MsgAAStockXmlBestBidAsk;
import com.welnerix.mds.msg.type.aliyun.MsgAliyunTrade;
import com.welnerix.mds.msg.type.fiu.MsgFiuTrade;
import com.welnerix.mds.msg.type.fix.MsgFIXTrade;
import com.welnerix.mds.msg.type.fix.element.MsgFIXDataMap;
import com.welnerix.mds.msg.type.fix.element.MsgFIXTag;
import com.welnerix.mds.msg.type.general.MsgRequest;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumHist;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumLogin;
import com.welnerix.mds.msg.type.hist.MsgHistoricalData;
import com.welnerix.mds.msg.type.hkex.ccogmd.MsgCcogmdSecurityDynamic;
import com.welnerix.mds.msg.type.hkex.ccogmd.MsgCcogmdStatistics;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcTradeSingle;
import com.welnerix.mds.msg.type.hkex.omd.omdcc.MsgOmdccNominal;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddTrade;
import com.welnerix.mds.msg.type.hkfe.oapi.external.MsgOapiTradeTicker;
import com.welnerix.mds.msg.type.ice.MsgIceTrade;
import com.welnerix.mds.msg.type.mdds.MsgMddsTrade;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixMessage;
import com.welnerix.mds.msg.type.mds.MsgMdsCurrencyRate;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqStatistics;
import com.welnerix.mds.msg.type.nasdaq.nlsp.MsgNLSPNonNextShareTradeReport;
import com.welnerix.mds.msg.type.nasdaq.qbbo.MsgQBBOQuotation;
import com.welnerix.mds.msg.type.pshk.MsgPSHKBaseMessage;
import com.welnerix.mds.msg.type.pshk.MsgPSHKTrade;
import com.welnerix.mds.msg.type.toprank.MsgMdsTopRank;
import com.welnerix.mds.msg.type.toprank.MsgTopRankElement;
import com.welnerix.mds.msg.type.web.MsgWebHistoricalDataRequest;
import com.welnerix.mds.msg.util.MdsImageTypeGenerator;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * One message of each feed family goes through the MDS packet and the client processor, as a multicast update, and
 * must reach the listener interface it implements under each of its message types with the fields it was sent with.
 */
class MdsFeedFamilyTest {

	/**
	 * MsgObjectClassManager.init() runs once, before any row encodes or decodes a message.
	 */
	@BeforeAll
	static void initObjectClasses() throws Exception {
		MsgObjectClassManager.init();
	}

	/**
	 * Each row is a family name, used only as the test's display name, and one message built as
	 * that family's feed handler would build it. Adding a family means adding a row here.
	 */
	static Stream<Arguments> familyMessages() throws Exception {
		return Stream.of(
				Arguments.of("mds", new MsgMdsCurrencyRate("USD", 1, 7.8125)),
				Arguments.of("hkex.omd.omdc", omdcTrade()),
				Arguments.of("hkex.omd.omdd", omddTrade()),
				Arguments.of("hkex.omd.omdcc", new MsgOmdccNominal(MsgExchangeID.SZ, 300750, 215380)),
				Arguments.of("hkex.ccogmd", ccogmdStatistics()),
				Arguments.of("ice", new MsgIceTrade(iceQuote())),
				Arguments.of("fiu", new MsgFiuTrade(fiuQuote())),
				Arguments.of("fix", fixTrade()),
				Arguments.of("mdds", mddsTrade()),
				Arguments.of("pshk", pshkTrade()),
				Arguments.of("aastock", new MsgAAStockXmlBestBidAsk(aastockQuote())),
				Arguments.of("aliyun", aliyunTrade()),
				Arguments.of("hist", histData()),
				Arguments.of("toprank", topRank()),
				Arguments.of("hkfe.oapi", oapiTradeTicker()),
				Arguments.of("nasdaq", nasdaqStatistics()),
				Arguments.of("nasdaq.nlsp", nlspTradeReport()),
				Arguments.of("nasdaq.qbbo", qbboQuotation()));
	}

	@ParameterizedTest(name = "{0}")
	@MethodSource("familyMessages")
	void messageReachesItsListenerWithItsFields(String pFamily, MsgBaseMessage pMessage) throws Exception {
		// Every row goes out as a multicast update. The processor below has no subscription and
		// must still hand the message to its listeners.
		pMessage.setImageType(MdsImageTypeGenerator.updateMulitcast());
		// These bytes are the reference: the decoded message must encode back to exactly them.
		byte[] lvSent = encode(pMessage);

		MsgBaseMessage lvDecoded = new MsgMdsDecoder().decode(ByteBuffer.wrap(lvSent));

		List<MsgMessageType> lvTypes = new ArrayList<MsgMessageType>();
		List<Object> lvReceived = new ArrayList<Object>();
		MdsClientProcessor lvProcessor = new MdsClientProcessor();
		// This listener only records the message types it is called with, one call per type. So
		// lvTypes must equal the message's type list, in the same order.
		lvProcessor.addMarketDataListener((pType, pReceived) -> lvTypes.add(pType));
		// Each wrapper forwards to a proxy of its listener interface, which records the message. A
		// message whose class implements none of the three interfaces leaves lvReceived empty and
		// fails below.
		lvProcessor.addMarketDataListener(new MdsMarketDataListenerWrapper(listener(MdsMarketDataListenerInterface.class, lvReceived)));
		lvProcessor.addMarketDataListener(new MdHistListenerWrapper(listener(MdHistDataListenerInterface.class, lvReceived)));
		lvProcessor.addMarketDataListener(new MdNewsListenerWrapper(listener(MdNewsFeedListenerInterface.class, lvReceived)));
		lvProcessor.processMessage(null, lvDecoded);

		assertEquals(pMessage.getType().getList(), lvTypes);
		assertFalse(lvReceived.isEmpty(), "no listener interface took " + lvTypes);
		for (Object lvMessage : lvReceived) {
			// Each interface that took the message must get the decoded instance itself, not a
			// copy.
			assertSame(lvDecoded, lvMessage);
		}
		// The decoder must rebuild the same concrete class before the byte comparison below means
		// anything.
		assertSame(pMessage.getClass(), lvDecoded.getClass());
		// ICE and FIU messages stamp the time they are decoded at: the fields are compared, not that time
		lvDecoded.copyMessageTimeInfo(pMessage);
		// Comparing the re-encoded bytes checks every encoded field without needing an equals
		// method on each message class.
		assertArrayEquals(lvSent, encode(lvDecoded), "fields differ after decoding: " + lvDecoded);
	}

	/**
	 * The web family is the JSON form of a web client's requests: read by Jackson, convert()ed into the MsgRequest
	 * that goes to the MDS server (no listener takes it), it must go through the packet with its parameters.
	 */
	@Test
	void webRequestGoesThroughThePacketWithItsFields() throws Exception {
		// The symbol "HK|700" is split at the bar into exchange "HK" and key "700", and subscribe
		// true is sent as "Y". The asserts below pin both, and reqId 417 becomes the request id of
		// the image type.
		String lvJson = "{\"msgType\":\"HISTORICAL_DATA\",\"reqId\":417,\"sessID\":\"S-42\",\"subscribe\":true,"
				+ "\"symbol\":\"HK|700\",\"period\":\"OneDay\",\"startTime\":\"2024-10-01 09:30:00\","
				+ "\"endTime\":\"2024-11-01 16:10:00\",\"chartType\":\"candle\"}";
		MsgRequest lvRequest = (MsgRequest) new ObjectMapper().readValue(lvJson, MsgWebHistoricalDataRequest.class).convert();

		assertEquals(MsgRequestType.HISTORICAL_DATA, lvRequest.getRequestType());
		assertEquals(417, lvRequest.getImageType().getRequestId());
		assertEquals("Y", lvRequest.getParam(MsgReqEnumHist.Subscribe));
		assertEquals("HK", lvRequest.getParam(MsgReqEnumHist.ExchangeID));
		assertEquals("700", lvRequest.getParam(MsgReqEnumHist.Key));
		assertEquals("candle", lvRequest.getParam(MsgReqEnumHist.ChartType));
		assertEquals("S-42", lvRequest.getParam(MsgReqEnumLogin.SessID));

		byte[] lvSent = encode(lvRequest);
		MsgRequest lvDecoded = (MsgRequest) new MsgMdsDecoder().decode(ByteBuffer.wrap(lvSent));

		assertEquals(417, lvDecoded.getImageType().getRequestId());
		// The parameters are compared as a whole, so no parameter may be lost or added by the
		// packet.
		assertEquals(lvRequest.getParams(), lvDecoded.getParams());
		assertArrayEquals(lvSent, encode(lvDecoded));
	}

	/**
	 * The attribute is built from the message's own image type. Only the bytes between the
	 * returned buffer's position and limit form the packet.
	 */
	private static byte[] encode(MsgBaseMessage pMessage) throws Exception {
		ByteBuffer lvBuffer = new MsgMdsEncoder().encode(
				new MsgMdsAttribute(MsgMdsAttribute.SourceType.Upstream, pMessage.getImageType()), pMessage);
		byte[] lvBytes = new byte[lvBuffer.remaining()];
		lvBuffer.get(lvBytes);
		return lvBytes;
	}

	/** OMD-C Trade (50) as the feed sends it, then the trade direction and cancel the handler sets. */
	private static MsgOmdcTradeSingle omdcTrade() throws Exception {
		// 28 bytes: four 4-byte ints, a 2-byte short, two 1-byte fillers and an 8-byte time. Price
		// 385600 at 3 decimal places is 385.600. Relative puts leave the position at 28 for
		// decoded() to flip.
		ByteBuffer lvFeed = ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN)
				.putInt(700).putInt(51234).putInt(385600).putInt(2000)   // SecurityCode, TradeID, Price (3 dp), Quantity
				.putShort((short) 4).put((byte) ' ').put((byte) ' ')     // TrdType, Filler (cancel flag, direction)
				.putLong(1733805000123456789L);                          // TradeTime (ns)
		MsgOmdcTradeSingle lvTrade = decoded(new MsgOmdcTradeSingle(), lvFeed);
		lvTrade.setTradeDirection("B");
		lvTrade.setCancel();
		return lvTrade;
	}

	/** OMD-D Trade (350) as the feed sends it, then the series name and decimals the handler adds. */
	private static MsgOmddTrade omddTrade() throws Exception {
		// 52 bytes: 4 + 8 + 4, then 8 + 4 + 1 + 1, then three 2-byte shorts and two 8-byte longs.
		// 0x2020 fills the 2-byte filler with two spaces.
		ByteBuffer lvFeed = ByteBuffer.allocate(52).order(ByteOrder.LITTLE_ENDIAN)
				.putInt(5118612).putLong(7340032001L).putInt(23815)      // OrderbookID, OrderID, Price
				.putLong(880123L).putInt(17).put((byte) 1).put((byte) 1) // TradeID, ComboGroupID, Side, DealType
				.putShort((short) 2).putShort((short) 4).putShort((short) 0x2020) // TradeCondition, DealInfo, Filler
				.putLong(3).putLong(1733805000123456789L);               // Quantity, TradeTime (ns)
		MsgOmddTrade lvTrade = decoded(new MsgOmddTrade(), lvFeed);
		lvTrade.setTradeState((short) 2);
		lvTrade.setNumberOfDecimalsPrice(1);
		lvTrade.setDecimalInPremium(2);
		lvTrade.updateSeriesName("HSI24000L6");
		return lvTrade;
	}

	/** CCOG-MD statistics built from a SecurityDynamic (SCTY_DYN_INFO, 426 bytes) as the feed sends it. */
	private static MsgCcogmdStatistics ccogmdStatistics() throws Exception {
		// Absolute puts write at fixed offsets and leave the position at 0. That never matters,
		// because only lvInfo.array() is used below.
		ByteBuffer lvInfo = ByteBuffer.allocate(426).order(ByteOrder.LITTLE_ENDIAN)
				.putInt(0, 422).putInt(8, 600519).putInt(12, 1712340).putInt(17, 1698000) // DataLength, SctyCode, LatestTradePrice, OpeningPrice
				.putLong(277, 3561200L).putLong(285, 6087315000L)                    // ShareTraded, Turnover
				.putInt(293, 1725000).putInt(297, 1690500);                           // HighestTradePrice, LowestTradePrice
		// 436 bytes = 7 for ":JK003:" + 426 for the info + 3 for "\r\n-". The body is filled by
		// relative puts, so decoded() reads all 436.
		ByteBuffer lvBody = ByteBuffer.allocate(436).order(ByteOrder.LITTLE_ENDIAN)
				.put(":JK003:".getBytes()).put(lvInfo.array()).put("\r\n-".getBytes());
		MsgCcogmdSecurityDynamic lvDynamic = decoded(new MsgCcogmdSecurityDynamic(), lvBody);
		lvDynamic.setExchangeID(MsgExchangeID.SH);
		return new MsgCcogmdStatistics(lvDynamic);
	}

	// an ICE data service quote as the feed handler receives it (token name -> value)
	private static Map<String, Object> iceQuote() {
		Map<String, Object> lvQuote = new HashMap<String, Object>();
		lvQuote.put("SYMBOL.EXCH.TICKER", "ESZ4");
		lvQuote.put("ENUM.SRC.ID", 938L);
		lvQuote.put("TRADE.UNIQUE.ID", 88123456789L);
		lvQuote.put("TRADE.PRICE", 5012.25);
		lvQuote.put("TRADE.SIZE", 7L);
		lvQuote.put("TRADE.DATETIME", 1730471415123L);
		lvQuote.put("AGGRESSOR.SIDE", 1L);
		lvQuote.put("CURRENCY.STRING", "USD");
		lvQuote.put("FRACTIONAL.IND", 4L);
		lvQuote.put("TRADE.COND_1", 0L);
		lvQuote.put("TRADE.COND_2", 1L);
		return lvQuote;
	}

	// a FIU quote as the feed handler receives it
	private static Map<String, Object> fiuQuote() {
		Map<String, Object> lvQuote = new HashMap<String, Object>();
		lvQuote.put("msgexchangeid", (long) MsgExchangeID.HK.getID());
		lvQuote.put("messagetype", "TRADE");
		lvQuote.put("code", "00700");
		lvQuote.put("symbol", "700.HK");
		lvQuote.put("tradeid", 4521L);
		lvQuote.put("price", 387.6);
		lvQuote.put("quantity", 300L);
		lvQuote.put("trdtype", 2L);
		lvQuote.put("time", "20241101101530123");
		return lvQuote;
	}

	// a FIX market data incremental refresh entry, as the FIX session hands it to the message
	private static MsgFIXTrade fixTrade() {
		MsgFIXDataMap lvEntry = new MsgFIXDataMap();
		lvEntry.put(MsgFIXTag.MDUpdateAction, "0");
		lvEntry.put(MsgFIXTag.MDEntryType, "2");
		lvEntry.put(MsgFIXTag.MDEntryPx, "5012.25");
		lvEntry.put(MsgFIXTag.MDEntrySize, "12");
		lvEntry.put(MsgFIXTag.MDEntryTime, "14:30:15");
		lvEntry.put(MsgFIXTag.Side, "2");
		MsgFIXTrade lvTrade = new MsgFIXTrade(MsgExchangeID.CME, "ESZ4");
		lvTrade.update(List.of(lvEntry));
		return lvTrade;
	}

	// a HOSE MDDS FIX trade (SOH separated) decoded as the feed handler does, then taken by the trade
	private static MsgMddsTrade mddsTrade() throws Exception {
		// '|' stands for the SOH separator. It is replaced by char 1 before the text is turned
		// into US-ASCII bytes.
		byte[] lvFix = ("8=FIX.4.4|9=200|35=X|49=VNMGW|52=20241101 02:15:30.123|30001=STO|20004=G1|30624=VNM|75=20241101|60=09153012|"
				+ "268=1|83=1542|279=0|269=2|270=71.5|271=1200|10=123|").replace('|', (char) 1).getBytes(StandardCharsets.US_ASCII);
		MsgMddsFixMessage lvFixMessage = new MsgMddsFixMessage();
		lvFixMessage.decode(lvFix.length, ByteBuffer.wrap(lvFix));
		MsgMddsTrade lvTrade = new MsgMddsTrade();
		lvTrade.init(lvFixMessage);
		return lvTrade;
	}

	private static MsgPSHKTrade pshkTrade() {
		MsgPSHKTrade lvTrade = new MsgPSHKTrade();
		lvTrade.putField(MsgPSHKBaseMessage.Field.ExchangeID, MsgExchangeID.HK);
		lvTrade.putField(MsgPSHKBaseMessage.Field.StockCode, "700");
		lvTrade.putField(MsgPSHKBaseMessage.Field.LastDoneTime4, "10:15");
		lvTrade.putField(MsgPSHKBaseMessage.Field.LastDonePrice4, new BigDecimal("387.60"));
		lvTrade.putField(MsgPSHKBaseMessage.Field.LastDoneQty4, 300);
		lvTrade.setKey();
		return lvTrade;
	}

	// an AAStocks XML quote as the feed handler receives it
	private static MsgAAStockXmlBaseMessage aastockQuote() throws Exception {
		return new MsgAAStockXmlBestBidAsk() {
			{
				initStrMessage("<Message><Quote><ID>700</ID><Bid>387.4</Bid><Ask>387.6</Ask>"
						+ "<BidAsk><BidShare1>12</BidShare1><BidVol1>4500</BidVol1><AskShare1>9</AskShare1><AskVol1>3200</AskVol1></BidAsk></Quote></Message>");
			}
		};
	}

	private static MsgAliyunTrade aliyunTrade() {
		MsgAliyunTrade lvTrade = new MsgAliyunTrade().withTradeID(90017L).withPrice(1652500L).withQty(200L)
				.withTradeTime(1730471415000L).withTradeCancelFlag("N").withDecimal(4);
		lvTrade.setMarketID("78");
		lvTrade.setStockCode("IBM");
		return lvTrade;
	}

	private static MsgHistoricalData histData() {
		MsgHistoricalData lvData = new MsgHistoricalData(MsgExchangeID.HK, "700", MsgHistoricalPeriod.OneDay, 1730390400000L, 1730476800000L);
		lvData.setPointDecimalPlace(3);
		lvData.addPoint(new MsgHistoricalData.Point(1730390400000L, 385200L, 387600L, 389000L, 384400L, new BigDecimal("15230000"), new BigDecimal("5891234500")));
		return lvData;
	}

	private static MsgMdsTopRank topRank() {
		MsgTopRankElement lvElement = new MsgTopRankElement(MsgExchangeID.HK, "700");
		lvElement.setPrevClose(new MsgElementDecimal(385200L, 3));
		lvElement.setNominal(new MsgElementDecimal(387600L, 3));
		lvElement.setHigh(new MsgElementDecimal(389000L, 3));
		lvElement.setLow(new MsgElementDecimal(384400L, 3));
		lvElement.setTurnover(new MsgElementDecimal(5891234500000L, 3));
		lvElement.setVolume(BigInteger.valueOf(15230000L));
		lvElement.setKeyValue(new MsgElementDecimal(5891234500000L, 3)); // ranking key, not sent
		lvElement.setName("TENCENT");
		lvElement.setTcName("TC NAME");
		lvElement.setScName("SC NAME");
		return new MsgMdsTopRank(MsgExchangeID.HK, MsgElementTopRankCategory.OrinaryShare, MsgElementTopRankType.Turnover, 10,
				new LinkedHashSet<MsgTopRankElement>(List.of(lvElement)), Boolean.TRUE);
	}

	/** HSI futures deal as kept by MDS: decimals in premium, then the basic trade ticker sub item (34401). */
	private static MsgOapiTradeTicker oapiTradeTicker() throws Exception {
		// 78 bytes: 2 for DecInPremium, then a 76-byte sub item. That sub item is a 4-byte header,
		// 8-byte series, 4 + 16 for strike and name, 16 for the two times, 24 for event, group,
		// quantity and price, and 4 for segment, aggressive and filler. The 76 in the header is
		// that size.
		ByteBuffer lvBody = ByteBuffer.allocate(78).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 2) // DecInPremium
				.putShort((short) 34401).putShort((short) 76) // sub item header: named struct, size
				.put((byte) 4).put((byte) 2).put((byte) 1).put((byte) 0).putShort((short) 601).putShort((short) 9143) // series: country, market, instrument group, modifier, commodity, expiration date
				.putInt(0).put("HSIZ6           ".getBytes(StandardCharsets.ISO_8859_1)) // strike price, name (16)
				.putInt(1797043500).putInt(125000000).putInt(1797043501).putInt(2000000) // timestamp match, time of publication (sec, nsec)
				.putLong(8800123L).putInt(5521).putLong(3L).putInt(2456800) // execution event nbr, match group nbr, deal quantity, deal price
				.putShort((short) 7).put((byte) 1).put((byte) ' '); // segment number, aggressive, filler
		return decoded(new MsgOapiTradeTicker(), lvBody);
	}

	/** Day statistics built by feeding four trades of AAPL: open, high, low, close. */
	private static MsgNasdaqStatistics nasdaqStatistics() {
		MsgNasdaqStatistics lvStatistics = new MsgNasdaqStatistics("AAPL");
		// The third argument is the running volume: 300, then 300 + 200 = 500, + 100 = 600, + 400
		// = 1000. The prices come in open, high, low, close order, so each statistic is set by a
		// different trade.
		lvStatistics.update(new BigDecimal("189.50"), BigInteger.valueOf(300), BigInteger.valueOf(300));
		lvStatistics.update(new BigDecimal("191.25"), BigInteger.valueOf(200), BigInteger.valueOf(500));
		lvStatistics.update(new BigDecimal("188.75"), BigInteger.valueOf(100), BigInteger.valueOf(600));
		lvStatistics.update(new BigDecimal("190.10"), BigInteger.valueOf(400), BigInteger.valueOf(1000));
		return lvStatistics;
	}

	/** NLSP trade report (short price form). */
	private static MsgNLSPNonNextShareTradeReport nlspTradeReport() throws Exception {
		// 40 bytes: 10 for markets and code, 10 + 4 + 4 for trade id, price and size, then 4 + 8
		// for modifiers and volume. Price 1895000 at 4 decimal places is 189.5000.
		ByteBuffer lvBody = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN)
				.put((byte) 'Q').put("AAPL    ".getBytes(StandardCharsets.ISO_8859_1)).put((byte) 'Q') // origin market, security code (8), security market
				.put("0000012345".getBytes(StandardCharsets.ISO_8859_1)).putInt(1895000).putInt(100) // trade id (10), price (4 dp), size
				.put("@FTI".getBytes(StandardCharsets.ISO_8859_1)).putLong(1234567L); // sale modifiers 1-4, consolidated volume
		return decoded(new MsgNLSPNonNextShareTradeReport(), lvBody);
	}

	/** QBBO quotation: best bid 189.50 x 300, best offer 189.53 x 200. */
	private static MsgQBBOQuotation qbboQuotation() throws Exception {
		// 25 bytes: 8 + 1 for code and class, then four 4-byte ints. 1895000 and 1895300 at 4
		// decimal places are the 189.50 and 189.53 above.
		ByteBuffer lvBody = ByteBuffer.allocate(25).order(ByteOrder.LITTLE_ENDIAN)
				.put("AAPL    ".getBytes(StandardCharsets.ISO_8859_1)).put((byte) 'Q') // security code (8), security class
				.putInt(1895000).putInt(300).putInt(1895300).putInt(200); // bid price (4 dp), bid size, offer price, offer size
		return decoded(new MsgQBBOQuotation(), lvBody);
	}

	/** Decodes a feed message from its body bytes, as the feed handler does (shared by the decoded rows). */
	private static <T extends MsgBaseMessage> T decoded(T pMessage, ByteBuffer pBody) throws Exception {
		// flip() turns what was written into what is read. So every buffer passed here must have
		// its position at the end of its data, and the whole body is given as the length.
		pBody.flip();
		pMessage.decode(pBody.remaining(), pBody);
		return pMessage;
	}

	/**
	 * Any call on the proxy records its first argument. Each method of these interfaces is
	 * therefore taken to receive the message first.
	 */
	private static <T> T listener(Class<T> pInterface, List<Object> pReceived) {
		return pInterface.cast(Proxy.newProxyInstance(pInterface.getClassLoader(), new Class<?>[] { pInterface },
				(pProxy, pMethod, pArgs) -> pReceived.add(pArgs[0])));
	}
}

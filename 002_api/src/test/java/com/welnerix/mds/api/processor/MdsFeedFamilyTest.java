package com.welnerix.mds.api.processor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.welnerix.mds.api.listener.MdHistDataListenerInterface;
import com.welnerix.mds.api.listener.MdNewsFeedListenerInterface;
import com.welnerix.mds.api.listener.MdsMarketDataListenerInterface;
import com.welnerix.mds.api.listener.wrapper.MdHistListenerWrapper;
import com.welnerix.mds.api.listener.wrapper.MdNewsListenerWrapper;
import com.welnerix.mds.api.listener.wrapper.MdsMarketDataListenerWrapper;
import com.welnerix.mds.converter.MsgMdsDecoder;
import com.welnerix.mds.converter.MsgMdsEncoder;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgObjectClassManager;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.MsgMdsAttribute;
import com.welnerix.mds.msg.type.hkex.ccogmd.MsgCcogmdSecurityDynamic;
import com.welnerix.mds.msg.type.hkex.ccogmd.MsgCcogmdStatistics;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcTradeSingle;
import com.welnerix.mds.msg.type.hkex.omd.omdcc.MsgOmdccNominal;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddTrade;
import com.welnerix.mds.msg.type.mds.MsgMdsCurrencyRate;
import com.welnerix.mds.msg.util.MdsImageTypeGenerator;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * One message of each feed family goes through the MDS packet and the client processor, as a multicast update, and
 * must reach the listener interface it implements under each of its message types with the fields it was sent with.
 */
class MdsFeedFamilyTest {

	@BeforeAll
	static void initObjectClasses() throws Exception {
		MsgObjectClassManager.init();
	}

	static Stream<Arguments> familyMessages() throws Exception {
		return Stream.of(
				Arguments.of("mds", new MsgMdsCurrencyRate("USD", 1, 7.8125)),
				Arguments.of("hkex.omd.omdc", omdcTrade()),
				Arguments.of("hkex.omd.omdd", omddTrade()),
				Arguments.of("hkex.omd.omdcc", new MsgOmdccNominal(MsgExchangeID.SZ, 300750, 215380)),
				Arguments.of("hkex.ccogmd", ccogmdStatistics()));
	}

	@ParameterizedTest(name = "{0}")
	@MethodSource("familyMessages")
	void messageReachesItsListenerWithItsFields(String pFamily, MsgBaseMessage pMessage) throws Exception {
		pMessage.setImageType(MdsImageTypeGenerator.updateMulitcast());
		byte[] lvSent = encode(pMessage);

		MsgBaseMessage lvDecoded = new MsgMdsDecoder().decode(ByteBuffer.wrap(lvSent));

		List<MsgMessageType> lvTypes = new ArrayList<MsgMessageType>();
		List<Object> lvReceived = new ArrayList<Object>();
		MdsClientProcessor lvProcessor = new MdsClientProcessor();
		lvProcessor.addMarketDataListener((pType, pReceived) -> lvTypes.add(pType));
		lvProcessor.addMarketDataListener(new MdsMarketDataListenerWrapper(listener(MdsMarketDataListenerInterface.class, lvReceived)));
		lvProcessor.addMarketDataListener(new MdHistListenerWrapper(listener(MdHistDataListenerInterface.class, lvReceived)));
		lvProcessor.addMarketDataListener(new MdNewsListenerWrapper(listener(MdNewsFeedListenerInterface.class, lvReceived)));
		lvProcessor.processMessage(null, lvDecoded);

		assertEquals(pMessage.getType().getList(), lvTypes);
		assertFalse(lvReceived.isEmpty(), "no listener interface took " + lvTypes);
		for (Object lvMessage : lvReceived) {
			assertSame(lvDecoded, lvMessage);
		}
		assertSame(pMessage.getClass(), lvDecoded.getClass());
		assertArrayEquals(lvSent, encode(lvDecoded), "fields differ after decoding: " + lvDecoded);
	}

	private static byte[] encode(MsgBaseMessage pMessage) throws Exception {
		ByteBuffer lvBuffer = new MsgMdsEncoder().encode(
				new MsgMdsAttribute(MsgMdsAttribute.SourceType.Upstream, pMessage.getImageType()), pMessage);
		byte[] lvBytes = new byte[lvBuffer.remaining()];
		lvBuffer.get(lvBytes);
		return lvBytes;
	}

	/** OMD-C Trade (50) as the feed sends it, then the trade direction and cancel the handler sets. */
	private static MsgOmdcTradeSingle omdcTrade() throws Exception {
		ByteBuffer lvFeed = ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN)
				.putInt(700).putInt(51234).putInt(385600).putInt(2000)   // SecurityCode, TradeID, Price (3 dp), Quantity
				.putShort((short) 4).put((byte) ' ').put((byte) ' ')     // TrdType, Filler (cancel flag, direction)
				.putLong(1733805000123456789L);                          // TradeTime (ns)
		lvFeed.flip();
		MsgOmdcTradeSingle lvTrade = (MsgOmdcTradeSingle) new MsgOmdcTradeSingle().decode(28, lvFeed);
		lvTrade.setTradeDirection("B");
		lvTrade.setCancel();
		return lvTrade;
	}

	/** OMD-D Trade (350) as the feed sends it, then the series name and decimals the handler adds. */
	private static MsgOmddTrade omddTrade() throws Exception {
		ByteBuffer lvFeed = ByteBuffer.allocate(52).order(ByteOrder.LITTLE_ENDIAN)
				.putInt(5118612).putLong(7340032001L).putInt(23815)      // OrderbookID, OrderID, Price
				.putLong(880123L).putInt(17).put((byte) 1).put((byte) 1) // TradeID, ComboGroupID, Side, DealType
				.putShort((short) 2).putShort((short) 4).putShort((short) 0x2020) // TradeCondition, DealInfo, Filler
				.putLong(3).putLong(1733805000123456789L);               // Quantity, TradeTime (ns)
		lvFeed.flip();
		MsgOmddTrade lvTrade = (MsgOmddTrade) new MsgOmddTrade().decode(52, lvFeed);
		lvTrade.setTradeState((short) 2);
		lvTrade.setNumberOfDecimalsPrice(1);
		lvTrade.setDecimalInPremium(2);
		lvTrade.updateSeriesName("HSI24000L6");
		return lvTrade;
	}

	/** CCOG-MD statistics built from a SecurityDynamic (SCTY_DYN_INFO, 426 bytes) as the feed sends it. */
	private static MsgCcogmdStatistics ccogmdStatistics() throws Exception {
		ByteBuffer lvInfo = ByteBuffer.allocate(426).order(ByteOrder.LITTLE_ENDIAN)
				.putInt(0, 422).putInt(8, 600519).putInt(12, 1712340).putInt(17, 1698000) // DataLength, SctyCode, LatestTradePrice, OpeningPrice
				.putLong(277, 3561200L).putLong(285, 6087315000L)                    // ShareTraded, Turnover
				.putInt(293, 1725000).putInt(297, 1690500);                           // HighestTradePrice, LowestTradePrice
		ByteBuffer lvBody = ByteBuffer.allocate(436).order(ByteOrder.LITTLE_ENDIAN)
				.put(":JK003:".getBytes()).put(lvInfo.array()).put("\r\n-".getBytes());
		lvBody.flip();
		MsgCcogmdSecurityDynamic lvDynamic = (MsgCcogmdSecurityDynamic) new MsgCcogmdSecurityDynamic().decode(436, lvBody);
		lvDynamic.setExchangeID(MsgExchangeID.SH);
		return new MsgCcogmdStatistics(lvDynamic);
	}

	private static <T> T listener(Class<T> pInterface, List<Object> pReceived) {
		return pInterface.cast(Proxy.newProxyInstance(pInterface.getClassLoader(), new Class<?>[] { pInterface },
				(pProxy, pMethod, pArgs) -> pReceived.add(pArgs[0])));
	}
}

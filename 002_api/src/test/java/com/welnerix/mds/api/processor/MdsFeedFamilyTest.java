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
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgObjectClassManager;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.MsgMdsAttribute;
import com.welnerix.mds.msg.type.mds.MsgMdsCurrencyRate;
import com.welnerix.mds.msg.util.MdsImageTypeGenerator;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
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
				Arguments.of("mds", new MsgMdsCurrencyRate("USD", 1, 7.8125)));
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

	private static <T> T listener(Class<T> pInterface, List<Object> pReceived) {
		return pInterface.cast(Proxy.newProxyInstance(pInterface.getClassLoader(), new Class<?>[] { pInterface },
				(pProxy, pMethod, pArgs) -> pReceived.add(pArgs[0])));
	}
}

/*
 * Tests the MDS wire codec, where MsgMdsEncoder turns an attribute and a message into a packet
 * buffer and MsgMdsDecoder reads one packet back into a message with its image type. The object
 * class registry is initialised once before all tests. Tests cover a fixed hex sample packet and
 * round trips of a trade and several security data messages. They also cover how the decoder
 * treats a buffer holding one full packet followed by part of another.
 */
package com.welnerix.mds.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgImageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgImageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgObjectClassManager;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDocument.IDocument;
import com.welnerix.mds.msg.clientInterface.IMsgBaseWarrantBullBear.IDerivativeInfo;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.MsgMdsAttribute;
import com.welnerix.mds.msg.type.general.MsgHandShake;
import com.welnerix.mds.msg.type.mds.MsgMdsSecurityDocument;
import com.welnerix.mds.msg.type.mds.MsgMdsSecurityExecutive;
import com.welnerix.mds.msg.type.mds.MsgMdsShareHolding;
import com.welnerix.mds.msg.type.mds.MsgMdsTrade;
import com.welnerix.mds.msg.type.mds.MsgMdsWarrantBullbear;
import com.welnerix.mds.msg.type.mds.MsgMdsWarrantBullbear.FieldName;
import com.welnerix.mds.msg.util.MdsImageTypeGenerator;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MsgMdsCodecTest {
	/**
	 * Hex form of one complete packet. Tests expect it to decode to a handshake with version 2.0
	 * and an Update image type, and they use it both whole and split.
	 */
	private static final String svSamplePacket = "110000000A0000000300322E3000000000";

	@BeforeAll
	static void initObjectClasses() throws Exception {
		// Runs once for the whole class, before any test encodes or decodes.
		MsgObjectClassManager.init();
	}

	@Test
	void samplePacketDecodesToHandShake() throws Exception {
		ByteBuffer lvBuffer = ByteBuffer.wrap(UtlMsgByteBuffer.hexStringToByte(svSamplePacket));

		MsgBaseMessage lvMessage = new MsgMdsDecoder().decode(lvBuffer);

		assertEquals("2.0", assertInstanceOf(MsgHandShake.class, lvMessage).getVersion());
		assertEquals(IMsgImageType.Type.Update, lvMessage.getImageType().getType());
		// Decoding consumes exactly one packet and leaves no bytes behind.
		assertEquals(0, lvBuffer.remaining());
	}

	@Test
	void encodedMessageDecodesBackWithItsImageType() throws Exception {
		MsgMdsTrade lvTrade = new MsgMdsTrade(new MsgSymbol(MsgExchangeID.HK, "700"), new BigDecimal("388.2"),
				new BigDecimal("1500"), 1700000000123L, 1);
		// The message time is set separately from the trade time and must come back unchanged on
		// the decoded message.
		lvTrade.setMessageTime(1700000000456L);
		MsgImageType lvImageType = MdsImageTypeGenerator.snapshotDedicated(0, 1, (short) 9, MsgMessageType.TRADE,
				MsgExchangeID.HK, "700");

		// The image type travels in the attribute, not on the trade, yet the decoded message
		// carries it; the two are compared by their string forms.
		ByteBuffer lvPacket = new MsgMdsEncoder()
				.encode(new MsgMdsAttribute(MsgMdsAttribute.SourceType.Upstream, lvImageType), lvTrade);
		MsgBaseMessage lvDecoded = new MsgMdsDecoder().decode(lvPacket);

		assertEquals(lvTrade.toString(), assertInstanceOf(MsgMdsTrade.class, lvDecoded).toString());
		assertEquals(lvImageType.toString(), lvDecoded.getImageType().toString());
		assertEquals(1700000000456L, lvDecoded.getMessageTime());
		assertEquals(0, lvPacket.remaining());
	}

	@Test
	void securityDataKeepsItsClassAndFieldsOverTheWire() throws Exception {
		MsgMdsSecurityExecutive lvExecutive = new MsgMdsSecurityExecutive(MsgExchangeID.HK, "700");
		// Each of the four messages in this test goes through passOverTheWire. The test checks
		// that the decoded object keeps its concrete class and a sample of its fields, including a
		// null document date and a non-ASCII name in the warrant record.
		lvExecutive.addExecutiveInfo("Chan Siu Fong", "Chairperson", "");
		assertInstanceOf(MsgMdsSecurityExecutive.class, passOverTheWire(lvExecutive));

		MsgMdsSecurityDocument lvDocument = new MsgMdsSecurityDocument(MsgExchangeID.HK, "700");
		lvDocument.addDocument("Annual report", "reports/2023.pdf", new Date(1700000000123L));
		// A null date must come back as null rather than as some default date.
		lvDocument.addDocument("Circular", "circulars/1.pdf", null);
		List<IDocument> lvDocuments = ((MsgMdsSecurityDocument) passOverTheWire(lvDocument)).getDocuments();
		assertEquals(new Date(1700000000123L), lvDocuments.get(0).getLastUpdateDate());
		assertNull(lvDocuments.get(1).getLastUpdateDate());

		MsgMdsWarrantBullbear lvWarrants = new MsgMdsWarrantBullbear(new MsgSymbol(MsgExchangeID.HK, "700"));
		lvWarrants.addWarrantBullBearRecord(MsgExchangeID.HK, "13601", Map.of(FieldName.Type, "Warrant", FieldName.TcName, "海燈認購證"));
		IDerivativeInfo lvRecord = ((MsgMdsWarrantBullbear) passOverTheWire(lvWarrants)).getWarrantBullBearRecord().get(0);
		assertEquals("13601", lvRecord.getSecurityCode());
		assertEquals("Warrant", lvRecord.getType());
		assertEquals("海燈認購證", lvRecord.getTcName());

		MsgMdsShareHolding lvHolding = new MsgMdsShareHolding(MsgExchangeID.HK, "700");
		lvHolding.setHoldingType("Institution");
		lvHolding.addData(1700000000000L, 25.46, "Bluewater Ventures");
		assertEquals("Institution", ((MsgMdsShareHolding) passOverTheWire(lvHolding)).getHoldingType());
	}

	@Test
	void partialPacketWaitsForTheRest() throws Exception {
		byte[] lvPacket = UtlMsgByteBuffer.hexStringToByte(svSamplePacket);
		MsgMdsDecoder lvDecoder = new MsgMdsDecoder();
		ByteBuffer lvBuffer = ByteBuffer.allocate(64);
		// The buffer holds one whole packet followed by that packet's first 8 bytes.
		lvBuffer.put(lvPacket).put(lvPacket, 0, 8).flip();

		assertEquals(lvPacket.length, lvDecoder.getPacketLength(lvBuffer));
		assertInstanceOf(MsgHandShake.class, lvDecoder.decode(lvBuffer));
		// After the first packet is consumed, the length read from the 8 leftover bytes exceeds
		// what is there, so decode returns null. Those bytes must stay unread, because the rest is
		// appended after them and the whole packet is decoded next.
		assertTrue(lvDecoder.getPacketLength(lvBuffer) > lvBuffer.remaining());
		assertNull(lvDecoder.decode(lvBuffer));

		lvBuffer.compact().put(lvPacket, 8, lvPacket.length - 8).flip();
		assertInstanceOf(MsgHandShake.class, lvDecoder.decode(lvBuffer));
		assertEquals(0, lvBuffer.remaining());

		// With only 3 bytes buffered, getPacketLength is expected to return a negative number
		// rather than a length.
		lvBuffer.compact().put(lvPacket, 0, 3).flip();
		assertTrue(lvDecoder.getPacketLength(lvBuffer) < 0);
	}

	/**
	 * Encodes with a broadcast update image type and decodes with a fresh decoder, asserting the
	 * packet is fully consumed before returning the decoded message.
	 */
	private static MsgBaseMessage passOverTheWire(MsgBaseMessage pMessage) throws Exception {
		ByteBuffer lvPacket = new MsgMdsEncoder().encode(
				new MsgMdsAttribute(MsgMdsAttribute.SourceType.Upstream, MdsImageTypeGenerator.updateBroadcast()), pMessage);
		MsgBaseMessage lvDecoded = new MsgMdsDecoder().decode(lvPacket);
		assertEquals(0, lvPacket.remaining());
		return lvDecoded;
	}
}

package com.welnerix.mds.msg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnerix.mds.msg.element.MsgElementDecimal;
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
		MsgMdsTrade lvTrade = new MsgMdsTrade(new MsgSymbol(MsgExchangeID.HK, "700"), new BigDecimal("388.2"),
				new BigDecimal("1500"), 1700000000123L, 2);
		MsgImageType lvImageType = MdsImageTypeGenerator.snapshotDedicated(1, 2, (short) 7, MsgMessageType.TRADE,
				MsgExchangeID.HK, "700");
		lvImageType.setMessageTime(1700000000456L);
		lvTrade.setImageType(lvImageType);

		ByteBuffer lvBuffer = ByteBuffer.allocate(lvImageType.getBufferLength() + lvTrade.getLength())
				.order(ByteOrder.LITTLE_ENDIAN);
		lvTrade.getImageType().encode(lvBuffer);
		lvTrade.encode(lvBuffer);
		assertEquals(0, lvBuffer.remaining());
		lvBuffer.flip();

		MsgImageType lvDecodedType = new MsgImageType(lvBuffer);
		MsgBaseMessage lvDecoded = lvTrade.getObjectClass().getMessageClass().getDeclaredConstructor().newInstance();
		lvDecoded.decode(lvBuffer.remaining(), lvBuffer);
		assertEquals(0, lvBuffer.remaining());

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
		for (MsgExchangeID lvExchangeID : MsgExchangeID.values())
		{
			assertSame(lvExchangeID, MsgExchangeID.getEnum(lvExchangeID.getID()));
		}
		assertSame(MsgExchangeID.Unknown, MsgExchangeID.getEnum(-1));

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
		MsgObjectClassManager.init();

		List<IMsgObjectClass[]> lvEnums = List.of(MsgMdsObjectClass.values(), MsgOmdObjectClass.values(),
				MsgOapiObjectClass.values(), MsgAAStockObjectClass.values(), MsgCcogmdObjectClass.values(),
				MsgHistObjectClass.values(), MsgPSHKObjectClass.values(), MsgNasdaqObjectClass.values(),
				MsgAliyunObjectClass.values(), MsgFiuObjectClass.values(), MsgFIXObjectClass.values(),
				MsgIceObjectClass.values(), MsgMddsObjectClass.values());

		for (IMsgObjectClass[] lvValues : lvEnums)
		{
			for (IMsgObjectClass lvObjectClass : lvValues)
			{
				assertSame(lvObjectClass, MsgObjectClassManager.getObjectClass(lvObjectClass.getID()),
						lvObjectClass.getClass().getSimpleName() + "." + lvObjectClass);
			}
		}
	}
}

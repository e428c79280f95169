package com.welnerix.mds.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTrade;
import com.welnerix.mds.msg.type.mds.MsgMdsTrade;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class SimpleRawDataConvertorTest {

	@Test
	void parseDispatchesToTheParseMessageOfItsType() {
		MsgMdsTrade lvTrade = new MsgMdsTrade(new MsgSymbol(MsgExchangeID.HK, "700"), new BigDecimal("388.2"),
				new BigDecimal("1500"), 1700000000123L, 1);
		SimpleRawDataConvertor lvConvertor = new SimpleRawDataConvertor() {
			@Override
			public String parseMessage(IMsgBaseTrade pMessage) {
				return "trade " + pMessage.getPrice();
			}
		};

		assertEquals("trade 388.2", lvConvertor.parse(MsgMessageType.TRADE, lvTrade));
		assertEquals("trade 388.2", lvConvertor.parse(MsgMessageType.TRADE_TICKER, lvTrade));
		assertEquals(lvTrade.toString(), lvConvertor.parse(MsgMessageType.TEXT, lvTrade));
		assertEquals(lvTrade.toString(), new SimpleRawDataConvertor().parse(MsgMessageType.TRADE, lvTrade));
	}
}

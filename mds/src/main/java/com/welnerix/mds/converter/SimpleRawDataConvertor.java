/*
 * Turns every market-data message into a String by calling its toString. Each typed parseMessage
 * overload casts its argument to IMsgBaseMessage and hands it to convertMessage, as does the
 * generic parse, so all output paths meet in that one protected method. A subclass can override
 * convertMessage to change the text for every message type at once, or override a single overload
 * to change only that type.
 */
package com.welnerix.mds.converter;

import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBook;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBreakRecord;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBrokerQueue;
import com.welnerix.mds.msg.clientInterface.IMsgBaseClosingPrice;
import com.welnerix.mds.msg.clientInterface.IMsgBaseCurrencyRate;
import com.welnerix.mds.msg.clientInterface.IMsgBaseDetailPriceInfo;
import com.welnerix.mds.msg.clientInterface.IMsgBaseEquilibriumPrice;
import com.welnerix.mds.msg.clientInterface.IMsgBaseForeignTrade;
import com.welnerix.mds.msg.clientInterface.IMsgBaseFullOrderBook;
import com.welnerix.mds.msg.clientInterface.IMsgBaseGreekOptions;
import com.welnerix.mds.msg.clientInterface.IMsgBaseIndexData;
import com.welnerix.mds.msg.clientInterface.IMsgBaseIndexDefinition;
import com.welnerix.mds.msg.clientInterface.IMsgBaseLiquidityProvider;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMarketDefinition;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMarketTurnover;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMessage;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNews;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;
import com.welnerix.mds.msg.clientInterface.IMsgBaseOddLotOrderBook;
import com.welnerix.mds.msg.clientInterface.IMsgBaseOpenInterest;
import com.welnerix.mds.msg.clientInterface.IMsgBaseOrderImbalance;
import com.welnerix.mds.msg.clientInterface.IMsgBaseQuoteRequestInformation;
import com.welnerix.mds.msg.clientInterface.IMsgBaseReferencePrice;
import com.welnerix.mds.msg.clientInterface.IMsgBaseReferencePriceOddLot;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinitionLite;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityFinancialData;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityFinancialReport;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityStatus;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSimplePriceInfo;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTopRank;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTrade;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradeCancel;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradingSessionStatus;
import com.welnerix.mds.msg.clientInterface.IMsgBaseVcmTrigger;
import com.welnerix.mds.msg.clientInterface.IMsgBaseYield;

/**
 * Simple implementation of {@link IRawDataConvertor} interface.
 *
 * <pre>
 * Do nothing but automatically call toString() method for any message type.
 * </pre>
 *
 */
public class SimpleRawDataConvertor implements IRawDataConvertor<String> {

	/**
	 * The type argument is ignored, so for the same message the generic path and the typed
	 * overloads give identical text.
	 */
	@Override
	public String parse(MsgMessageType pType, IMsgBaseMessage pMessage) {
		return convertMessage(pMessage);
	}

	/**
	 * The cast succeeds only if the object also implements IMsgBaseMessage; otherwise a
	 * ClassCastException is thrown. A null argument passes the cast and fails later in
	 * convertMessage.
	 */
	@Override
	public String parseMessage(IMsgBaseMarketDefinition pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	/**
	 * The overload is chosen at compile time from the caller's declared type, so a full and a lite
	 * security definition reach different methods even though both return the message's toString
	 * here.
	 */
	@Override
	public String parseMessage(IMsgBaseSecurityDefinition pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseSecurityDefinitionLite pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseLiquidityProvider pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseCurrencyRate pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseClosingPrice pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseTradingSessionStatus pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseSecurityStatus pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseBrokerQueue pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseTopRank pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	/**
	 * Nothing here adds the message type to the text, so trade and trade-cancel output differs
	 * only by what each message's own toString writes.
	 */
	@Override
	public String parseMessage(IMsgBaseTrade pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseTradeCancel pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseNominalPrice pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseEquilibriumPrice pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseStatistics pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseMarketTurnover pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseYield pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	/**
	 * News text is neither escaped nor truncated; any line breaks in the message's toString reach
	 * the caller as they are.
	 */
	@Override
	public String parseMessage(IMsgBaseNews pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseIndexDefinition pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseIndexData pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	/**
	 * The order-book overloads (aggregate, full, odd-lot and best bid/ask) pass the book straight
	 * to toString; no levels are trimmed, sorted or reformatted here.
	 */
	@Override
	public String parseMessage(IMsgBaseAggregateOrderBook pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseFullOrderBook pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseBestBidAsk pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseOddLotOrderBook pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseQuoteRequestInformation pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseSecurityFinancialData pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseOrderImbalance pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseReferencePrice pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	/**
	 * Round-lot and odd-lot reference prices have separate overloads, but the string each returns
	 * comes only from the message object.
	 */
	@Override
	public String parseMessage(IMsgBaseReferencePriceOddLot pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseVcmTrigger pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseOpenInterest pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseSecurityFinancialReport pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseBreakRecord pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseSimplePriceInfo pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseDetailPriceInfo pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	@Override
	public String parseMessage(IMsgBaseForeignTrade pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	/**
	 * The class has no fields, so calls on one instance share no state beyond the message passed
	 * in.
	 */
	@Override
	public String parseMessage(IMsgBaseGreekOptions pMessage) {
		return convertMessage((IMsgBaseMessage) pMessage);
	}

	/**
	 * Every overload and parse end here. The result is exactly what the message's toString
	 * returns, so its format belongs to the message classes, and a null message throws a
	 * NullPointerException at this call.
	 */
	protected String convertMessage(IMsgBaseMessage pMessage) {
		return pMessage.toString();
	}
}

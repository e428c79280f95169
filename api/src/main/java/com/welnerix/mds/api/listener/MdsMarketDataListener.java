/*
 * Implements MdsMarketDataListenerInterface with an empty body for every callback, so a subclass
 * overrides only the message types it cares about and ignores the rest. Each onReceived overload
 * takes a different message interface, and Java picks the overload from the argument's static type
 * when the call is compiled, not from the object's runtime class. Besides market data, the same
 * set covers connection status, server responses, price alerts and product lists. emptyRecovery
 * stands apart: it takes a subscription message instead of a data message and is not an onReceived
 * overload.
 */
package com.welnerix.mds.api.listener;

import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBook;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBreakRecord;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBrokerQueue;
import com.welnerix.mds.msg.clientInterface.IMsgBaseClosingPrice;
import com.welnerix.mds.msg.clientInterface.IMsgBaseCurrencyRate;
import com.welnerix.mds.msg.clientInterface.IMsgBaseDetailPriceInfo;
import com.welnerix.mds.msg.clientInterface.IMsgBaseETFStatistics;
import com.welnerix.mds.msg.clientInterface.IMsgBaseEquilibriumPrice;
import com.welnerix.mds.msg.clientInterface.IMsgBaseForeignTrade;
import com.welnerix.mds.msg.clientInterface.IMsgBaseFullOrderBook;
import com.welnerix.mds.msg.clientInterface.IMsgBaseGreekOptions;
import com.welnerix.mds.msg.clientInterface.IMsgBaseIndexData;
import com.welnerix.mds.msg.clientInterface.IMsgBaseIndexDefinition;
import com.welnerix.mds.msg.clientInterface.IMsgBaseIndexStatistics;
import com.welnerix.mds.msg.clientInterface.IMsgBaseLiquidityProvider;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMarketDefinition;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMarketTurnover;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNews;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;
import com.welnerix.mds.msg.clientInterface.IMsgBaseOddLotOrderBook;
import com.welnerix.mds.msg.clientInterface.IMsgBaseOpenInterest;
import com.welnerix.mds.msg.clientInterface.IMsgBaseOrderImbalance;
import com.welnerix.mds.msg.clientInterface.IMsgBaseProductList;
import com.welnerix.mds.msg.clientInterface.IMsgBaseQuoteRequestInformation;
import com.welnerix.mds.msg.clientInterface.IMsgBaseReferencePrice;
import com.welnerix.mds.msg.clientInterface.IMsgBaseReferencePriceOddLot;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinitionLite;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityStatus;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSimplePriceInfo;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTopRank;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTrade;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradeCancel;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradingSessionStatus;
import com.welnerix.mds.msg.clientInterface.IMsgBaseVcmTrigger;
import com.welnerix.mds.msg.clientInterface.IMsgBaseYield;
import com.welnerix.mds.msg.clientInterface.IMsgMdsConnectionStatus;
import com.welnerix.mds.msg.clientInterface.IMsgMdsPriceAlert;
import com.welnerix.mds.msg.clientInterface.IMsgMdsResponse;
import com.welnerix.mds.msg.clientInterface.IMsgMdsSubscription;

/**
 * MDS Market Data Listener (MDS Response, Subscription, Security Definition...)
 *
 */
public class MdsMarketDataListener implements MdsMarketDataListenerInterface {

	/**
	 * Connection status messages arrive through this overload, separate from the callbacks on the
	 * connection listener.
	 */
	public void onReceived(IMsgMdsConnectionStatus pMessage) {}
	
	/**
	 * Receives MDS response messages, the message type that Request.login passes to the processor.
	 */
	public void onReceived(IMsgMdsResponse pMessage) {}
	public void onReceived(IMsgBaseAggregateOrderBook pMessage) {}
	public void onReceived(IMsgBaseBestBidAsk pMessage) {}
	public void onReceived(IMsgBaseBreakRecord pMessage) {}
	public void onReceived(IMsgBaseBrokerQueue pMessage) {}
	public void onReceived(IMsgBaseCurrencyRate pMessage) {}
	public void onReceived(IMsgBaseClosingPrice pMessage) {}
	public void onReceived(IMsgBaseDetailPriceInfo pMessage) {}
	public void onReceived(IMsgBaseEquilibriumPrice pMessage) {}
	public void onReceived(IMsgBaseETFStatistics pMessage) {}
	public void onReceived(IMsgBaseForeignTrade pMessage) {}
	public void onReceived(IMsgBaseFullOrderBook pMessage) {}
	public void onReceived(IMsgBaseGreekOptions pMessage) {}
	public void onReceived(IMsgBaseIndexData pMessage) {}
	public void onReceived(IMsgBaseIndexDefinition pMessage) {}
	public void onReceived(IMsgBaseIndexStatistics pMessage) {}
	public void onReceived(IMsgBaseLiquidityProvider pMessage) {}
	public void onReceived(IMsgBaseMarketDefinition pMessage) {}
	public void onReceived(IMsgBaseMarketTurnover pMessage) {}
	/**
	 * Takes the same news interface that MdNewsFeedListener handles, as part of this combined
	 * listener.
	 */
	public void onReceived(IMsgBaseNews pMessage) {}
	public void onReceived(IMsgBaseNominalPrice pMessage) {}
	public void onReceived(IMsgBaseOddLotOrderBook pMessage) {}
	public void onReceived(IMsgBaseOpenInterest pMessage) {}
	public void onReceived(IMsgBaseOrderImbalance pMessage) {}
	/**
	 * Price alert messages come here; Request sends all four alert actions with the PRICE_ALERT
	 * message type.
	 */
	public void onReceived(IMsgMdsPriceAlert pMessage) {}
	/**
	 * Product list messages come here; Request.productList sends with the PRODUCT_LIST message
	 * type.
	 */
	public void onReceived(IMsgBaseProductList pMessage) {}
	public void onReceived(IMsgBaseQuoteRequestInformation pMessage) {}
	public void onReceived(IMsgBaseReferencePrice pMessage) {}
	public void onReceived(IMsgBaseReferencePriceOddLot pMessage) {}
	public void onReceived(IMsgBaseSimplePriceInfo pMessage) {}
	public void onReceived(IMsgBaseStatistics pMessage) {}
	public void onReceived(IMsgBaseSecurityDefinition pMessage) {}
	public void onReceived(IMsgBaseSecurityDefinitionLite pMessage) {}
	public void onReceived(IMsgBaseSecurityStatus pMessage) {}
	public void onReceived(IMsgBaseTopRank pMessage) {}
	public void onReceived(IMsgBaseTrade pMessage) {}
	public void onReceived(IMsgBaseTradeCancel pMessage) {}
	public void onReceived(IMsgBaseTradingSessionStatus pMessage) {}
	public void onReceived(IMsgBaseVcmTrigger pMessage) {}
	public void onReceived(IMsgBaseYield pMessage) {}
	
	/**
	 * Takes a subscription message, unlike the onReceived overloads above, and does nothing unless
	 * a subclass overrides it.
	 */
	public void emptyRecovery(IMsgMdsSubscription pMessage) {}	 
}

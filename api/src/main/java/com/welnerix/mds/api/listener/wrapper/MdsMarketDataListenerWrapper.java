/*
 * Routes real-time market data to a client listener. distribute receives a message type and its
 * base message, casts the message to the interface for that type, and calls the matching
 * onReceived overload on the one listener given to the constructor. The type alone chooses the
 * cast, so a message whose runtime class does not implement that interface raises
 * ClassCastException back to the caller. Types without a case, such as HISTORICAL_DATA or
 * MDS_LOGIN_RESPONSE, do nothing here; the other wrappers handle them.
 */
package com.welnerix.mds.api.listener.wrapper;

import com.welnerix.mds.api.listener.MdsMarketDataListenerInterface;
import com.welnerix.mds.msg.MsgMessageType;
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
import com.welnerix.mds.msg.clientInterface.IMsgBaseLiquidityProvider;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMarketDefinition;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMarketTurnover;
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
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityStatus;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSimplePriceInfo;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTopRank;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTrade;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradeCancel;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradingSessionStatus;
import com.welnerix.mds.msg.clientInterface.IMsgBaseVcmTrigger;
import com.welnerix.mds.msg.clientInterface.IMsgBaseYield;
import com.welnerix.mds.msg.clientInterface.IMsgMdsPriceAlert;
import com.welnerix.mds.msg.clientInterface.IMsgMdsResponse;
import com.welnerix.mds.msg.clientInterface.IMsgMdsSubscription;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.general.MsgConnectionStatus;

/**
 * Holds no state beyond the listener, so each distribute call is independent of earlier calls.
 */
public class MdsMarketDataListenerWrapper implements IMdsMarketDataListenerWrapper{

    /**
     * Set by the constructor and used by every matched case. It is null only if the constructor
     * was given null, and then any handled type throws NullPointerException.
     */
    MdsMarketDataListenerInterface mvClientInterface = null;

    /**
     * Keeps the reference as given, without a null check.
     */
    public MdsMarketDataListenerWrapper(MdsMarketDataListenerInterface pClientInterface) {
        mvClientInterface = pClientInterface;
    }

    /**
     * The switch looks only at pType. pMessage is never inspected before the cast, so callers must
     * pass the type that matches the message's actual class.
     */
    @Override
    public void distribute(MsgMessageType pType, MsgBaseMessage pMessage) {
        switch (pType) {

            // Connection status is cast to the concrete MsgConnectionStatus class rather than to a
            // client interface, so only that class or its subclasses pass the cast.
            case MDS_CONNECTION_STATUS:
                mvClientInterface.onReceived((MsgConnectionStatus) pMessage);
                break;
            // MDS_RESPONSE and PRICE_ALERT also have cases in MdsRequestListenerWrapper, and each
            // wrapper forwards them to its own listener.
            case MDS_RESPONSE:
                mvClientInterface.onReceived((IMsgMdsResponse) pMessage);
                break;
            // The remaining cases follow one pattern: cast to the IMsgBase interface named after
            // the type, call the onReceived overload that takes it, then break so control does not
            // fall into the next case.
            case AGGREGATE_ORDER_BOOK:
                mvClientInterface.onReceived((IMsgBaseAggregateOrderBook) pMessage);
                break;
            case BEST_BID_ASK:
                mvClientInterface.onReceived((IMsgBaseBestBidAsk) pMessage);
                break;
            case BREAK_RECORD:
                mvClientInterface.onReceived((IMsgBaseBreakRecord) pMessage);
                break;
            case BROKER_QUEUE:
                mvClientInterface.onReceived((IMsgBaseBrokerQueue) pMessage);
                break;
            case CLOSING_PRICE:
                mvClientInterface.onReceived((IMsgBaseClosingPrice) pMessage);
                break;
            case CURRENCY_RATE:
                mvClientInterface.onReceived((IMsgBaseCurrencyRate) pMessage);
                break;
            case DETAIL_PRICE_INFO:
                mvClientInterface.onReceived((IMsgBaseDetailPriceInfo) pMessage);
                break;
            case EQUILIBRIUM_PRICE:
                mvClientInterface.onReceived((IMsgBaseEquilibriumPrice) pMessage);
                break;
            case ETF_STATISTICS:
                mvClientInterface.onReceived((IMsgBaseETFStatistics) pMessage);
                break;
            case FOREIGN_TRADE:
                mvClientInterface.onReceived((IMsgBaseForeignTrade) pMessage);
                break;
            case FULL_ORDER_BOOK:
                mvClientInterface.onReceived((IMsgBaseFullOrderBook) pMessage);
                break;
            case GREEK_OPTIONS:
                mvClientInterface.onReceived((IMsgBaseGreekOptions) pMessage);
                break;
            case INDEX_DATA:
                mvClientInterface.onReceived((IMsgBaseIndexData) pMessage);
                break;
            case INDEX_DEFINITION:
                mvClientInterface.onReceived((IMsgBaseIndexDefinition) pMessage);
                break;
            case LIQUIDITY_PROVIDER:
                mvClientInterface.onReceived((IMsgBaseLiquidityProvider) pMessage);
                break;
            case MARKET_DEFINITION:
                mvClientInterface.onReceived((IMsgBaseMarketDefinition) pMessage);
                break;
            case MARKET_TURNOVER:
                mvClientInterface.onReceived((IMsgBaseMarketTurnover) pMessage);
                break;
            // NEWS is forwarded here through onReceived, and MdNewsListenerWrapper forwards it
            // through onNewsReceived, both with the same IMsgBaseNews cast.
            case NEWS:
                mvClientInterface.onReceived((IMsgBaseNews) pMessage);
                break;
            case NOMINAL_PRICE:
                mvClientInterface.onReceived((IMsgBaseNominalPrice) pMessage);
                break;
            case ODD_LOT_ORDER_BOOK:
                mvClientInterface.onReceived((IMsgBaseOddLotOrderBook) pMessage);
                break;
            case OPEN_INTEREST:
                mvClientInterface.onReceived((IMsgBaseOpenInterest) pMessage);
                break;
            case ORDER_IMBALANCE:
                mvClientInterface.onReceived((IMsgBaseOrderImbalance) pMessage);
                break;
            case QUOTE_REQUEST_INFORMATION:
                mvClientInterface.onReceived((IMsgBaseQuoteRequestInformation) pMessage);
                break;
            case REFERENCE_PRICE:
                mvClientInterface.onReceived((IMsgBaseReferencePrice) pMessage);
                break;
            // Odd-lot reference prices have their own interface and overload, separate from
            // REFERENCE_PRICE.
            case REFERENCE_PRICE_ODD_LOT:
                mvClientInterface.onReceived((IMsgBaseReferencePriceOddLot) pMessage);
                break;
            // Full and lite security definitions are distinct types with distinct overloads, and a
            // lite definition is never passed to the full handler.
            case SECURITY_DEFINITION:
                mvClientInterface.onReceived((IMsgBaseSecurityDefinition) pMessage);
                break;
            case SECURITY_DEFINITION_LITE:
                mvClientInterface.onReceived((IMsgBaseSecurityDefinitionLite) pMessage);
                break;
            case SECURITY_STATUS:
                mvClientInterface.onReceived((IMsgBaseSecurityStatus) pMessage);
                break;
            case SIMPLE_PRICE_INFO:
                mvClientInterface.onReceived((IMsgBaseSimplePriceInfo) pMessage);
                break;
            case STATISTICS:
                mvClientInterface.onReceived((IMsgBaseStatistics) pMessage);
                break;
            case TOP_RANK:
                mvClientInterface.onReceived((IMsgBaseTopRank) pMessage);
                break;
            // TRADE has no body and falls through to TRADE_TICKER, so both types reach the same
            // IMsgBaseTrade overload. A listener that needs to tell them apart must do so from the
            // message itself.
            case TRADE:
            case TRADE_TICKER:
                mvClientInterface.onReceived((IMsgBaseTrade) pMessage);
                break;
            case TRADE_CANCEL:
                mvClientInterface.onReceived((IMsgBaseTradeCancel) pMessage);
                break;
            case TRADING_SESSION_STATUS:
                mvClientInterface.onReceived((IMsgBaseTradingSessionStatus) pMessage);
                break;
            case VCM_TRIGGER:
                mvClientInterface.onReceived((IMsgBaseVcmTrigger) pMessage);
                break;
            case YIELD:
                mvClientInterface.onReceived((IMsgBaseYield) pMessage);
                break;
            // Subscription messages are the only case not sent to onReceived. They go to
            // emptyRecovery, with the message cast to IMsgMdsSubscription.
            case CLIENT_SUBSCRIPTION:
                mvClientInterface.emptyRecovery((IMsgMdsSubscription) pMessage);
                break;
            // PRICE_ALERT is the last case. The switch has no default, so any unlisted type
            // returns without calling the listener.
            case PRICE_ALERT:
                mvClientInterface.onReceived((IMsgMdsPriceAlert) pMessage);
                break;

        }
    }

}

/*
 * Declares a converter that turns each message interface into a result of one type T chosen by the
 * implementation. Callers holding a specific message interface call the matching parseMessage
 * overload directly. Callers holding only an IMsgBaseMessage use the dispatching parse method,
 * which also receives the MsgMessageType, so an implementation can pick the overload at run time.
 * Every overload returns the same T, so results for different message kinds can be handled the
 * same way by the caller.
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

public interface IRawDataConvertor<T> {
    //Dispatcher
    public T parse(MsgMessageType pMessageType, IMsgBaseMessage pBaseMessage);
    
    /**
     * Overloads are bound at compile time from the argument's declared type, not from the object's
     * run-time class, so the static type at the call site decides which method runs.
     */
    public T parseMessage(IMsgBaseMarketDefinition pBaseMessage);
    public T parseMessage(IMsgBaseSecurityDefinition pBaseMessage);
    public T parseMessage(IMsgBaseSecurityDefinitionLite pBaseMessage);
    public T parseMessage(IMsgBaseLiquidityProvider pBaseMessage);
    public T parseMessage(IMsgBaseCurrencyRate pBaseMessage);
    
    /**
     * An implementation has to provide every overload declared here; adding a new one forces each
     * implementing class to add it as well, since none has a default body.
     */
    public T parseMessage(IMsgBaseClosingPrice pBaseMessage);
    public T parseMessage(IMsgBaseTradingSessionStatus pBaseMessage);
    public T parseMessage(IMsgBaseSecurityStatus pBaseMessage);
    public T parseMessage(IMsgBaseBrokerQueue pBaseMessage);
    public T parseMessage(IMsgBaseTopRank pBaseMessage);
    public T parseMessage(IMsgBaseTrade pBaseMessage);
    public T parseMessage(IMsgBaseTradeCancel pBaseMessage);
    public T parseMessage(IMsgBaseNominalPrice pBaseMessage);
    public T parseMessage(IMsgBaseEquilibriumPrice pBaseMessage);
    public T parseMessage(IMsgBaseStatistics pBaseMessage);
    public T parseMessage(IMsgBaseMarketTurnover pBaseMessage);
    public T parseMessage(IMsgBaseYield pBaseMessage);
    public T parseMessage(IMsgBaseNews pBaseMessage);
    public T parseMessage(IMsgBaseIndexDefinition pBaseMessage);
    public T parseMessage(IMsgBaseIndexData pBaseMessage);
    
    /**
     * Parameter names vary across overloads (pQuoteRequestInformation, pGroupMessage,
     * pOrderImbalance and others), but only the parameter type decides which method a call binds
     * to.
     */
    public T parseMessage(IMsgBaseAggregateOrderBook pBaseMessage);
    public T parseMessage(IMsgBaseFullOrderBook pBaseMessage);
    public T parseMessage(IMsgBaseBestBidAsk pBaseMessage);
    public T parseMessage(IMsgBaseOddLotOrderBook pBaseMessage);
    public T parseMessage(IMsgBaseQuoteRequestInformation pQuoteRequestInformation);
    public T parseMessage(IMsgBaseSecurityFinancialData pSecurityFinancialData);
    public T parseMessage(IMsgBaseOrderImbalance pOrderImbalance);
    public T parseMessage(IMsgBaseReferencePrice pBaseMessage);
    public T parseMessage(IMsgBaseReferencePriceOddLot pBaseMessage);
    public T parseMessage(IMsgBaseVcmTrigger pGroupMessage);
    public T parseMessage(IMsgBaseOpenInterest pGroupMessage);
    public T parseMessage(IMsgBaseSecurityFinancialReport pSecurityFinancialReport);
    public T parseMessage(IMsgBaseBreakRecord pBaseMessage);
    
    /**
     * Each overload takes exactly one message and returns one T, so a converter produces one
     * result per message it is given.
     */
    public T parseMessage(IMsgBaseSimplePriceInfo pBaseMessage);
    public T parseMessage(IMsgBaseDetailPriceInfo pBaseMessage);
    public T parseMessage(IMsgBaseForeignTrade pBaseMessage);
    
    /**
     * Adding an overload for a new message interface also needs a matching branch in the
     * implementation's parse, or messages of that kind arriving through the dispatcher never reach
     * it.
     */
    public T parseMessage(IMsgBaseGreekOptions pBaseMessage);
}

/*
 * Maps every OMD-family message kind to a numeric object ID and the MsgBaseMessage subclass that
 * represents it, and turns an ID back into its constant. The IDs form four blocks, each bounded by
 * START/END marker constants that carry no class: common OMD session messages at 1000–1099, OMDC
 * at 1100–1199, OMDD at 1300–1399 and OMDCC at 1500–1599. The constructor only stores each
 * ID/class pair; once every constant exists, a static block indexes them all by ID into one shared
 * HashMap, which valueOf(int) then reads. Nothing writes the map after class initialization.
 */
package com.welnerix.mds.msg.objectclass.omd;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdDisasterRecoverySignal;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdHeartbeat;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdLogon;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdLogonResponse;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdPacket;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdRefreshComplete;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdRetransmissionRequest;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdRetransmissionResponse;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdSequenceReset;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcAddOddLotOrder;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcAddOrder;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcAggregateOrderBook;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcAggregateOrderBookUpdate;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcBestBidAsk;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcBrokerQueue;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcClosingPrice;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcCurrencyRate;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcDeleteOddLotOrder;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcDeleteOrder;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcFullOrderBook;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcIndexData;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcIndexDefinition;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcIndicativeEquilibriumPrice;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcLiquidityProvider;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcMarketDefinition;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcMarketTurnover;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcModifyOrder;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcNews;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcNominalPrice;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcOddLotOrderBook;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcOrderImbalance;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcReferencePrice;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcSecurityDefinition;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcSecurityDefinitionLite;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcSecurityStatus;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcStatistics;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcStockConnectDailyQuotaBalance;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcStockConnectMarketTurnover;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcTradeCancel;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcTradeSingle;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcTradeTicker;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcTradingSessionStatus;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcVcmTrigger;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcYield;
import com.welnerix.mds.msg.type.hkex.omd.omdcc.MsgOmdccMarketDefinition;
import com.welnerix.mds.msg.type.hkex.omd.omdcc.MsgOmdccNominal;
import com.welnerix.mds.msg.type.hkex.omd.omdcc.MsgOmdccSecurityDefinition;
import com.welnerix.mds.msg.type.hkex.omd.omdcc.MsgOmdccSecurityStatus;
import com.welnerix.mds.msg.type.hkex.omd.omdcc.MsgOmdccStatistics;
import com.welnerix.mds.msg.type.hkex.omd.omdcc.MsgOmdccTopOfBook;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddAddOrder;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddAggregateOrderBook;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddAggregateOrderBookUpdate;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddBestBidAsk;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddCalculatedOpeningPrice;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddClassDefinition;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddCombinationDefinition;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddCommodityDefinition;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddCommodityStatus;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddDeleteOrder;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddEstimatedAverageSettlementPrice;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddFullOrderBook;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddImpliedVolatility;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddMarketAlert;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddMarketStatus;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddModifyOrder;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddOpenInterest;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddOrderbookClear;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddQuoteRequest;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddSecurityDefinition;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddSeriesDefinitionBase;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddSeriesDefinitionExtended;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddSeriesStatistics;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddSeriesStatus;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddTrade;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddTradeAmendment;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddTradeStatistics;
import com.welnerix.mds.msg.type.hkex.omd.omdd.MsgOmddTradingStatus;
import com.welnerix.mds.msg.type.hkex.omd.omdd.lite.MsgOmddliteVCMOrderBook;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Comprehensive list of all message object class where the 
 * Object ID map to message Class/types
 */
public enum MsgOmdObjectClass implements IMsgObjectClass {
    /**
     * OMD message index
     */
    OMD_START_INDEX(1000,null),

    /**
     * OMD Packet Header
     */
    OMD_PACKET (1001, MsgOmdPacket.class),
    
    /**
     * OMD Heartbeat
     */
    OMD_HEARTBEAT (1002, MsgOmdHeartbeat.class),
    
    /**
     * OMD Sequence reset
     */
    OMD_SEQUENCE_RESET (1003, MsgOmdSequenceReset.class),
    
    /**
     * OMD Logon
     */
    OMD_LOGON (1004, MsgOmdLogon.class),
    
    /**
     * OMD Logon response
     */
    OMD_LOGON_RESPONSE (1005, MsgOmdLogonResponse.class),
    
    /**
     * OMD Retransmission request
     */
    OMD_RETRANSMISSION_REQUEST (1006, MsgOmdRetransmissionRequest.class),
    
    /**
     * OMD Retransmission response
     */
    OMD_RETRANSMISSION_RESPONSE (1007, MsgOmdRetransmissionResponse.class),
    
    /**
     * OMD Refresh complete
     */
    OMD_REFRESH_COMPLETE (1008, MsgOmdRefreshComplete.class),
    
    /**
     * OMD Disaster recovery signal
     */
    OMD_DISASTER_RECOVERY_SIGNAL (1009, MsgOmdDisasterRecoverySignal.class),
    
    /**
     * OMD message index end
     */
    OMD_END_INDEX(1099, null),

    /**
     * OMDC message index - start
     */
    OMDC_START_INDEX(1100, null),

    /**
     * OMDC IDs run consecutively from 1101 to 1135. A new number must be unique across the whole
     * enum, not just this block, since all four blocks share one lookup map keyed by ID.
     */
    OMDC_MARKET_DEFINITION(1101,MsgOmdcMarketDefinition.class),
    OMDC_SECURITY_DEFINITION (1102,MsgOmdcSecurityDefinition.class),
    OMDC_LIQUIDITY_PROVIDER (1103,MsgOmdcLiquidityProvider.class),
    OMDC_CURRENCY_RATE (1104,MsgOmdcCurrencyRate.class),
    OMDC_TRADING_SESSION_STATUS (1105,MsgOmdcTradingSessionStatus.class),
    OMDC_SECURITY_STATUS (1106,MsgOmdcSecurityStatus.class),
    OMDC_ADD_ORDER (1107,MsgOmdcAddOrder.class),
    OMDC_MODIFY_ORDER (1108,MsgOmdcModifyOrder.class),
    OMDC_DELETE_ORDER (1109,MsgOmdcDeleteOrder.class),
    OMDC_ADD_ODD_LOT_ORDER (1110,MsgOmdcAddOddLotOrder.class),
    OMDC_DELETE_ODD_LOT_ORDER (1111,MsgOmdcDeleteOddLotOrder.class),
    OMDC_AGGREGATE_ORDER_BOOK_UPDATE (1112,MsgOmdcAggregateOrderBookUpdate.class),
    OMDC_BROKER_QUEUE (1113,MsgOmdcBrokerQueue.class),
    /**
     * Constant and class names differ here: ID 1114 resolves to OMDC_TRADE, whose message class is
     * MsgOmdcTradeSingle.
     */
    OMDC_TRADE (1114,MsgOmdcTradeSingle.class),
    OMDC_TRADE_CANCEL (1115,MsgOmdcTradeCancel.class),
    OMDC_TRADE_TICKER (1116,MsgOmdcTradeTicker.class),
    OMDC_CLOSING_PRICE (1117,MsgOmdcClosingPrice.class),
    OMDC_NOMINAL_PRICE (1118,MsgOmdcNominalPrice.class),
    OMDC_INDICATIVE_EQUILIBRIUM_PRICE (1119,MsgOmdcIndicativeEquilibriumPrice.class),
    OMDC_STATISTICS (1120,MsgOmdcStatistics.class),
    OMDC_MARKET_TURNOVER (1121,MsgOmdcMarketTurnover.class),
    OMDC_YIELD (1122,MsgOmdcYield.class),
    OMDC_NEWS (1123,MsgOmdcNews.class),
    OMDC_INDEX_DEFINITION (1124,MsgOmdcIndexDefinition.class),
    OMDC_INDEX_DATA (1125,MsgOmdcIndexData.class),
    OMDC_AGGREGATE_ORDER_BOOK (1126,MsgOmdcAggregateOrderBook.class),
    OMDC_FULL_ORDER_BOOK (1127,MsgOmdcFullOrderBook.class),
    OMDC_BEST_BID_ASK (1128,MsgOmdcBestBidAsk.class),
    OMDC_ODD_LOT_ORDER_BOOK (1129,MsgOmdcOddLotOrderBook.class),
    OMDC_ORDER_IMBALANCE (1130,MsgOmdcOrderImbalance.class),
    OMDC_REFERENCE_PRICE (1131,MsgOmdcReferencePrice.class),
    OMDC_VCM_TRIGGER (1132,MsgOmdcVcmTrigger.class),
    OMDC_SECURITY_DEFINITION_LITE (1133,MsgOmdcSecurityDefinitionLite.class),
    OMDC_STOCK_CONNECT_DAILY_QUOTA_BALANCE (1134,MsgOmdcStockConnectDailyQuotaBalance.class),
    /**
     * Last assigned OMDC ID; the block has room up to 1198 before it meets its end marker at 1199.
     */
    OMDC_STOCK_CONNECT_MARKET_TURNOVER (1135,MsgOmdcStockConnectMarketTurnover.class),

    /**
     * OMDC message index - end
     */
    OMDC_END_INDEX(1199,null),

    /**
     * OMDD message index - start
     */
    OMDD_START_INDEX(1300,null),

    /**
     * OMDD IDs start at 1301 and run consecutively to 1326.
     */
    OMDD_COMMODITY_DEFINITION (1301,MsgOmddCommodityDefinition.class),
    OMDD_CLASS_DEFINITION (1302,MsgOmddClassDefinition.class),
    OMDD_SERIES_DEFINITION_BASE (1303,MsgOmddSeriesDefinitionBase.class),
    OMDD_SERIES_DEFINITION_EXTENDED (1304,MsgOmddSeriesDefinitionExtended.class),
    OMDD_COMBINATION_DEFINITION (1305,MsgOmddCombinationDefinition.class),
    OMDD_MARKET_STATUS (1306,MsgOmddMarketStatus.class),
    OMDD_SERIES_STATUS (1307,MsgOmddSeriesStatus.class),
    OMDD_COMMODITY_STATUS (1308,MsgOmddCommodityStatus.class),
    OMDD_ADD_ORDER (1309,MsgOmddAddOrder.class),
    OMDD_MODIFY_ORDER (1310,MsgOmddModifyOrder.class),
    OMDD_DELETE_ORDER (1311,MsgOmddDeleteOrder.class),
    OMDD_AGGREGATE_ORDER_BOOK_UPDATE (1312,MsgOmddAggregateOrderBookUpdate.class),
    OMDD_ORDERBOOK_CLEAR (1313,MsgOmddOrderbookClear.class),
    OMDD_QUOTE_REQUEST (1314,MsgOmddQuoteRequest.class),
    OMDD_TRADE (1315,MsgOmddTrade.class),
    OMDD_TRADE_AMENDMENT (1316,MsgOmddTradeAmendment.class),
    OMDD_TRADE_STATISTICS (1317,MsgOmddTradeStatistics.class),
    OMDD_SERIES_STATISTICS (1318,MsgOmddSeriesStatistics.class),
    OMDD_CALCULATED_OPENING_PRICE (1319,MsgOmddCalculatedOpeningPrice.class),
    OMDD_ESTIMATED_AVERAGE_SETTLEMENT_PRICE (1320,MsgOmddEstimatedAverageSettlementPrice.class),
    OMDD_MARKET_ALERT (1321,MsgOmddMarketAlert.class),
    OMDD_OPEN_INTEREST (1322,MsgOmddOpenInterest.class),
    OMDD_IMPLIED_VOLATILITY (1323,MsgOmddImpliedVolatility.class),
    OMDD_AGGREGATE_ORDER_BOOK (1324,MsgOmddAggregateOrderBook.class),
    OMDD_FULL_ORDER_BOOK (1325,MsgOmddFullOrderBook.class),
    OMDD_TRADING_STATUS (1326,MsgOmddTradingStatus.class),

    /**
     * The OMDD numbering skips 1327 to 1332, so valueOf(int) returns null for those IDs; the block
     * resumes at 1333 and ends at 1335.
     */
    OMDD_SECURITY_DEFINITION (1333,MsgOmddSecurityDefinition.class),
    OMDD_BEST_BID_ASK (1334,MsgOmddBestBidAsk.class),
    OMDD_LITE_VCM_ORDER_BOOK (1335,MsgOmddliteVCMOrderBook.class),

    /**
     * OMDD message index - end
     */
    OMDD_END_INDEX(1399,null),
    
    /**
     * OMDCC message index - start
     */
    OMDCC_START_INDEX(1500,null),
    
    /**
     * OMDCC IDs run from 1501 to 1506. The ranges 1200–1299 and 1400–1499 hold no constants, so
     * valueOf(int) returns null for every ID in them.
     */
    OMDCC_MARKET_DEFINITION (1501,MsgOmdccMarketDefinition.class),
    OMDCC_SECURITY_DEFINITION (1502,MsgOmdccSecurityDefinition.class),
    OMDCC_SECURITY_STATUS (1503,MsgOmdccSecurityStatus.class),
    OMDCC_TOP_OF_BOOK (1504, MsgOmdccTopOfBook.class),
    OMDCC_STATISTICS (1505,MsgOmdccStatistics.class),
    OMDCC_NOMINAL (1506,MsgOmdccNominal.class),
    
    /**
     * OMDCC message index - end
     */
    OMDCC_END_INDEX(1599,null),
   
    /**
     * Ends the constant list. Java allows the comma after OMDCC_END_INDEX before this semicolon,
     * so a new constant can be added above it without editing the previous line.
     */
    ;
    /**
     * Keyed by object ID and holding every constant, markers included. It is written only by the
     * static block during class initialization and read only by valueOf(int).
     */
    private static Map<Integer, MsgOmdObjectClass> mvMap = new HashMap<Integer, MsgOmdObjectClass>();
    private int mvID;
    /**
     * Null for every START/END marker, e.g. OMDC_START_INDEX, so callers must handle a null
     * message class.
     */
    private Class<? extends MsgBaseMessage> mvClass;

    static {
        // Runs once during class initialization, after every constant has been constructed and
        // after mvMap's initializer, since both come earlier in the text. EnumSet.allOf visits
        // constants in declaration order.
        for (MsgOmdObjectClass type : EnumSet.allOf(MsgOmdObjectClass.class)) {
            mvMap.put(type.getID(), type);
        }
    }

    /**
     * Only stores the pair. It cannot register the constant in mvMap, because an enum constructor
     * may not refer to the enum's non-constant static fields.
     */
    MsgOmdObjectClass(int pID, Class<? extends MsgBaseMessage> pClass) {
        mvID = pID;
        mvClass = pClass;
    }

    /**
     * Overloads the compiler-generated valueOf(String), which finds a constant by name and throws
     * for an unknown one. This one looks up by ID and returns null instead: valueOf(1114) gives
     * OMDC_TRADE, valueOf(1200) gives null, and valueOf(1100) gives the OMDC_START_INDEX marker.
     */
    public static MsgOmdObjectClass valueOf(int pID) {
        return mvMap.get(pID);
    }

    /**
     * The same number is the key in mvMap, so two constants sharing an ID would leave the earlier
     * one unreachable through valueOf(int), because put replaces the previous entry.
     */
    public int getID() {
        return mvID;
    }
    
    /**
     * Returns null for marker constants such as OMD_END_INDEX.
     */
    public Class<? extends MsgBaseMessage> getMessageClass() {
        return mvClass;
    }

    /**
     * Returns the declared constant name, e.g. OMDD_TRADE_AMENDMENT, since toString is not
     * overridden here.
     */
    public String getName() {
        return toString();
    }
    
}

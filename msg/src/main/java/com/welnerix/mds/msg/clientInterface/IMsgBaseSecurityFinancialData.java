/*
 * Describes a flat snapshot of one security's market and financial figures: the W52 range,
 * valuation ratios, MA fields, index, futures and fund fields, and profit and capital figures.
 * Fund performance sits in IFundData, the only nested block. Most numbers are MsgElementDecimal,
 * while the listing, maturity and settlement dates are plain strings.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welnerix.mds.msg.element.MsgElementDecimal;

public interface IMsgBaseSecurityFinancialData extends IMsgBaseMessage{

    String getSecurityCode();
    MsgElementDecimal getW52High();
    MsgElementDecimal getW52Low();
    String getSector();
    /**
     * The explicit name gives the short key earnps; the same pattern below keeps camel-case keys
     * such as peRatio, which Jackson's default naming would turn into peratio because it
     * lowercases the whole leading capital run of getPERatio.
     */
    @JsonProperty("earnps")
    MsgElementDecimal getEarnPerShare(); //每股盈利 = 每股收益(EPS)
    @JsonProperty("peRatio")
    MsgElementDecimal getPERatio();
    MsgElementDecimal getDividend();
    @JsonProperty("marketCap")
    MsgElementDecimal getMarketCapitalization();
    MsgElementDecimal getYield();
    /**
     * With no annotation these getters take Jackson's default names, so getMA10 becomes ma10 and
     * getW52High above becomes w52High.
     */
    MsgElementDecimal getMA10();
    MsgElementDecimal getMA20();
    MsgElementDecimal getMA50();
    MsgElementDecimal getMA250();

    /* Index Detail */
    String getIndexNameGCCS();
    String getIndexWeighting();
    String getIndexSpreadSensitivity();

    String getOfferPriceDetailGCCS();
    String getSecurityName();
    /**
     * getISINCode has no explicit name, so default naming lowercases its leading capitals and the
     * JSON key is isincode.
     */
    String getISINCode();
    String getListingDate();
    String getMaturityDate();
    MsgElementDecimal getMarginRate();

    /* Futures Contract Detail */
    MsgElementDecimal getDailySettlementPrice();
    String getSettlementDate();
    MsgElementDecimal getMultiplier();

    /* Fund Data */
    String getReportCurrency(); //货币单位
    /**
     * Fund performance figures come back as one nested object rather than as top-level fields.
     */
    IFundData getFundData();

    @JsonProperty("pbRatio")
    MsgElementDecimal getPBRatio(); //市净率
    @JsonProperty("netAssetps")
    MsgElementDecimal getNetAssetPerShare(); //每股资产
    @JsonProperty("operProfit")
    MsgElementDecimal getOperatingProfit(); //营业利润
    @JsonProperty("operProfitGrow")
    MsgElementDecimal getOperatingProfitGrowRate();
    @JsonProperty("netProfit")
    MsgElementDecimal getNetProfit(); //净利润
    @JsonProperty("netProfitGrow")
    MsgElementDecimal getNetProfitGrowRate();
    /**
     * totalCapital equals the default name; the annotation only fixes the key text.
     */
    @JsonProperty("totalCapital")
    MsgElementDecimal getTotalCapital(); //股本总数
    @JsonProperty("circCapital")
    MsgElementDecimal getCirculatingCapital(); //流通股
    @JsonProperty("adjDividend")
    MsgElementDecimal getAdjustedDividend(); //分红 = Adjusted Dividend
    @JsonProperty("cirMarketCap")
    MsgElementDecimal getCirculatingMarketCap();//流通市值

    /**
     * Cum getters cover YTD, 1M, 3M, 6M, 1Y, 3Y, 5Y and Since, Ann getters cover only 1Y, 3Y, 5Y
     * and Since, and the last two carry separate rating and risk values.
     */
    interface IFundData {
        MsgElementDecimal getCumYTD();
        MsgElementDecimal getCum1M();
        MsgElementDecimal getCum3M();
        MsgElementDecimal getCum6M();
        MsgElementDecimal getCum1Y();
        MsgElementDecimal getCum3Y();
        MsgElementDecimal getCum5Y();
        MsgElementDecimal getCumSince();

        MsgElementDecimal getAnn1Y();
        MsgElementDecimal getAnn3Y();
        MsgElementDecimal getAnn5Y();
        MsgElementDecimal getAnnSince();

        MsgElementDecimal getFECrownRating();
        MsgElementDecimal getFERiskScore();
    }

}

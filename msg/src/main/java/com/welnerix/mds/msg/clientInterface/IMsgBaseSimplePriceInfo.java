/*
 * Describes a compact price snapshot: code, previous and last price, names, turnover, trading
 * status text, info time, a real-quote flag and best bid and ask entries, most under short JSON
 * keys.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welnerix.mds.msg.element.MsgElementDecimal;

public interface IMsgBaseSimplePriceInfo extends IMsgBaseMessage{
    @JsonProperty("code")
    String getSecurityCode();

    @JsonProperty("prev")
    MsgElementDecimal getPrevClose();

    @JsonProperty("last")
    MsgElementDecimal getLastPrice();

    /**
     * These keys are spelled out because default naming of getTCName and getSCName would give
     * tcname and scname.
     */
    @JsonProperty("tcName")
    String getTCName();

    @JsonProperty("scName")
    String getSCName();

    @JsonProperty("name")
    String getName();

    MsgElementDecimal getTurnover();

    //實際盤交易狀態
    @JsonProperty("tradingStatus")
    String getTradingSesStatusFullName();

    @JsonProperty("time")
    Long getInfoTime();

    /**
     * Default naming would expose this boolean getter as isRealQuote; the annotation shortens the
     * key to real.
     */
    @JsonProperty("real")
    boolean getIsRealQuote();

    String getStatus();

    IMsgBaseBestBidAsk.Entry getBestBid();
    IMsgBaseBestBidAsk.Entry getBestAsk();
}

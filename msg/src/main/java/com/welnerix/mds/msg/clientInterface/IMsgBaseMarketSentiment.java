/*
 * Market sentiment as turnover split into bull, bear, call and put buckets plus a total, each
 * written under a one-word key.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welnerix.mds.msg.element.MsgElementDecimal;

public interface IMsgBaseMarketSentiment extends IMsgBaseMessage {
    @JsonProperty("code")
    public String getCode();

    @JsonProperty("bull")
    public MsgElementDecimal getCBBCBullTurnover();

    @JsonProperty("bear")
    public MsgElementDecimal getCBBCBearTurnover();

    /**
     * "call" and "put" are warrant turnovers, separate from the bull and bear CBBC figures above.
     */
    @JsonProperty("call")
    public MsgElementDecimal getWarrantCallTurnover();

    @JsonProperty("put")
    public MsgElementDecimal getWarrantPutTurnover();

    @JsonProperty("total")
    public MsgElementDecimal getTotalTurnover();    
}

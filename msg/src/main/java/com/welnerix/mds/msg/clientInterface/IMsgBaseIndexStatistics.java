/*
 * Breadth statistics for one index: counts of rising, falling, unchanged, ceiling-priced and
 * floor-priced stocks, plus manual-trade volume and turnover, each under a short JSON key.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welnerix.mds.msg.element.MsgElementDecimal;

public interface IMsgBaseIndexStatistics extends IMsgBaseMessage {
    
    @JsonProperty("code")
    public String getIndexCode();    
    
    /**
     * The counts are Integer wrappers, so a missing count can be null rather than 0.
     */
    @JsonProperty("up")
    public Integer getNumOfUpStock();

    @JsonProperty("down")
    public Integer getNumOfDownStock();

    @JsonProperty("nochange")
    public Integer getNumOfNoChangeStock();

    @JsonProperty("ceiling")
    public Integer getNumOfCeilingPriceStock();

    @JsonProperty("floor")
    public Integer getNumOfFloorPriceStock();

    @JsonProperty("manualTradeVol")
    public Long getManualTradeVolume();

    @JsonProperty("manualTradeTurnover")
    public MsgElementDecimal getManualTradeTurnover();
    
}

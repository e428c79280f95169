/*
 * Open interest for one security on a trading-day indicator: settlement, deal count, gross and net
 * OI, and turnover.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementTradingDay;

public interface IMsgBaseOpenInterest extends IMsgBaseMessage {
    public MsgElementTradingDay getDayIndicator();
    
    @JsonProperty("code")
    public String getSecurityCode();
    
    public MsgElementDecimal getSettlement();
    
    /**
     * Counts and interest are Long wrappers and may be null.
     */
    public Long getDealCount();
    
    public Long getGrossOI();
    
    public Long getNetOI();
    
    public MsgElementDecimal getTurnover();
}

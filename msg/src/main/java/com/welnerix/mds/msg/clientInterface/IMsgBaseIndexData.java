/*
 * Index snapshot as Jackson writes it to clients: a code, time, value, opening, high, low and
 * closing values, previous closes, change, volume, totals, names and 52-week range, each under a
 * short key.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementIndexType;

public interface IMsgBaseIndexData extends IMsgBaseMessage {
    
    @JsonProperty("code")
    public String getIndexCode();
    
    @JsonIgnore
    public String getIndexStatus();

    @JsonProperty("time")
    public java.util.Date getIndexTime();

    @JsonProperty("value")
    public MsgElementDecimal getIndexValue();
    
    @JsonProperty("netChgPrevDay")
    public MsgElementDecimal getNetChgPrevDay();
    
    @JsonProperty("high")
    public MsgElementDecimal getHighValue();

    @JsonProperty("low")
    public MsgElementDecimal getLowValue();
    
    @JsonIgnore
    public MsgElementDecimal getEASValue();

    @JsonProperty("turnover")
    public MsgElementDecimal getIndexTurnover();

    @JsonProperty("open")
    public MsgElementDecimal getOpeningValue();

    @JsonProperty("close")
    public MsgElementDecimal getClosingValue();

    @JsonProperty("prevSesClose")
    public MsgElementDecimal getPreviousSesClose();
    
    @JsonProperty("prevClose")
    public MsgElementDecimal getClosingValuePrevDay();

    /**
     * Volume and total stock are Long, while total quantity and total value are decimals, so
     * clients see integers for the first two.
     */
    @JsonProperty("vol")
    public java.lang.Long getIndexVolume();
    
    @JsonProperty("netChgPrevDatPct")    
    public MsgElementDecimal getNetChgPrevDayPct();
    
    @JsonIgnore
    public java.lang.String getException();

    @JsonProperty("name")
    public java.lang.String getIndexName();

    @JsonProperty("tcName")
    public java.lang.String getIndexTcName();

    @JsonProperty("scName")
    public java.lang.String getIndexScName();

    @JsonProperty("totQty")
    public MsgElementDecimal getTotalQty();    

    @JsonProperty("totValue")
    public MsgElementDecimal getTotalValue();
    
    @JsonProperty("totStock")
    public java.lang.Long getTotalStock();
    
    @JsonIgnore
    public MsgElementIndexType getIndexType();
    
    @JsonProperty("w52High")
    public MsgElementDecimal getWeek52High();
    
    @JsonProperty("w52Low")
    public MsgElementDecimal getWeek52Low();
    
    /**
     * A Boolean wrapper, unlike the primitive in IMsgBaseDetailPriceInfo, so "real" can be null
     * here.
     */
    @JsonProperty("real")
    public Boolean getIsRealTime();    
}

/*
 * Describes trading statistics for one security under short JSON keys: turnover, volume, high,
 * low, last and open prices, deal count, last quantity, session, and order counts and volumes for
 * bid and ask. The VWAP and short-sell getters are excluded from JSON.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSession;

import java.math.BigInteger;

public interface IMsgBaseStatistics extends IMsgBaseMessage{
    @JsonProperty("code")
    String getSecurityCode();

    MsgElementDecimal getTurnover();

    MsgElementDecimal getVolume();
    
    @JsonProperty("high")
    MsgElementDecimal getHighPrice();
    
    @JsonProperty("low")
    MsgElementDecimal getLowPrice();
    
    @JsonProperty("last")
    MsgElementDecimal getLastPrice();

    @JsonIgnore
    MsgElementDecimal getVWAPPrice();

    @JsonIgnore
    Long getShortSellSharesTraded();

    @JsonIgnore
    MsgElementDecimal getShortSellTurnover();

    @JsonProperty("deals")
    Long getNumberOfDeals();
    
    @JsonProperty("open")
    MsgElementDecimal getOpeningPrice();

    //當前現時成交股數
    @JsonProperty("lastqty")
    Long getLastQty();

    @JsonProperty("session")
    MsgElementSession getSession();

    @JsonProperty("bidOrders")
    Integer getBidNumOfOrders();

    /**
     * Bid and ask volumes are BigInteger while getVolume is MsgElementDecimal, so comparing them
     * needs a conversion first.
     */
    @JsonProperty("bidVol")
    BigInteger getBidVolume();

    @JsonProperty("askOrders")
    Integer getAskNumOfOrders();

    @JsonProperty("askVol")
    BigInteger getAskVolume();

    @Deprecated
    BigInteger getSharesTraded();

}

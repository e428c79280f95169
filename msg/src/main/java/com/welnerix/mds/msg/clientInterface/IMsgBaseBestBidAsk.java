/*
 * Getters for a security's best bid and best ask, each an Entry with price, quantity and order
 * count. Jackson writes the entry fields as price, qty and orders.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.welnerix.mds.msg.element.MsgElementDecimal;

import java.math.BigInteger;

public interface IMsgBaseBestBidAsk extends IMsgBaseMessage
{
    @JsonProperty("code")
    String getSecurityCode();

    @JsonIgnore
    boolean getHasBestBid();

    @JsonIgnore
    boolean getHasBestAsk();

    Entry getBestBid();

    Entry getBestAsk();

    @JsonSerialize(as = Entry.class)
    public interface Entry
    {
        @JsonProperty("qty")
        public MsgElementDecimal getQuantity();
        @JsonProperty("price")
        public MsgElementDecimal getPrice();
        @JsonProperty("orders")
        public long getNumberOfOrders();
        
        @Deprecated
        public BigInteger getAggregateQuantity();
    }
    
}

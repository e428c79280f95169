/*
 * Getters for one security's aggregated order book, which Jackson writes as code, bids and asks.
 * Each side is a list of price levels with quantity, price and order count.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.welnerix.mds.msg.element.MsgElementDecimal;

import java.math.BigInteger;
import java.util.List;

public interface IMsgBaseAggregateOrderBook extends IMsgBaseMessage
{

	@JsonProperty("code")
	public String getSecurityCode();
	@JsonProperty ("bids")
	public List<? extends Entry> getBidQueue();
	@JsonProperty ("asks")
	public List<? extends Entry> getAskQueue();
	
	/**
	 * as=Entry.class makes Jackson write each level through this interface's properties, not those
	 * of the implementing class.
	 */
	@JsonSerialize(as=Entry.class)
	public interface Entry
	{
		@JsonProperty("qty")
		public MsgElementDecimal getQuantity();
		@JsonProperty("price")
		public MsgElementDecimal getPrice();
		@JsonProperty("orders")
		public long getNumberOfOrders();
		
		/**
		 * A BigInteger quantity kept beside the decimal qty and marked deprecated.
		 */
		@Deprecated
		public BigInteger getAggregateQuantity();
	}
	
}

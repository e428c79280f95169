/*
 * Getters for a security's closing price with counts of traded and outstanding trades.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;

public interface IMsgBaseClosingPrice extends IMsgBaseMessage
{
	String getSecurityCode();
	MsgElementDecimal getClosingPrice();
	Long getNumberOfTradedTrades();
	Long getNumberOfOutstandingTrades();
}

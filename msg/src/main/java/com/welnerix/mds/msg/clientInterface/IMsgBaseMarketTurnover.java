/*
 * Turnover of one market in a given currency.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;

public interface IMsgBaseMarketTurnover extends IMsgBaseMessage {
    public String getMarketCode();
    
    public String getCurrencyCode();
    
    public MsgElementDecimal getTurnover();
}

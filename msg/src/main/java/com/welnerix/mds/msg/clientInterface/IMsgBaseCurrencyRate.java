/*
 * Getters for a currency's rate, keyed by currency code, with an integer factor.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;

public interface IMsgBaseCurrencyRate extends IMsgBaseMessage
{

    String getCurrencyCode();
    Integer getCurrencyFactor();
    MsgElementDecimal getCurrencyRate();
    
}

/*
 * Getters for an incremental order-book update: a security code and its entries, each with price
 * level, side, price, aggregate quantity, order count and update action, plus getNoEntries.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSide;

import java.math.BigInteger;
import java.util.List;

public interface IMsgBaseAggregateOrderBookUpdate extends IMsgBaseMessage
{

    String getSecurityCode();
    List<? extends Entry> getEntries();
    Short getNoEntries();
    
    public interface Entry
    {
        BigInteger getAggregateQuantity();
        MsgElementDecimal getPrice();
        Long getNumberOfOrders();
        MsgElementSide getSide();
        Short getPriceLevel();
        Short getUpdateAction();
    }
    
}

/*
 * Getters for a message that adds an order: security code, order ID, price, quantity, side, an
 * order type string and the order's position in the book.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSide;

import java.math.BigInteger;

public interface IMsgBaseAddOrder extends IMsgBaseMessage
{

    public String getSecurityCode();
    public BigInteger getOrderId();
    public MsgElementDecimal getPrice();
    public long getQuantity();
    public MsgElementSide getSide();
    public String getOrderType();
    public int getOrderBookPosition();
    
}

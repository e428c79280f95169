/*
 * Getters for a message that adds an odd-lot order: security, order ID, price, quantity, broker
 * and side.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSide;

import java.math.BigInteger;

public interface IMsgBaseAddOddLotOrder extends IMsgBaseMessage
{

    String getSecurityCode();
    BigInteger getOrderId();
    MsgElementDecimal getPrice();
    long getQuantity();
    int getBrokerID();
    MsgElementSide getSide();

}

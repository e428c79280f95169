/*
 * Change to one order: security, BigInteger order ID, quantity, side and book position.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementSide;

import java.math.BigInteger;

public interface IMsgBaseModifyOrder extends IMsgBaseMessage {

    public String getSecurityCode();
    
    public BigInteger getOrderId();
       
    public Long getQuantity();

    public MsgElementSide getSide();
    
    public Integer getOrderBookPosition();
}

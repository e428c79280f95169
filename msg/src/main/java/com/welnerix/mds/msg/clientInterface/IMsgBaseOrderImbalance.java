/*
 * Order imbalance direction, as a String, and quantity for one security.
 */
package com.welnerix.mds.msg.clientInterface;

import java.math.BigInteger;

public interface IMsgBaseOrderImbalance extends IMsgBaseMessage {    
    public String getSecurityCode();

    public String getOrderImbalanceDirection();

    public BigInteger getOrderImbalanceQuantity();
}

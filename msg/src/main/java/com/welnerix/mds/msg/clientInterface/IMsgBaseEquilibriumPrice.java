/*
 * Gives a security's equilibrium price as a decimal and its quantity as a BigInteger.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementTradingSessionID;

import java.math.BigInteger;

public interface IMsgBaseEquilibriumPrice extends IMsgBaseMessage {
    public String getSecurityCode();
    
    public MsgElementDecimal getPrice();
    
    public BigInteger getQuantity();
    
    /**
     * Both period getters are deprecated, so new client code should rely on price and quantity
     * only.
     */
    @Deprecated
    public MsgElementTradingSessionID getPeriod();
    
    @Deprecated
    public MsgElementDecimal getPeriodPrice();
}

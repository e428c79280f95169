/*
 * Pairs a security code, written as "code", with its implied volatility, written as "iv".
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welnerix.mds.msg.element.MsgElementDecimal;

public interface IMsgBaseImpliedVolatility extends IMsgBaseMessage {
    
    @JsonProperty("code")
    public String getSecurityCode();
    
    @JsonProperty("iv")
    public MsgElementDecimal getImpliedVolatility();
    
}

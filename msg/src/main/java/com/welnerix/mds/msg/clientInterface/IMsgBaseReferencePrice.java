/*
 * Reference price of a security with its lower and upper bounds, and separate manual-trade bounds.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;

public interface IMsgBaseReferencePrice extends IMsgBaseMessage {
    public String getSecurityCode();
    
    public MsgElementDecimal getReferencePrice();
    
    public MsgElementDecimal getLowerPrice();
    
    public MsgElementDecimal getUpperPrice();

    public MsgElementDecimal getManualTradeLowerPrice();
    
    public MsgElementDecimal getManualTradeUpperPrice();
    
}

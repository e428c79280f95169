/*
 * Nominal price of one security as a decimal.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;

public interface IMsgBaseNominalPrice extends IMsgBaseMessage {
    public String getSecurityCode();
    
    public MsgElementDecimal getNominalPrice();
    
}

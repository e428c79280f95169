/*
 * Carries the delta, gamma, vega and theta of one instrument as decimals, with no JSON
 * annotations.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;

public interface IMsgBaseGreekOptions extends IMsgBaseMessage {
    public String getCode();
    
    public MsgElementDecimal getDelta();
    
    public MsgElementDecimal getGamma();
    
    public MsgElementDecimal getVega();
    
    public MsgElementDecimal getTheta();
    
}

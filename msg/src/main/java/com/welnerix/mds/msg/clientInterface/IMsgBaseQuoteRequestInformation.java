/*
 * Quote request for one security: the side and the requested quantity.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementSide;

public interface IMsgBaseQuoteRequestInformation extends IMsgBaseMessage {
     
    public String getSecurityCode();
    
    public MsgElementSide getSide();

    public Long getQuantity();    
}

/*
 * Exposes two decimal values and two index symbols for one security. None of the getters are
 * annotated, so Jackson's derived names become the JSON keys.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;

public interface IMsgBaseETFStatistics extends IMsgBaseMessage {
    public String getSecurityCode();    
    
    MsgElementDecimal getiNAV();
    
    MsgElementDecimal getiIndexValue();
    
    String getIndexSymbol();
    
    String getIIndexSymbol();
}

/*
 * Minimal description of an index: its code, source and currency code.
 */
package com.welnerix.mds.msg.clientInterface;

public interface IMsgBaseIndexDefinition extends IMsgBaseMessage {

    public String getIndexCode();
    
    public String getIndexSource();
    
    public String getCurrencyCode();
    
}

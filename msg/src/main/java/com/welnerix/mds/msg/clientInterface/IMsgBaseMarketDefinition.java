/*
 * Describes a market by code, name, currency and number of securities.
 */
package com.welnerix.mds.msg.clientInterface;

public interface IMsgBaseMarketDefinition extends IMsgBaseMessage {
    public String getMarketCode();
    
    public String getMarketName();
    
    public String getCurrencyCode();
    
    public Long getNoOfSec();
}

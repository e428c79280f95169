/*
 * Lists, for one security, the number of liquidity providers and their broker numbers.
 */
package com.welnerix.mds.msg.clientInterface;

public interface IMsgBaseLiquidityProvider extends IMsgBaseMessage {
    public String getSecurityCode();
    
    public Integer getNoLiquidityProviders();
    
    public java.util.List<Integer> getLPBrokerNumbers();
}

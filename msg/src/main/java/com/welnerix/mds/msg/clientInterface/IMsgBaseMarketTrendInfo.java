/*
 * Market trend entry identified by a unique key, with trend and block types, a volume and a price.
 */
package com.welnerix.mds.msg.clientInterface;

import java.math.BigInteger;

public interface IMsgBaseMarketTrendInfo extends IMsgBaseMessage {

    public String getUniqueKey();

    public String getTrendType();

    public String getBlockType();

    public BigInteger getVolume();

    /**
     * The price is a primitive double, unlike the MsgElementDecimal prices elsewhere, so it cannot
     * be null.
     */
    public double getPrice();
}

/*
 * Read-only view of a trade-cancel message: the security code and the BigInteger ID of the trade
 * it refers to.
 */
package com.welnerix.mds.msg.clientInterface;

import java.math.BigInteger;

public interface IMsgBaseTradeCancel extends IMsgBaseMessage {
    String getSecurityCode();

    BigInteger getTradeID();
}

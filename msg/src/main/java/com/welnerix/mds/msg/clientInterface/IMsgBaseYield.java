/*
 * Read-only view of one security's yield, given as a decimal that keeps its places.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;

public interface IMsgBaseYield extends IMsgBaseMessage {
    String getSecurityCode();

    MsgElementDecimal getYield();
}

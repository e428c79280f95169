/*
 * Per-order book for one security, with separate bid and ask collections of individual entries.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;

import java.util.Collection;

public interface IMsgBaseFullOrderBook extends IMsgBaseMessage {
    public String getSecurityCode();

    public Collection<? extends Entry> getBidQueue();

    public Collection<? extends Entry> getAskQueue();

    /**
     * Nested interface, use to interact with each entry of the order book.
     */
    public interface Entry {

        /**
         * The order ID here is a String, while IMsgBaseModifyOrder uses a BigInteger. Code
         * matching the two must convert between these types.
         */
        public String getOrderID();

        public MsgElementDecimal getPrice();

        public Long getQuantity();

        public String getOrderType();

        /**
         * Position is a Long here but an Integer in IMsgBaseModifyOrder.
         */
        public Long getOrderBookPosition();
    }
}

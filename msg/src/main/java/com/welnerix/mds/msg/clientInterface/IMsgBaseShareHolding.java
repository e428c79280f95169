/*
 * Describes a holding series for one security: a holding type string and a list of entries, each
 * with a date, a holding count, a percent to market and a name, written to JSON by
 * MsgJsonItemSerializer.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.type.web.MsgJsonItemSerializer;

import java.math.BigInteger;
import java.util.List;

public interface IMsgBaseShareHolding extends IMsgBaseMessage {

    String getSecurityCode();

    String getHoldingType();

    List<? extends IHolding> getData();

    @JsonSerialize(using = MsgJsonItemSerializer.class)
    interface IHolding {
        /**
         * The date is a primitive long, not a Date, so it can never be null; the holding count is
         * a BigInteger.
         */
        long getDate();
        BigInteger getHolding();
        MsgElementDecimal getPercentToMarket();
        String getName();
    }
}

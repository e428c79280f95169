/*
 * Read-only view of one trade: the security, trade and order IDs, price and amount, the trade
 * type, cancel and amend flags, time, side and deal type.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welnerix.mds.msg.element.MsgElementDealType;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementMsgTrade;
import com.welnerix.mds.msg.element.MsgElementSide;

import java.math.BigInteger;
import java.util.Date;

public interface IMsgBaseTrade extends IMsgBaseMessage {
    /**
     * Jackson reads and writes this property under the JSON name "code" rather than the
     * getter-derived name "securityCode".
     */
    @JsonProperty("code")
    String getSecurityCode();

    BigInteger getOrderID();

    BigInteger getID();

    MsgElementDecimal getPrice();

    MsgElementDecimal getQty();

    /**
     * getQuantity is the whole amount; in MsgFiuTrade, getQty is the same amount wrapped as a
     * decimal with no places.
     */
    BigInteger getQuantity();

    MsgElementMsgTrade getTrdType();

    Boolean getTrdCancelFlag();

    Boolean getTrdAmendFlag();

    Date getTradeTime();

    MsgElementSide getTradeDirection();

    MsgElementDealType getDealType();
}

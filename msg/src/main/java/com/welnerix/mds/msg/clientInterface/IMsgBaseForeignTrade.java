/*
 * Reports foreign trading figures for one security. Room, remaining, sell and buy quantities are
 * whole numbers held as BigInteger, and sell and buy values are decimals.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;

import java.math.BigInteger;

public interface IMsgBaseForeignTrade extends IMsgBaseMessage {
    public String getSecurityCode();
    
    public BigInteger getForeignRoomQty();

    public BigInteger getForeignRemainQty();

    public BigInteger getForeignSellQty();

    public BigInteger getForeignBuyQty();

    public MsgElementDecimal getForeignSellValue();

    public MsgElementDecimal getForeignBuyValue();
    
}

/*
 * Getters for an advertisement entry on a security. Unlike the other interfaces here, it does not
 * extend IMsgBaseMessage, and Jackson writes its code and quantity as code and qty.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSide;

import java.math.BigInteger;
import java.util.Date;

public interface IMsgBaseAdvertisement
{

    @JsonProperty("code")
    public String getSecurityCode();
    public String getID();
    public MsgElementDecimal getPrice();
    @JsonProperty("qty")
    public BigInteger getQuantity();
    public MsgElementSide getSide();
    public Date getTime();
    public Boolean getCancelFlag();
    
}

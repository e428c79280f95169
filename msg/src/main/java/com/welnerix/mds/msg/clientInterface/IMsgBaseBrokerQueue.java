/*
 * Getters for one side of a security's broker queue: item count, a more-flag string and items.
 * Each item is an int with a MsgElementBrokerItemType and is serialized through Item.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.welnerix.mds.msg.element.MsgElementBrokerItemType;
import com.welnerix.mds.msg.element.MsgElementSide;

import java.util.List;

public interface IMsgBaseBrokerQueue extends IMsgBaseMessage
{
	String getSecurityCode();
    Short getItemCount();
    MsgElementSide getSide();
    String getBQMoreFlag();
    List<? extends Item> getItems();
    
    @JsonSerialize(as=Item.class)
    public interface Item
    {
        int getItem();
        MsgElementBrokerItemType getType();
    }
}

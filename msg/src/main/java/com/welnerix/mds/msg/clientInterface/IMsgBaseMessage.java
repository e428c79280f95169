/*
 * Base contract that every client message interface here extends. Image type and key are hidden
 * from JSON, and the type is written as "msgType".
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welnerix.mds.msg.IMsgImageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageTypeStore;

public interface IMsgBaseMessage {
    
    @JsonIgnore
    public IMsgImageType getImageType();

    /**
     * The key is an array of Strings and is never serialized.
     */
    @JsonIgnore
    public String[] getKey();

    @JsonProperty("msgType")
    public MsgMessageTypeStore getType();

    public MsgExchangeID getExchangeID();    
    
}

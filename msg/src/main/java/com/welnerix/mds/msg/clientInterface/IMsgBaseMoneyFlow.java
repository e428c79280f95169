/*
 * Money flow for one security as a list of timestamped ask and bid sums.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.type.web.MsgJsonItemSerializer;

public interface IMsgBaseMoneyFlow extends IMsgBaseMessage {
    
    @JsonProperty("code")
    public String getSecurityCode();
    
    /**
     * The list holds IMoneyFlow directly, without a wildcard, so implementations must return
     * exactly List<IMoneyFlow>.
     */
    public java.util.List<IMoneyFlow> getFlowList();
    
    /**
     * Each flow item is written by MsgJsonItemSerializer instead of Jackson's default bean
     * serialization, so the JSON shape of an item is set there.
     */
    @JsonSerialize(using = MsgJsonItemSerializer.class)
    public interface IMoneyFlow {
        public long getTimestamp();
        
        public MsgElementDecimal getAskSum();
        
        public MsgElementDecimal getBidSum();
        
    }
}

/*
 * Reply to a client request, with a return code, message text and detail map. NON_NULL leaves null
 * fields out of the JSON.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.element.MsgElementStatus;

import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
public interface IMsgBaseResponse extends IMsgBaseMessage {
    
    @JsonIgnore
    @Override
    public MsgExchangeID getExchangeID();
    
    @JsonIgnore
    @Override
    public MsgMessageTypeStore getType();
    
    @JsonProperty("msgType")
    public String getRequestType();
    
    @JsonIgnore
    public MsgElementStatus getStatus();
    
    /**
     * A primitive int is never dropped by NON_NULL, so a return code of 0 is still written.
     */
    public int getRtnCode();

    @JsonProperty("msg")
    public String getMessage();

    public Map<String, String> getDetail();

    
}

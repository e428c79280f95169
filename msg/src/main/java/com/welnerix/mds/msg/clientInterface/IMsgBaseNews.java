/*
 * News item as sent to clients: an ID, headline, release time, related securities, text lines,
 * source, category, link and attachment links. Language, cancel flag, last fragment, market codes
 * and status are kept for Java code only.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.element.MsgElementLanguageCode;

import java.util.Map;

public interface IMsgBaseNews extends IMsgBaseMessage {
    
    public enum Status {
        OK, FAIL;
    }

    @JsonIgnore
    public MsgElementLanguageCode getLanguageCode();

    @JsonProperty("id")
    public String getNewsID();

    public String getHeadline();

    public String getHeadlineImgLink();

    @JsonIgnore
    public String getCancelFlag();

    @JsonIgnore
    public String getLastFragment();

    public java.util.Date getReleaseTime();

    @JsonIgnore
    public java.util.List<String> getMarketCodes();

    public java.util.List<String> getSecurityCodes();

    public java.util.List<String> getNewsLines();

    /**
     * Written under the same "exchangeID" key name that IMsgBaseMessage derives from
     * getExchangeID.
     */
    @JsonProperty("exchangeID")
    public MsgExchangeID getExchangeCode();

    public String getSource();

    @JsonIgnore
    public Status getStatus();

    public String getCategory();

    @JsonProperty("url")
    public String getUrlLink();

    /**
     * Attachments are a String-to-String map, written as a JSON object under "attachments".
     */
    @JsonProperty("attachments")
    public Map<String, String> getAttachmentLinks();    
    
}

/*
 * Describes a security's company profile message: the security code, total capital, a block of
 * basic company facts, a shareholder list and, through IMsgBaseSecurityExecutive, the executive
 * list. Each shareholder entry is written to JSON by MsgJsonItemSerializer, while the basic-facts
 * block has no such annotation.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.type.web.MsgJsonItemSerializer;

import java.util.List;

public interface IMsgBaseSecurityCompanyInfo extends IMsgBaseMessage, IMsgBaseSecurityExecutive {

    String getSecurityCode();
    MsgElementDecimal getTotalCapital();
    IBasicInfo getBasicInfo();
    List<IShareholderInfo> getShareholderInfo();
    /**
     * Jackson writes this inherited executive list under the key directorInfo instead of its
     * default name executiveInfo.
     */
    @JsonProperty("directorInfo")
    List<IExecutiveInfo> getExecutiveInfo();

    interface IBasicInfo {
        String getCompanyName();
        String getChairperson();
        String getListingDate();
        String getIssuePrice();
        String getIssueAmount();
        String getBusiness();
    }

    @JsonSerialize(using = MsgJsonItemSerializer.class)
    interface IShareholderInfo {
        String getName();
        MsgElementDecimal getHoldNum();
    }
}

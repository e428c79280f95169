/*
 * Describes one security's industry ranking for a report year and type, with short JSON keys such
 * as code, year and total.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonProperty;

public interface IMsgBaseSimpleIndustryRank extends IMsgBaseMessage {
    @JsonProperty("code")
    String getSecurityCode();

    @JsonProperty("year")
    Integer getReportYear();

    @JsonProperty("type")
    String getReportType();

    /**
     * The peer total is a primitive int and so always holds a number, while the three ranks are
     * Integer and may be null.
     */
    @JsonProperty("total")
    int getTotalPeers();

    @JsonProperty("index")
    Integer getIndexRank();

    @JsonProperty("profit")
    Integer getProfitRank();

    @JsonProperty("grow")
    Integer getGrowRank();
}

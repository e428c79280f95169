/*
 * Holds SMTP mail settings and an email content filter, filled from an XML configuration node.
 * parse reads the interval and then the filter list. The address, credential, sender, recipient
 * and subject fields keep their defaults here; a subclass such as CfgIniSmtp sets them, and
 * parseRecipients can fill the recipient list. Filter entries accumulate in one ContentFilter
 * created on first use, so parsing twice adds entries rather than replacing them. toString reports
 * every field except the password.
 */
package com.welnerix.mds.config;

import com.systekit.common.logger.filter.ContentFilter;
import com.systekit.common.msg.IMsgXMLNode;
import com.systekit.common.msg.IMsgXMLNodeList;

import java.util.ArrayList;

public class CfgSmtp extends ACfgMds {
    protected String             mvIp                      = "";
    protected String             mvUsername                = "";
    protected String             mvPassword                = "";
    protected String             mvSender                  = "";
    protected String[]           mvRecipients              = null;
    protected String             mvSubject                 = "";
    /**
     * Used unchanged when the node has no Interval setting, because parse passes the current value
     * as the fallback.
     */
    protected int                mvInterval                = 60000;
    protected ContentFilter      mvFilter                  = null;

    public String getIp() {
        return mvIp;
    }
    
    public String getUsername() {
        return mvUsername;
    }
    
    public String getPassword() {
        return mvPassword;
    }
    
    public String getSender() {
        return mvSender;
    }
    
    public String[] getRecipients() {
        return mvRecipients;
    }
    
    public String getSubject() {
        return mvSubject;
    }
    
    public int getInterval() {
        return mvInterval;
    }
    
    public ContentFilter getFilter() {
        return mvFilter;
    }
    
    @Override
    public void parse(IMsgXMLNode pNode) throws Exception {
        // A null node leaves every default in place, including a null filter.
        if (pNode == null)
            return;

        mvInterval = CfgReaderHelper.getIntValue(pNode, "Interval", "Value", mvInterval);

        parseFilter(CfgReaderHelper.getChildNode(pNode, "EmailContentFilterList"));
    }

    private void parseFilter(IMsgXMLNode pNode) throws Exception {
        if (pNode == null)
            return;

        IMsgXMLNodeList lvEmailContentFilterList = pNode.getNodeList("Filter");
        if (lvEmailContentFilterList == null) {
            return;
        }

        // Created lazily, so a config without Filter nodes keeps mvFilter null; an existing filter
        // is extended, not replaced.
        if (mvFilter == null) {
            mvFilter = new ContentFilter();
        }

        for (int i = 0; i < lvEmailContentFilterList.size(); i++) {
            IMsgXMLNode lvFilterNode = lvEmailContentFilterList.getNode(i);

            String lvDaysEnableString = CfgReaderHelper.getStringValue(lvFilterNode, null, "DaysEnable", null);
            // DaysEnable is split on commas without trimming, so "1, 2" gives {"1", " 2"}; an
            // absent value passes null days to addEntry.
            String[] lvDays = lvDaysEnableString == null ? null : lvDaysEnableString.split(",");

            String lvStartTime = CfgReaderHelper.getStringValue(lvFilterNode, null, "StartTime", null);
            String lvEndTime = CfgReaderHelper.getStringValue(lvFilterNode, null, "EndTime", null);

            String lvFilterContent = CfgReaderHelper.getStringValue(lvFilterNode, null, "Value", null);
            // A missing Value aborts the whole parse with an exception; entries already added for
            // earlier Filter nodes stay in mvFilter.
            if (lvFilterContent == null)
                throw new Exception("Missing Filter Content");

            mvFilter.addEntry(lvFilterContent, lvStartTime, lvEndTime, lvDays);
        }
    }

    protected void parseRecipients(IMsgXMLNode pNode) {
        if (pNode == null)
            return;
        IMsgXMLNodeList lvNodeList = pNode.getNodeList("Recipient");
        if (lvNodeList == null)
            return;

        ArrayList<String> lvList = new ArrayList<String>(lvNodeList.size());
        for (int i = 0; i < lvNodeList.size(); i++) {
            IMsgXMLNode lvNode = lvNodeList.getNode(i);
            String lvRecipient = CfgReaderHelper.getStringValue(lvNode, null, "Value", null);

            // Null and empty values are skipped, so Value entries "a", "", "b" give {"a", "b"}.
            if (lvRecipient != null && !lvRecipient.isEmpty())
                lvList.add(lvRecipient);
        }

        // When nothing usable was found the existing recipients are kept rather than cleared.
        if (lvList.size() == 0)
            return;

        mvRecipients = new String[lvList.size()];
        lvList.toArray(mvRecipients);
    }

    @Override
    public boolean validate() {
        // No checks are made; every configuration is accepted.
        return true;
    }
    
    @Override
    public String toString() {
        String list = "";
        if (mvRecipients != null) {
            for (String lvRecipents : mvRecipients) {
                list += ";" + lvRecipents;
            }
            // Each recipient is prefixed with ';' and the first character is then dropped, so
            // {"a", "b"} becomes ";a;b" and then "a;b".
            list = list.substring(1);
        }
        
        return new StringBuilder(getClass().getSimpleName()).append("[")
                .append("Ip=").append(mvIp).append(",Username=").append(mvUsername)
                .append(",Sender=").append(mvSender).append(",Subject=").append(mvSubject).append(",Interval=").append(mvInterval)
                .append(",Recipients=").append(list)
                .append(",Filters=").append(mvFilter)
                .append("]").toString();        
    }
}

/*
 * Replaces the SMTP fields with values from the INI "SMTP" section after the XML parse has set the
 * interval and filters.
 */
package com.welnerix.mds.config.ini;

import com.systekit.common.msg.IMsgXMLNode;
import com.welnerix.mds.config.CfgSmtp;
import com.welnerix.mds.msg.util.MdsMsgUtil;

public class CfgIniSmtp extends CfgSmtp {
    @Override
    public void parse(IMsgXMLNode pNode) throws Exception {
        super.parse(pNode);
        
        CfgConfigIniReader.ConfigSection lvSection = CfgConfigIniReader.getSession("SMTP");
        // Defaults here are empty strings, not the current fields, so a missing key always clears
        // a value set earlier.
        mvIp = CfgConfigIniReader.getStringValue(lvSection, "smtpip", "");
        mvUsername = CfgConfigIniReader.getStringValue(lvSection, "smtpuser", "");
        mvPassword = CfgConfigIniReader.getStringValue(lvSection, "smtppassword", "");
        // The stored password is decoded through the component's ConfigLoader before it is kept.
        mvPassword = CfgConfigIniReader.decodeString(mvPassword);
        
        mvSender = CfgConfigIniReader.getStringValue(lvSection, "smtpsender", "");
        
        // Reset first so that an empty INI value leaves no recipients rather than an earlier list.
        mvRecipients = null;
        String lvRecipients = CfgConfigIniReader.getStringValue(lvSection, "smtprecipients", "");
        lvRecipients = MdsMsgUtil.trim(lvRecipients);
        // Recipients are comma-separated; a value that is empty after trimming leaves the array
        // null.
        if (lvRecipients.length() > 0)
            mvRecipients = lvRecipients.split(",");
        
        String lvPrefix = CfgConfigIniReader.getStringValue(lvSection, "smtpprefix", "");
        mvSubject = CfgConfigIniReader.getStringValue(lvSection, "smtpsubject", "");
        String lvPostfix = CfgConfigIniReader.getStringValue(lvSection, "smtppostfix", "");
        // The subject is assembled as prefix + subject + postfix, e.g. "[MDS] " + "Alert" + ""
        // gives "[MDS] Alert".
        mvSubject = lvPrefix + mvSubject + lvPostfix;
    }
}

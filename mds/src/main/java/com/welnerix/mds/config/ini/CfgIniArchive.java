/*
 * Extends the archive settings so that values from the INI "Log" section override those parsed
 * from XML. Each lookup passes the current field as its default. A missing section, a missing key
 * or a non-numeric value therefore keeps the XML or built-in value.
 */
package com.welnerix.mds.config.ini;

import com.systekit.common.msg.IMsgXMLNode;
import com.welnerix.mds.config.CfgArchive;

public class CfgIniArchive extends CfgArchive {

    @Override
    public void parse(IMsgXMLNode pNode) throws Exception {
        super.parse(pNode);
        
        CfgConfigIniReader.ConfigSection lvSection = CfgConfigIniReader.getSession("Log");
        mvScheduleDay = CfgConfigIniReader.getIntValue(lvSection, "DayOfWeek", mvScheduleDay);
        mvScheduleHour = CfgConfigIniReader.getIntValue(lvSection, "HourOfDay", mvScheduleHour);
        mvScheduleMinute = CfgConfigIniReader.getIntValue(lvSection, "Minute", mvScheduleMinute);
        mvKeepDays = CfgConfigIniReader.getIntValue(lvSection, "DaysForKeepingFile", mvKeepDays);
        mvArchiveLimit = CfgConfigIniReader.getIntValue(lvSection, "ArchiveLimit", mvArchiveLimit);
    }
}

/*
 * After the XML log settings are parsed, replaces file count, retention days and trace level with
 * INI "Log" values where present and numeric; otherwise the parsed values remain.
 */
package com.welnerix.mds.config.ini;

import com.welnerix.mds.config.CfgLog;

public class CfgIniLog extends CfgLog{

    @Override
    public void parse(String pFile, String pRootName) throws Exception {
        super.parse(pFile, pRootName);
        
        CfgConfigIniReader.ConfigSection lvSection = CfgConfigIniReader.getSession("Log");
        mvFileNum = CfgConfigIniReader.getIntValue(lvSection, "FileNum", mvFileNum);
        mvDaysRetain = CfgConfigIniReader.getIntValue(lvSection, "DaysRetain", mvDaysRetain);
        mvTraceLevel = CfgConfigIniReader.getIntValue(lvSection, "Level", mvTraceLevel);
    }
}

/*
 * Loads key/value settings once, in a static initialiser, for the component named by the
 * ComponentName system property, and groups them into sections by the text before the first
 * underscore of each key. Section and field names are lowercased both on load and on lookup, so
 * every lookup is case-insensitive. The static getters return the caller's default when a section
 * or key is absent, which is what every lookup gives when the property is unset and the map stays
 * empty.
 */
package com.welnerix.mds.config.ini;

import com.welnerix.common.util.ConfigLoader;

import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class CfgConfigIniReader {
    private static HashMap<String, ConfigSection> mvSectionMap     = new HashMap<String, ConfigSection>();
    private final static String                   mvMdsComponentName    = System.getProperty("ComponentName", null);
    
    private static ConfigLoader                   svConfigLoader;

    static {
        if (mvMdsComponentName != null) {
            svConfigLoader = ConfigLoader.getInstance();

            HashMap<String, String> lvMap = svConfigLoader.getInfo(mvMdsComponentName);

            for (Map.Entry<String, String> lvEntry : lvMap.entrySet()) {
                // Limit 2 splits only at the first underscore: "SMTP_SmtpIp" becomes section
                // "smtp" and field "smtpip", while "Log_Days_Retain" keeps "days_retain" as the
                // field.
                String[] lvKey = lvEntry.getKey().split("_", 2);

                String lvSectionName = lvKey[0].toLowerCase();
                String lvFieldName = lvKey[1].toLowerCase();
                String lvValue = lvEntry.getValue();
                
                // password values are masked in the console output
                System.out.println(lvSectionName + " " + lvFieldName + " "
                        + (lvFieldName.contains("password") ? "******" : lvValue));

                ConfigSection lvSection = mvSectionMap.get(lvSectionName);
                if (lvSection == null) {
                    lvSection = new ConfigSection();
                    mvSectionMap.put(lvSectionName, lvSection);
                }

                // Keys that differ only in case collapse to one field; whichever comes last in
                // HashMap iteration order wins.
                lvSection.put(lvFieldName, lvValue);
            }
        }
    }

    public static ConfigSection getSession(String pSessionName) {
        return mvSectionMap.get(pSessionName.toLowerCase());
    }

    public static String getStringValue(ConfigSection pSection, String pKey, String pDefaultValue) {
        if (pSection == null)
            return pDefaultValue;

        return pSection.getStringValue(pKey, pDefaultValue);
    }

    public static int getIntValue(ConfigSection pSection, String pKey, int pDefaultValue) {
        if (pSection == null)
            return pDefaultValue;

        return pSection.getIntValue(pKey, pDefaultValue);
    }

    /**
     * Delegates to the ConfigLoader obtained in the static block, which is set only when
     * ComponentName was given.
     */
    public static String decodeString(String pEncodedString) throws InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        return svConfigLoader.decode(pEncodedString);
    }
    
    public static Set<Map.Entry<String, String>> getFullSet(ConfigSection pSection) {
        // Returns the section's live entry set, so removals through it change the section itself.
        return pSection.mvMap.entrySet();
    }

    public static class ConfigSection {
        /**
         * Filled only by the enclosing reader through the private put, so its keys are already
         * lowercase.
         */
        private Map<String, String> mvMap = new HashMap<String, String>();

        private void put(String pKey, String pValue) {
            mvMap.put(pKey, pValue);
        }

        private String getStringValue(String pKey, String pDefaultValue) {
            String lvValue = mvMap.get(pKey.toLowerCase());
            if (lvValue == null) {
                return pDefaultValue;
            }

            return lvValue;
        }
        
        private int getIntValue(String pKey, int pDefaultValue) {
            String lvValue = getStringValue(pKey, null);
            
            if (lvValue == null)
                return pDefaultValue;
            
            try {
                // Any text parseInt rejects, such as "abc" or " 5" with a leading space, yields
                // the default instead of an exception.
                return Integer.parseInt(lvValue);
            }
            catch (NumberFormatException e) {
                return pDefaultValue;
            }
        }
    }
}

/*
 * Holds configuration key names and a static map of string values shared by the whole process.
 * updateGlobalConfigValue stores a value and also copies the logcat flag into logCatPostEnabled;
 * set stores without updating that flag.
 */
package com.obvifen.commonsdk.configure;

import java.util.HashMap;
import java.util.Map;

public class QdConfig {
    public static String Qd_Config_URL = "configURL";
    public static String Qd_Performance_Post_URL = "logApi";
    public static String Qd_LogCat_Post_URL = "qdLogCatApi";
    public static String Qd_LogCat_Enabled = "qdLogCatEnabled";
    public static String Qd_ObvifenPay_Enabled = "qdObvifenPayEnabled";
    public static String Qd_Loign_Entrance = "loginEntranceApi";
    public static String Qd_PayNo_URL = "payNoApi";
    public static String Qd_Statis_URL = "statisApi";
    public static String Qd_ComSdk_UID = "comsdk_uid";
    public static String Qd_Sdk_UID = "sdk_uid";
    public static String Qd_ComSdk_Time = "comsdk_time";
    public static String Qd_ComSdk_Token = "comsdk_token";

    public static boolean logCatPostEnabled = false;
    private static Map<String,String> configVars = new HashMap<String,String>();

    public static void updateGlobalConfigValue(String key,String value)
    {
        // A null key throws here. A null value leaves the flag unchanged but is still stored, and
        // only the exact text "true" turns the flag on, so "TRUE" turns it off.
        if (key.equals(Qd_LogCat_Enabled) && value != null)
        {
            if (value.equals("true"))
            {
                logCatPostEnabled = true;
            }
            else
            {
                logCatPostEnabled = false;
            }
        }

        configVars.put(key,value);
    }

    public static String get(String key)
    {
        // Returns null both for an absent key and for a key stored with a null value.
        return configVars.containsKey(key) ? configVars.get(key) : null;
    }

    public static void set(String key, String value)
    {
        configVars.put(key, value);
    }
}

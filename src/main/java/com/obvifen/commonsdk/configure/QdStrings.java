/*
 * Key names for interface URLs and enable flags; their text differs from the similar keys in
 * QdConfig.
 */
package com.obvifen.commonsdk.configure;

public class QdStrings {
    //接口路径配置
    public static final String QdConfigLogCatUrl = "logcat_url";
    public static final String QdConfigPerformanceLogUrl = "log_url";

    public static final String QdConfigLogCatEnable = "logcatEnable";
    public static final String QdConfigObvifenPayEnable = "obvifenPayEnable";
}

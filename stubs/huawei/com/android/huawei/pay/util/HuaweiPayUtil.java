// Stand-in for the Huawei SDK (stubs/): builds the string a pay result signs.
package com.android.huawei.pay.util;

import java.util.Map;
import java.util.TreeMap;

public class HuaweiPayUtil {
    /** Pairs sorted by key as key=value joined with '&'; null or empty values are left out. */
    public static String getSignData(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            String value = entry.getValue();
            if (value == null || value.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(value);
        }
        return sb.toString();
    }
}

// Stand-in for the Huawei SDK (stubs/): masks strings for logs, keeping their length.
package com.huawei.hwid.openapi.quicklogin.e.b;

public class k {
    /** With replace true every character becomes '*'; otherwise s is returned as is. */
    public static String a(String s, boolean replace) {
        if (s == null || !replace) {
            return s;
        }
        char[] masked = new char[s.length()];
        java.util.Arrays.fill(masked, '*');
        return new String(masked);
    }
}

// Stand-in for the Huawei SDK (stubs/): response type that parses res_content.
package com.huawei.hwid.openapi.quicklogin.c;

public class f {
    /** Returns null for null or empty content, else a response holding it. */
    public com.huawei.hwid.openapi.quicklogin.c.a.b a(String resContent) {
        if (resContent == null || resContent.length() == 0) {
            return null;
        }
        return new com.huawei.hwid.openapi.quicklogin.c.a.b(resContent);
    }
}

// Stand-in for the Huawei SDK (stubs/): quick-login logger through android.util.Log.
package com.huawei.hwid.openapi.quicklogin.e.b;

import android.util.Log;

public class e {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void b(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}

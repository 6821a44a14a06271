// Stand-in for the Huawei SDK (stubs/): debug logging through android.util.Log.
package com.huawei.gamebox.buoy.sdk.util;

import android.util.Log;

public class DebugConfig {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

// Stand-in for the Huawei SDK (stubs/): quick-login dialog helper that only logs page events.
package com.huawei.hwid.openapi.quicklogin.ui.a;

import android.util.Log;
import android.webkit.WebView;

public class b {
    public void a(WebView view, a dialog) {
        Log.d("HwIDOpenSDK", "page started");
    }

    public void a(WebView view) {
        Log.d("HwIDOpenSDK", "page finished");
    }
}

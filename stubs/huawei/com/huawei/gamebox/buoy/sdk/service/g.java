// Stand-in for the Huawei SDK (stubs/): buoy service that records the Context it is handed.
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;

public class g {
    private static final g INSTANCE = new g();

    private Context received;

    private g() {
    }

    public static g a() {
        return INSTANCE;
    }

    public synchronized void a(Context context) {
        this.received = context;
    }

    public synchronized Context getReceived() {
        return received;
    }
}

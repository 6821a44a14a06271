// Stand-in for the Huawei SDK (stubs/): tracks whether the floating icon windows show.
package com.huawei.gamebox.buoy.sdk.impl;

import android.content.Context;

public class BuoyOpenSDK {
    private static final BuoyOpenSDK INSTANCE = new BuoyOpenSDK();

    private boolean smallWindowShowing;
    private boolean destroyed;

    private BuoyOpenSDK() {
    }

    public static BuoyOpenSDK getIntance() {
        return INSTANCE;
    }

    public synchronized void showSmallWindow(Context context) {
        smallWindowShowing = true;
    }

    public synchronized void hideSmallWindow(Context context) {
        smallWindowShowing = false;
    }

    public synchronized void hideBigWindow(Context context) {
    }

    /** Hides the window and marks the buoy destroyed. */
    public synchronized void destroy(Context context) {
        smallWindowShowing = false;
        destroyed = true;
    }

    public synchronized boolean isSmallWindowShowing() {
        return smallWindowShowing;
    }

    public synchronized boolean isDestroyed() {
        return destroyed;
    }
}

package com.obvifen.commonsdk;

import android.app.Activity;

/**
 * Makes the one BinderLayer the game talks to.
 */
public class CommonSdkFactory {
    private static final String CommonSdkVersion = "1.0.0";

    private static BinderLayer sdk = null;

    public static String getCommonSdkVersion() {
        return CommonSdkVersion;
    }

    /**
     * The first call makes the BinderLayer; later calls return that same one.
     */
    public static synchronized BinderLayer getSdk(Activity context, ICommonCallback callback) {
        if (sdk == null) {
            sdk = new BinderLayer(context, callback);
        }
        return sdk;
    }
}

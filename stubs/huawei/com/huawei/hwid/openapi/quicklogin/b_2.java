// Stand-in for the Huawei SDK (stubs/): hands the quick-login result to a settable listener.
package com.huawei.hwid.openapi.quicklogin;

import android.os.Bundle;

import java.util.function.BiConsumer;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private volatile BiConsumer<String, Bundle> listener;

    private b_2() {
    }

    public static b_2 a() {
        return INSTANCE;
    }

    public void setListener(BiConsumer<String, Bundle> listener) {
        this.listener = listener;
    }

    public void a(String result, Bundle data) {
        BiConsumer<String, Bundle> l = listener;
        if (l != null) {
            l.accept(result, data);
        }
    }
}

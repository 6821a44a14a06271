// Stand-in for the Huawei SDK (stubs/): holds the Context that BuoyCallback forwards.
package com.huawei.opensdk;

import android.content.Context;

public class a {
    public Context a;

    public a(Context context) {
        this.a = context;
    }
}

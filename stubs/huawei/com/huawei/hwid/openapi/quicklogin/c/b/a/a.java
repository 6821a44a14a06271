// Stand-in for the Huawei SDK (stubs/): request callback with success (a) and failure (b).
package com.huawei.hwid.openapi.quicklogin.c.b.a;

import android.os.Bundle;

import com.huawei.hwid.openapi.quicklogin.c.f;

public interface a {
    void a(f respType, Bundle data);

    void b(f respType, Bundle data);
}

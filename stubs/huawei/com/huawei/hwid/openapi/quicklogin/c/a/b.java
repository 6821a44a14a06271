// Stand-in for the Huawei SDK (stubs/): parsed response that can be marked handled.
package com.huawei.hwid.openapi.quicklogin.c.a;

public class b {
    private boolean handled;

    public b(String content) {
    }

    public void c() {
        handled = true;
    }

    public boolean isHandled() {
        return handled;
    }
}

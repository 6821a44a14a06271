package com.huawei.opensdk;

import com.huawei.gamebox.buoy.sdk.widget.am;

final class BuoyCallback implements am {
    private a owner;

    private BuoyCallback(a owner) {
        this.owner = owner;
    }

    // package-level entry point; the byte argument is unused
    BuoyCallback(a owner, byte unused) {
        this(owner);
    }

    /**
     * Forwards owner.a to g.a().a each time the callback fires.
     */
    public final void a() {
        com.huawei.gamebox.buoy.sdk.service.g.a().a(this.owner.a);
    }
}

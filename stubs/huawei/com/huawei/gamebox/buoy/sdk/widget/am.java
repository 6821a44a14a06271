// Stand-in for the Huawei SDK (stubs/): buoy callback interface.
package com.huawei.gamebox.buoy.sdk.widget;

public interface am {
    void a();
}

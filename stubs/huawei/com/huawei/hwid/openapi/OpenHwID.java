// Stand-in for the Huawei SDK (stubs/): HwID entry point; records that its resources were released.
package com.huawei.hwid.openapi;

public class OpenHwID {
    private static volatile boolean released;

    public static void releaseResouce() {
        released = true;
    }

    public static boolean isReleased() {
        return released;
    }
}

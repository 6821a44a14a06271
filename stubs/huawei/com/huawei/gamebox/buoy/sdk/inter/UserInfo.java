// Stand-in for the Huawei SDK (stubs/): login result callback.
package com.huawei.gamebox.buoy.sdk.inter;

import java.util.HashMap;

public interface UserInfo {
    void dealUserInfo(HashMap<String, String> userInfo);
}

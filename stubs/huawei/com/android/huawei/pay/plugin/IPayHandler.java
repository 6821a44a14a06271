// Stand-in for the Huawei SDK (stubs/): pay result callback.
package com.android.huawei.pay.plugin;

import java.util.Map;

public interface IPayHandler {
    void onFinish(Map<String, String> params);
}

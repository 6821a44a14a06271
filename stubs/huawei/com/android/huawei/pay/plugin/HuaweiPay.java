// Stand-in for the Huawei SDK (stubs/): pay entry; answers unpaid unless a test sets the return code "0"
// (paid) with setReturnCode; answers on the main thread.
package com.android.huawei.pay.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class HuaweiPay {
    public static final String UNPAID = "30000";

    private static volatile String returnCode = UNPAID;

    /** The return code of the next answers: "0" pays, any other code is answered as it is. */
    public static void setReturnCode(String code) {
        returnCode = code;
    }

    public static void startPay(Activity activity, Map<String, String> request, final IPayHandler handler) {
        final Map<String, String> result = new HashMap<String, String>();
        result.put("returnCode", returnCode);
        if ("0".equals(returnCode)) {
            result.put("errMsg", "success");
            result.put("userName", request.get("userID"));
            result.put("orderID", UUID.randomUUID().toString().replace("-", ""));
            result.put("amount", request.get("amount"));
            result.put("requestId", request.get("requestId"));
            result.put("productName", request.get("productName"));
            result.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        } else {
            result.put("errMsg", "not paid");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                handler.onFinish(result);
            }
        });
    }
}

// Stand-in for the Huawei SDK (stubs/): checks the app info and answers login with the account set by setAccount.
package com.huawei.opensdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.gamebox.buoy.sdk.inter.UserInfo;

import java.util.HashMap;

public class OpenSDK {
    private static String accountUserName;
    private static String accountUserID;
    private static String accountAccessToken;
    private static String loginStatus = "1";

    /** Returns 0 when appId, cpId and buoyKey are all non-empty, else -1. */
    public static int showAppinfo(Activity activity, String appId, String cpId, String buoyKey) {
        if (isEmpty(appId) || isEmpty(cpId) || isEmpty(buoyKey)) {
            return -1;
        }
        return 0;
    }

    /** Answers later on the main thread: the set account, or null when none is set. */
    public static void login(Activity activity, String appId, String cpId, String buoyKey,
            final UserInfo userInfo, boolean b) {
        final HashMap<String, String> result;
        synchronized (OpenSDK.class) {
            if (accountUserID == null) {
                result = null;
            } else {
                result = new HashMap<String, String>();
                result.put("loginStatus", loginStatus);
                result.put("userName", accountUserName);
                result.put("userID", accountUserID);
                result.put("accesstoken", accountAccessToken);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                userInfo.dealUserInfo(result);
            }
        });
    }

    /** Signs an account in; a null userID signs it out. */
    public static synchronized void setAccount(String userName, String userID, String accessToken) {
        accountUserName = userName;
        accountUserID = userID;
        accountAccessToken = accessToken;
    }

    /** The loginStatus of later answers for a set account: "1" signed in (the default), "0" not. */
    public static synchronized void setLoginStatus(String status) {
        loginStatus = status;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

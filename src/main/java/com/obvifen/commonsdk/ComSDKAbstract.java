/*
 * Base implementation of a channel SDK bridge. Its hooks for login, pay, lifecycle and game events
 * only log their own name, or return 0 or null, for a subclass to override. Real work happens only
 * in doinit and dodoSdkQuit. doinit starts a once-only first-launch statistics upload and an
 * activation request on background threads, and dodoSdkQuit notifies the binder callback. The
 * static AppId and UID are also read by ComLostReporter, and doinit's requests need AppId set
 * beforehand.
 */
package com.obvifen.commonsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.obvifen.commonsdk.util.QdDeviceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ComSDKAbstract {
    static final int LOGIN_BUTTON_LEFT = 1;
    static final int LOGIN_BUTTON_RIGHT = 2;
    /**
     * LOGIN_STATE_*, LOGIN_BUTTON_* and PAY_* values overlap: 2 is DOING_LOGIN, BUTTON_RIGHT and
     * DOING_PAY, and -3 is NOT_INIT in both state groups. A code is only meaningful together with
     * its group.
     */
    static final int LOGIN_STATE_DOING_LOGIN = 2;
    static final int LOGIN_STATE_ERROR = -1;
    static final int LOGIN_STATE_NOT_INIT = -3;
    static final int LOGIN_STATE_NOT_LOGIN = 0;
    static final int LOGIN_STATE_PENDING = 3;
    static final int LOGIN_STATE_SUCCESS = 1;
    static final int LOGIN_STATE_UNKNOWN = -2;
    static final int PAY_ERROR = -1;
    static final int PAY_ERROR_GAME_ERROR = -8;
    static final int PAY_ERROR_NOT_INIT = -3;
    static final int PAY_ERROR_NOT_LOGIN = -4;
    static final int PAY_ERROR_NO_ROLE = -5;
    static final int PAY_ERROR_ORDER_ERROR = -7;
    static final int PAY_ERROR_PLATFORM_ERROR = -6;
    static final int PAY_ERROR_UNKNOWN = -2;
    static final int PAY_STATE_DOING_PAY = 2;
    static final int PAY_STATE_PENDING = 3;
    static final int PAY_STATE_SUCCESS = 1;
    static String TAG = ComSDKAbstract.class.getName();
    /**
     * AppId must be set before doinit. When it is null, the first-launch upload logs an error and
     * the activation request is skipped without a message.
     */
    public static String AppId = null;
    public static String AppKey = null;
    public static String UID = null;
    protected Activity mContext = null;
    /**
     * When binder is null, dodoSdkQuit sends no exit confirmation.
     */
    protected BinderLayer binder = null;

    // sends the device statistics once and remembers that it was done
    class FirstLaunchStatisticTask implements Runnable {
        private final SharedPreferences prefs;

        FirstLaunchStatisticTask(SharedPreferences sharedPreferences) {
            this.prefs = sharedPreferences;
        }

        /**
         * The isFirstLogin flag is cleared only after getNetIpAddr, a 3000 ms sleep and the upload
         * all complete without an exception. A failure leaves the flag true, so the upload is
         * tried again on the next doinit.
         */
        public void run() {
            try {
                QdPlatInfo.getNetIpAddr();
                Thread.sleep(3000);
                QdHttpRequest.doRequest("http://log.gamesdk.example/api/sdk.php", QdPlatInfo.getInstance().getAllInfo(ComSDKAbstract.AppId));
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.putBoolean("isFirstLogin", false);
                editor.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Unlike the first-launch upload, this request runs on every doinit while AppId is set, since
     * no flag is stored for it.
     */
    class ActivateRequestTask implements Runnable {
        ActivateRequestTask() {
        }

        public void run() {
            try {
                Map<String, String> params = new HashMap();
                params.put("appid", ComSDKAbstract.AppId);
                params.put("ditch_id", QdPlatInfo.getInstance().getDitchId());
                params.put("sdk_version", QdPlatInfo.getInstance().getSdkVersion());
                params.put("reg_mac", QdDeviceInfo.getInstance().getLocalMacAddress());
                params.put("device_type", QdDeviceInfo.getDevType());
                params.put("system_version", QdDeviceInfo.getSystemVersion());
                params.put("network_type", QdDeviceInfo.getInstance().getNetworkType());
                params.put("device", QdDeviceInfo.getInstance().getIMEI());
                params.put("serialnumber", QdDeviceInfo.getSerialNumber());
                params.put("client_uid", QdDeviceInfo.getInstance().getDeviceId());
                // The server reply is only logged; exceptions are printed and dropped.
                QdLogger.i(ComSDKAbstract.TAG, "Activate Request Result:" + QdHttpRequest.doRequest("http://sdk.gamesdk.example/comsdk/activate.php", params));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void doinit(Activity activity) {
        // The default of true makes a fresh install count as a first launch.
        SharedPreferences sp = activity.getSharedPreferences("QdCommonSdk", Context.MODE_PRIVATE);
        // Stays true on later doinit calls until FirstLaunchStatisticTask has committed false.
        if (sp.getBoolean("isFirstLogin", true)) {
            if (AppId != null) {
                new Thread(new FirstLaunchStatisticTask(sp)).start();
            } else {
                Log.e(TAG, "Send statistic fail , lost common sdk appid");
            }
        }
        // Runs on each doinit, whatever the first-launch check decided.
        doAdsActivateRequest();
    }

    /**
     * This method and the other public void do* methods below, except dodoSdkQuit, only log their
     * name at verbose level. Callbacks passed to them are never invoked.
     */
    public void doopenLogin(ICommonCallback callback) {
        Log.v(TAG, "doopenLogin");
    }

    public void doOpenCommonLogin(ICommonCallback callback) {
        Log.v(TAG, "doOpenCommonLogin");
    }

    public void doopenLoginExtra(int button, ICommonCallback callback) {
        Log.v(TAG, "doopenLoginExtra");
    }

    @Deprecated
    public void doSendStatistic(int type, String msg, ICommonCallback callback) {
        Log.v(TAG, "doSendStatistic");
    }

    @Deprecated
    public void doSendStatistic(int type, Map<String, Object> map) {
        Log.v(TAG, "doSendStatistic");
    }

    public void dologin(Map<String, Object> map) {
        Log.v(TAG, "dologin");
    }

    public void doopenPay(Map<String, Object> map, ICommonCallback callback) {
        Log.v(TAG, "doopenPay");
    }

    @Deprecated
    public void dosetUserInfo(int pid, int sid, int rid, String platformUserId, String platformUserName, String serverName, String roleName, int roleLevel, String extraInfo) {
        Log.v(TAG, "dosetUserInfo");
    }

    @Deprecated
    public void doopenUserPanel() {
        Log.v(TAG, "doopenUserPanel");
    }

    public void dologout(String username, ICommonCallback callback) {
        Log.v(TAG, "dologout");
    }

    public void doexit() {
        Log.v(TAG, "doexit");
    }

    @Deprecated
    public void doplayAnimation() {
        Log.v(TAG, "doplayAnimation");
    }

    @Deprecated
    public int dogetLoginState(String username) {
        // Always reports LOGIN_STATE_NOT_LOGIN (0), whatever the username.
        Log.v(TAG, "dogetLoginState");
        return LOGIN_STATE_NOT_LOGIN;
    }

    /**
     * Returns null, as do dogetChannelId and dogetPlatformAppId below.
     */
    @Deprecated
    public String dogetError(String username) {
        Log.v(TAG, "dogetError");
        return null;
    }

    @Deprecated
    public String dogetChannelId() {
        Log.v(TAG, "dogetChannelId");
        return null;
    }

    @Deprecated
    public String dogetPlatformAppId() {
        Log.v(TAG, "dogetPlatformAppId");
        return null;
    }

    public void doonResume() {
        Log.v(TAG, "doonResume");
    }

    public void doonPause() {
        Log.v(TAG, "doonPause");
    }

    public void doonStart() {
        Log.v(TAG, "doonStart");
    }

    public void doonStop() {
        Log.v(TAG, "doonStop");
    }

    public void doonRestart() {
        Log.v(TAG, "doonRestart");
    }

    public void doonNewIntent(Intent intent) {
        Log.v(TAG, "doonNewIntent");
    }

    public void doonDestroy() {
        Log.v(TAG, "doonDestroy");
    }

    public void doonActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v(TAG, "doonActivityResult");
    }

    /**
     * Notifies the binder callback with Do_Game_Exit_Confirm when a binder is set. run is never
     * invoked here.
     */
    public void dodoSdkQuit(Runnable run) {
        Log.v(TAG, "dodoSdkQuit");
        if (this.binder != null) {
            // Passes 0, an empty string and null as the remaining arguments.
            this.binder.callback.commonCallFunc(ICommonCallback.Do_Game_Exit_Confirm, 0, "", null);
        }
    }

    public void doOnEnterServer(Map<String, Object> map) {
        Log.v(TAG, "doOnEnterServer");
    }

    public void doOnCreateRole(Map<String, Object> map) {
        Log.v(TAG, "doOnCreateRole");
    }

    public void doOnLevelUp(Map<String, Object> map) {
        Log.v(TAG, "doOnLevelUp");
    }

    private void doAdsActivateRequest() {
        // No error is logged here when AppId is null, unlike the first-launch path in doinit.
        if (AppId != null) {
            new Thread(new ActivateRequestTask()).start();
        }
    }

    public void doOnGetUid(JSONObject jo) {
        Log.v(TAG, "doOnGetUid");
    }

    public void doPreGetCommonPayNo(Map<String, Object> map) {
        Log.v(TAG, "doPreGetCommonPayNo");
    }
}

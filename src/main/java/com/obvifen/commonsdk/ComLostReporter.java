/*
 * Posts funnel reports for game stages 100–108 to two HTTP endpoints. init builds a single
 * instance whose constructor fills the static clientParams with app, channel and device fields,
 * then copies them into accParams and adds the current UID. doLostReport throws if init has not
 * run. Otherwise it maps a stage code to a name and sends a client report, an account report or
 * both, each on a new thread. The UID in accParams is refreshed only for INIT_LOGIN.
 */
package com.obvifen.commonsdk;

import android.util.Log;

import com.obvifen.commonsdk.util.QdDeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class ComLostReporter {
    public static final int CREATE_ROLE = 107;
    public static final int ENTER_GAME = 108;
    public static final int INIT_GAME = 100;
    public static final int INIT_LOGIN = 101;
    public static final int LOAD_RESOURCE = 102;
    public static final int LOGIN_GAME = 105;
    public static final int OPEN_SDK = 103;
    public static final int SDK_LOGIN = 104;
    public static final int SELECT_SERVER = 106;
    static String TAG = ComLostReporter.class.getName();
    private static ComLostReporter instance = null;
    /**
     * Both maps are static and filled once by the constructor, so values such as AppId and UID are
     * the ones current when init first runs.
     */
    static Map<String, String> clientParams = new HashMap();
    static Map<String, String> accParams = new HashMap();

    private ComLostReporter() {
        clientParams.put("game_id", ComSDKAbstract.AppId);
        clientParams.put("ditch_name", QdPlatInfo.getInstance().getDitchName());
        clientParams.put("ditch_id", QdPlatInfo.getInstance().getDitchId());
        clientParams.put("sdk_version", QdPlatInfo.getInstance().getSdkVersion());
        clientParams.put("device_type", QdDeviceInfo.getDevType());
        clientParams.put("imei", QdDeviceInfo.getInstance().getIMEI());
        clientParams.put("system_version", QdDeviceInfo.getSystemVersion());
        clientParams.put("mac_addr", QdDeviceInfo.getMACAddress());
        clientParams.put("client_uuid", QdDeviceInfo.getInstance().getDeviceId());
        accParams.putAll(clientParams);
        accParams.put("uid", ComSDKAbstract.UID);
    }

    /**
     * Later calls do nothing; the null check is not synchronized.
     */
    public static void init() {
        if (instance == null) {
            instance = new ComLostReporter();
        }
    }

    /**
     * Replaces uid in accParams with the current ComSDKAbstract.UID. Only INIT_LOGIN calls this,
     * so later account reports keep that value until the next INIT_LOGIN.
     */
    private static void doUpdate() {
        accParams.remove("uid");
        accParams.put("uid", ComSDKAbstract.UID);
    }

    /**
     * Codes outside 100–108 fall to default and send nothing.
     */
    public static void doLostReport(int state) {
        if (instance == null) {
            Log.e(TAG, "Please call ComLostReport.init before doLostReport!");
            throw new NullPointerException();
        }
        String state_name;
        // Client-only stages are 100, 102, 103, 104 and 106. Account-only is 101, after the UID
        // refresh. Stages 105, 107 and 108 send both reports.
        switch (state) {
            case INIT_GAME:
                doClientLostReport("init_game");
                return;
            case INIT_LOGIN:
                state_name = "init_login";
                doUpdate();
                doAccountLostReport(state_name);
                return;
            case LOAD_RESOURCE:
                doClientLostReport("load_resource");
                return;
            case OPEN_SDK:
                doClientLostReport("open_sdk");
                return;
            case SDK_LOGIN:
                doClientLostReport("sdk_login");
                return;
            case LOGIN_GAME:
                state_name = "login_game";
                doClientLostReport(state_name);
                doAccountLostReport(state_name);
                return;
            case SELECT_SERVER:
                doClientLostReport("select_server");
                return;
            case CREATE_ROLE:
                state_name = "create_role";
                doClientLostReport(state_name);
                doAccountLostReport(state_name);
                return;
            // ENTER_GAME has no return of its own and falls into default, which returns.
            case ENTER_GAME:
                state_name = "enter_game";
                doClientLostReport(state_name);
                doAccountLostReport(state_name);
            default:
                return;
        }
    }

    /**
     * clientParams is read on the worker thread; an account report sends the copy of accParams
     * taken when it starts. Failures are only printed, and the server reply is logged.
     */
    private static void doClientLostReport(final String state) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // state is appended to the URL as the ac query value unchanged, and the shared
                    // map is passed to doRequest along with the URL.
                    Log.d(ComLostReporter.TAG, "Client Loss Report Result: " + QdHttpRequest.doRequest("http://sdk.gamesdk.example/comsdk/client_lost_rate.php?ac=" + state, ComLostReporter.clientParams));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static void doAccountLostReport(final String state) {
        final Map<String, String> params = new HashMap<String, String>(accParams);
        new Thread(new Runnable() {
            public void run() {
                try {
                    Log.d(ComLostReporter.TAG, "Account Loss Report Result: " + QdHttpRequest.doRequest("http://sdk.gamesdk.example/comsdk/account_lost_rate.php?ac=" + state, params));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}

/*
 * Forwards the game activity's lifecycle to the common SDK as action codes. onCreate registers an
 * AppInterface for this activity and sends Action_Qd_Init with the app id and key. Each later
 * callback sends its own action with null extras, while onActivityResult and onNewIntent first
 * pack their arguments into a params map. Events raised by the SDK come back to the static
 * callback, which only logs them.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obvifen.commonsdk.CommonSdkFactory;
import com.obvifen.commonsdk.IBinderCall;
import com.obvifen.commonsdk.ICommonCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's activity: it starts the common SDK and hands it the lifecycle.
 */
public class AppActivity extends Activity {
    private static final String TAG = AppActivity.class.getSimpleName();
    private static final String GAME_APP_ID = "10001";
    private static final String GAME_APP_KEY = "game-app-key";

    // the game's end of the SDK: every event code comes back here
    public static ICommonCallback callback = new ICommonCallback() {
        @Override
        public void commonCallFunc(int callType, int callTag, String msg, Bundle extra) {
            Log.i(TAG, "commonCallFunc " + callType + " msg:" + msg + " bundle:" + extra);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The AppInterface constructor stores itself as the static instance, which lets
        // AppInterface.getActivity reach this activity even though the new object is not kept
        // here.
        new AppInterface(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appid", GAME_APP_ID);
        params.put("appkey", GAME_APP_KEY);
        // This first sdk() call creates the BinderLayer with this activity and callback. Later
        // calls get the same object back, even from a new activity instance.
        sdk().doCallFunc(IBinderCall.Action_Qd_Init, null, params, null);
    }

    private IBinderCall sdk() {
        return CommonSdkFactory.getSdk(this, callback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk().doCallFunc(IBinderCall.Action_Qd_On_Start, null, null, null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk().doCallFunc(IBinderCall.Action_Qd_On_Restart, null, null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk().doCallFunc(IBinderCall.Action_Qd_On_Resume, null, null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk().doCallFunc(IBinderCall.Action_Qd_On_Pause, null, null, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk().doCallFunc(IBinderCall.Action_Qd_On_Stop, null, null, null);
    }

    @Override
    protected void onDestroy() {
        // The action is sent before super.onDestroy, which is the reverse of the order used in the
        // other callbacks.
        sdk().doCallFunc(IBinderCall.Action_Qd_On_Destroy, null, null, null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Map<String, Object> params = new HashMap<String, Object>();
        // requestCode and resultCode are boxed to Integer to fit the Object map. data may be null
        // when the result carries no intent.
        params.put("requestCode", requestCode);
        params.put("resultCode", resultCode);
        params.put("data", data);
        sdk().doCallFunc(IBinderCall.Action_Qd_On_Activity_Result, null, params, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("intent", intent);
        sdk().doCallFunc(IBinderCall.Action_Qd_On_NewIntent, null, params, null);
    }
}

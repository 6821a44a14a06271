/*
 * Turns the game box's account-switch broadcast into a logout report. The report goes through the
 * callback layer that ComSDKPlatform keeps in its static sbinder field.
 */
package com.obvifen.platinfo.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.obvifen.commonsdk.ICommonCallback;

/**
 * <pre>
 *      SDK切换账号广播接收者
 *      CP需要监听广播，这样当玩家在游戏代理中切换了账号，需要重新登录
 * </pre>
 */
public class ChangeUserReceiver extends BroadcastReceiver {


    private static final String TAG = ChangeUserReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DebugConfig.d(TAG, "onReceive" + " action="+action );
        if ("com.huawei.gamebox.changeUserLogin".equals(action)) {

            Bundle extra = intent.getBundleExtra("gamebox_extra_data");

            // Stays 0 when the extra bundle is missing, so only an explicit value of 1 counts as a
            // switch.
            int value = 0;
            if (extra != null) {

                value = extra.getInt("gamebox_changeUserLogin");
            }
            DebugConfig.d(TAG, "onReceive" + " value="+value );

            if (1 == value) {
                // sbinder is only set by the ComSDKPlatform constructor, so before one exists the
                // broadcast is dropped.
                if(ComSDKPlatform.sbinder!=null) {
                    Log.e("mylog", "binder != null");
                    ComSDKPlatform.sbinder.callback.commonCallFunc(ICommonCallback.Do_Logout_Success, 0, "", null);
                }
            }

        }
    }
}

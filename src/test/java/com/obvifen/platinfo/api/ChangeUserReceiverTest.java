/*
 * Checks that the gamebox change-user broadcast makes the game get one logout success, and only
 * when it carries the extras bundle.
 */
package com.obvifen.platinfo.api;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.obvifen.commonsdk.ICommonCallback;

import org.cocos2dx.lua.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeUserReceiverTest {

    @Test
    public void anAccountSwitchGivesTheGame120() {
        GameHost host = new GameHost(false, false).launch();
        // without extras the broadcast is ignored
        host.activity.sendBroadcast(new Intent("com.huawei.gamebox.changeUserLogin"));
        Bundle extra = new Bundle();
        extra.putInt("gamebox_changeUserLogin", 1);
        // The flag goes inside a Bundle under gamebox_extra_data, not as a top-level extra.
        host.activity.sendBroadcast(new Intent("com.huawei.gamebox.changeUserLogin").putExtra("gamebox_extra_data", extra));
        host.await(ICommonCallback.Do_Logout_Success);

        assertEquals(1, host.count(ICommonCallback.Do_Logout_Success));
    }
}

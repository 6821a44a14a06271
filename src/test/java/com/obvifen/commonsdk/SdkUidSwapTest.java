/*
 * Checks that, with the packaged settings, a common login hands the game the channel's user id as
 * uid and the SDK's own UID as comsdk_uid.
 */
package com.obvifen.commonsdk;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.huawei.opensdk.OpenSDK;

import org.cocos2dx.lua.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkUidSwapTest {

    @Test
    public void forceUseSdkUidGivesTheGameTheChannelUid() {
        // PackagedActivity reads the test assets laid over the app's, and this swap depends on
        // those settings.
        GameHost host = new GameHost(false, false).launch(GameHost.PackagedActivity.class);
        OpenSDK.setAccount("player", "hw-7", "token-7");
        host.call(IBinderCall.Action_Qd_Open_Common_Login, null);
        Bundle game = host.await(ICommonCallback.Do_Common_Login_Success);

        assertEquals("hw-7", game.getString("uid"));
        // The common SDK's uid stays reachable under its own key.
        assertEquals(ComSDKAbstract.UID, game.getString("comsdk_uid"));
    }
}

/*
 * Checks that an open login passes the channel account's name, id and token to the game without
 * consulting the common server.
 */
package com.obvifen.platinfo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.huawei.opensdk.OpenSDK;
import com.obvifen.commonsdk.IBinderCall;
import com.obvifen.commonsdk.ICommonCallback;

import org.cocos2dx.lua.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenLoginTest {

    @Test
    public void openLoginReportsTheChannelAccount() {
        GameHost host = new GameHost(false, false).launch();
        OpenSDK.setAccount("player", "hw-3", "token-3");
        host.call(IBinderCall.Action_Qd_Open_Login, null);
        Bundle game = host.await(ICommonCallback.Do_Login_Success);

        assertEquals("player", game.getString("userName"));
        assertEquals("hw-3", game.getString("userId"));
        assertEquals("token-3", game.getString("accessToken"));
        // No common uid is added, unlike the common login.
        assertNull(game.getString("uid"));
        // An empty list shows no request reached login.php.
        assertTrue(host.server.await("login.php", 0, 0).isEmpty());
    }
}

/*
 * Signs in through the stub channel account and checks the common server's part of login. The
 * login.php request must carry the channel user id and access token unchanged in its data field.
 * The game's success bundle must hold exactly four keys: a uid different from the channel id,
 * sdk_uid equal to the channel id, a non-empty token, and the same uid stored in
 * ComSDKAbstract.UID.
 */
package com.obvifen.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.huawei.opensdk.OpenSDK;
import com.obvifen.stubs.CommonServer;

import java.util.Arrays;
import java.util.HashSet;

import org.cocos2dx.lua.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonLoginTest {

    @Test
    public void signInIsValidatedByTheCommonServer() {
        GameHost host = new GameHost(false, false).launch();
        // The token contains +, & and %, so the later check on the sent data also covers how those
        // characters survive form encoding.
        OpenSDK.setAccount("player", "hw-42", "tok+en&42%");
        host.call(IBinderCall.Action_Qd_Open_Common_Login, null);
        Bundle game = host.await(ICommonCallback.Do_Common_Login_Success);

        String sent = CommonServer.field(host.server.await("login.php", 1, 0).get(0), "data");
        assertTrue(sent.contains("\"userId\":\"hw-42\"") && sent.contains("\"accessToken\":\"tok+en&42%\""));
        assertEquals(new HashSet<String>(Arrays.asList("uid", "comsdk_token", "comsdk_time", "sdk_uid")), game.keySet());
        // uid must differ from the channel id, which is carried separately as sdk_uid.
        assertNotEquals("hw-42", game.getString("uid"));
        assertEquals("hw-42", game.getString("sdk_uid"));
        assertFalse(game.getString("comsdk_token").isEmpty());
        assertEquals(game.getString("uid"), ComSDKAbstract.UID);
    }
}

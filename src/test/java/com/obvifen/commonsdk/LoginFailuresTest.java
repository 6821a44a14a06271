/*
 * Drives four sign-in failures, expecting Do_Login_Fail for each and no success event at all. The
 * failures are: no channel account, a channel reporting the player as not signed in, a server
 * refusal shown as cCode 102 for an empty channel id, and a server answer without comsdk_token
 * shown as cCode 109. The failure count grows from one to four because the host keeps every event.
 */
package com.obvifen.commonsdk;

import static org.junit.Assert.assertEquals;

import com.huawei.opensdk.OpenSDK;

import java.nio.charset.StandardCharsets;

import org.cocos2dx.lua.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginFailuresTest {

    @Test
    public void failedSignInsAndRefusedValidationsGiveLoginFail() {
        GameHost host = new GameHost(false, false).launch();
        // no account: the channel sign-in fails
        host.call(IBinderCall.Action_Qd_Open_Common_Login, null);
        host.await(ICommonCallback.Do_Login_Fail);

        // the channel answers that the player is not signed in
        OpenSDK.setAccount("player", "hw-1", "token");
        OpenSDK.setLoginStatus("0");
        host.call(IBinderCall.Action_Qd_Open_Common_Login, null);
        // The count includes the earlier failure, so 2 means exactly one new failure.
        GameHost.until(() -> host.count(ICommonCallback.Do_Login_Fail) == 2);
        // Restoring the signed-in status makes each later case fail only for its own reason.
        OpenSDK.setLoginStatus("1");

        // the server refuses a user without a channel id
        OpenSDK.setAccount("player", "", "token");
        host.call(IBinderCall.Action_Qd_Open_Common_Login, null);
        GameHost.until(() -> GameHost.toasted("cCode 102") && host.count(ICommonCallback.Do_Login_Fail) == 3);

        // an answer whose data lacks comsdk_token
        host.server.http.createContext("/comsdk/login.php", exchange -> {
            // The replacement handler answers with code 0 and a uid, but its data holds only
            // comsdk_time and sdk_uid.
            byte[] answer = "{\"code\":0,\"uid\":\"7\",\"data\":{\"comsdk_time\":\"1\",\"sdk_uid\":\"hw-1\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        OpenSDK.setAccount("player", "hw-1", "token");
        host.call(IBinderCall.Action_Qd_Open_Common_Login, null);
        GameHost.until(() -> GameHost.toasted("cCode 109") && host.count(ICommonCallback.Do_Login_Fail) == 4);

        assertEquals(0, host.count(ICommonCallback.Do_Common_Login_Success));
    }
}

/*
 * Checks that a call other than init is posted to the server's log URL as JSON that names the
 * method and its params. It also checks that no posted log mentions Action_Qd_Init. posted scans
 * every body the stub server has received at /comsdk/log.php.
 */
package com.obvifen.commonsdk;

import static org.junit.Assert.assertFalse;

import com.obvifen.commonsdk.configure.QdConfig;
import com.obvifen.stubs.CommonServer;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lua.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

    boolean posted(GameHost host, String text) {
        for (String body : host.server.await("/comsdk/log.php", 0, 0)) {
            // The data field is searched as plain text, so the expected JSON fragment must match
            // its exact key order and spacing.
            if (CommonServer.field(body, "data").contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void callsButInitArePostedToTheServersLogUrl() {
        GameHost host = new GameHost(false, false).launch();
        // The test waits until QdConfig holds the performance post URL before making the call it
        // expects to see logged.
        GameHost.until(() -> QdConfig.get(QdConfig.Qd_Performance_Post_URL) != null);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", "player");
        host.call(IBinderCall.Action_Qd_Play_Animation, params);

        GameHost.until(() -> posted(host, "\"method\":\"Action_Qd_Play_Animation\",\"params\":{\"username\":\"player\"}"));
        assertFalse(posted(host, "Action_Qd_Init"));
    }
}

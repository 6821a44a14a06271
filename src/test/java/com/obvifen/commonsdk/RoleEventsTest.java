/*
 * Checks that the enter-server role event becomes a statistic posted to the common server's
 * statis.php. Its "data" JSON carries ac enter_server and the server and role names URL-encoded in
 * UTF-8.
 */
package com.obvifen.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvifen.stubs.CommonServer;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lua.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoleEventsTest {

    @Test
    public void roleEventsPostTheStatisticWithEncodedNames() throws Exception {
        GameHost host = new GameHost(false, false).launch();
        Map<String, Object> role = new HashMap<String, Object>();
        role.put("serverName", "一区 S&1");
        role.put("roleName", "勇者+1");
        host.call(IBinderCall.Action_Qd_On_Enter_Server, role);

        // the statistic goes to the statisApi of the settings
        String body = CommonServer.field(host.server.await("sdk.gamesdk.example/comsdk/statis.php", 1, 10000).get(0), "data");
        assertTrue(body.contains("\"ac\":\"enter_server\""));
        // URLEncoder turns the space into "+", "&" into "%26" and "+" into "%2B", so a raw name
        // would not match.
        assertTrue(body.contains("\"serverName\":\"" + URLEncoder.encode("一区 S&1", "UTF-8") + "\""));
        assertTrue(body.contains("\"roleName\":\"" + URLEncoder.encode("勇者+1", "UTF-8") + "\""));
        // Only the posted copy is encoded; the game's own map still holds the raw server name
        // after the call.
        assertEquals("一区 S&1", role.get("serverName"));
    }
}

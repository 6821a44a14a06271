/*
 * Calls AppInterface.handle the way the game's script side would. Each SendUserInfo sub_type must
 * post its own statistic: 0 create_role, 1 enter_server, 2 role_level_up. A role missing roleCTime
 * and an unknown handler name must only return "".
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvifen.stubs.CommonServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendUserInfoTest {

    /**
     * Builds a role whose fields each hold their own name plus "-1", for example "rid":"rid-1".
     */
    static String role(String subType) throws Exception {
        JSONObject role = new JSONObject().put("sub_type", subType);
        for (String field : new String[] {"rid", "roleName", "platformUserId", "platformUserName", "sid", "serverName",
                "roleLevel", "roleCTime"}) {
            role.put(field, field + "-1");
        }
        return role.toString();
    }

    @Test
    public void eachSubTypeReachesItsAction() throws Exception {
        GameHost host = new GameHost(false, false).launch();
        assertEquals("", AppInterface.handle("SendUserInfo", role("0"), ""));
        AppInterface.handle("SendUserInfo", role("1"), "");
        JSONObject missing = new JSONObject(role("0"));
        missing.remove("roleCTime");
        // The role missing roleCTime comes before level up; the third statistic being
        // role_level_up shows it posted no create_role.
        AppInterface.handle("SendUserInfo", missing.toString(), "");
        AppInterface.handle("SendUserInfo", role("2"), "");
        // An unknown handler name returns an empty string instead of failing.
        assertEquals("", AppInterface.handle("NoSuchHandler", "{}", ""));

        List<String> statistics = host.server.await("statis.php", 3, 10000);
        assertTrue(CommonServer.field(statistics.get(0), "data").contains("\"ac\":\"create_role\""));
        assertTrue(CommonServer.field(statistics.get(1), "data").contains("\"ac\":\"enter_server\""));
        assertTrue(CommonServer.field(statistics.get(2), "data").contains("\"ac\":\"role_level_up\""));
    }
}

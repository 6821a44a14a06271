/*
 * Runs actions that the platform leaves to the base class and checks that each of them writes its
 * log line. It sends nine action codes and expects nine log messages. It then checks that the two
 * query actions fill the two-element ret array with a type tag followed by a value.
 */
package com.obvifen.commonsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lua.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActionsTest {

    @Test
    public void actionsLeftToTheBaseClassLogAndFillRet() {
        GameHost host = new GameHost(false, false).launch();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", "player");
        for (int action : new int[] {2, 4, 5, 6, 8, 9, 13, 14, 16}) {
            host.call(action, params);
        }
        for (String log : new String[] {"dologin", "doopenLoginExtra", "doSendStatistic", "Action_Qd_Call_Sdk_Func_From_Lua",
                "Action_Qd_Set_User_Info", "doopenUserPanel", "Action_Qd_Get_Error", "dogetChannelId", "doplayAnimation"}) {
            assertTrue(log, GameHost.logged(log));
        }
        String[] ret = new String[2];
        host.sdk().doCallFunc(IBinderCall.Action_Qd_Get_Login_State, ret, params, null);
        // ret[0] names the type and ret[1] holds the value as a string, so the login state before
        // any login is int and 0.
        assertArrayEquals(new String[] {"int", "0"}, ret);
        host.sdk().doCallFunc(IBinderCall.Action_Qd_Get_Platform_App_Id, ret, params, null);
        // The platform app id query answers with type str and a null value here.
        assertArrayEquals(new String[] {"str", null}, ret);
        // Across all of these calls, exactly one callback event reaches the game.
        assertEquals(1, host.events.size());
    }
}

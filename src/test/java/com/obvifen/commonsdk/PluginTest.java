/*
 * Runs a full session in a packaged activity with two configured plugins, one and two. It checks
 * that each SDK call and lifecycle step reaches both plugins in load order, one before two. The
 * session covers login, three role events, a pay, logout, an activity result, a new intent, and a
 * pause-through-destroy cycle. The expected list pairs each call name with both plugin prefixes.
 */
package com.obvifen.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.huawei.opensdk.OpenSDK;
import com.obvifen.commonsdk.configure.QdConfig;
import com.obvifen.platinfo.api.PayTest;
import com.obvifen.plugin.recorder.QdPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lua.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {

    @Test
    public void configuredPluginsGetEveryCallInLoadOrder() {
        GameHost host = new GameHost(false, true).launch(GameHost.PackagedActivity.class);
        GameHost.until(() -> "true".equals(QdConfig.get(QdConfig.Qd_ObvifenPay_Enabled)));
        OpenSDK.setAccount("player", "hw-8", "token-8");
        host.call(IBinderCall.Action_Qd_Open_Common_Login, null);
        Map<String, Object> role = new HashMap<String, Object>();
        role.put("serverName", "s1");
        role.put("roleName", "r1");
        host.call(IBinderCall.Action_Qd_On_Create_Role, role);
        host.call(IBinderCall.Action_Qd_On_Enter_Server, role);
        host.call(IBinderCall.Action_Qd_On_Level_Up, role);
        Map<String, Object> order = PayTest.order("6");
        host.call(IBinderCall.Action_Qd_Open_Pay, order);
        // Sixteen is onCreate, onStart, onResume, login, the three role events and the pay, each
        // seen by both plugins, so logout is sent only after the pay has arrived.
        GameHost.until(() -> QdPlugin.calls.size() == 16);
        host.call(IBinderCall.Action_Qd_Logout, null);
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("requestCode", 1);
        result.put("resultCode", 2);
        host.call(IBinderCall.Action_Qd_On_Activity_Result, result);
        host.controller.newIntent(new Intent());
        // restart brings onRestart and then onStart again, which is why onStart, onResume, onPause
        // and onStop each appear twice in the expected list.
        host.controller.pause().stop().restart().resume().pause().stop().destroy();

        List<String> expected = new ArrayList<String>();
        // The pay entry carries the comsdkOrder value from the order map, which shows that the
        // plugins received the same order.
        for (String call : Arrays.asList("onCreate", "onStart", "onResume", "login", "onCreateRole", "onEnterServer",
                "onLevelUp", "pay " + order.get("comsdkOrder"), "logout", "onActivityResult", "onNewIntent", "onPause",
                "onStop", "onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy")) {
            // For each call, the entry for plugin one is added before the entry for plugin two.
            expected.add("one:" + call);
            expected.add("two:" + call);
        }
        assertEquals(expected, QdPlugin.calls);
        assertFalse(GameHost.logged("payment return code"));
    }
}

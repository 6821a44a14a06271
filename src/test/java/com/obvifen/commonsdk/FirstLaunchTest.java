/*
 * Checks that the device statistic sent to sdk.php goes out only on the first launch, while
 * activate.php is called on every init. Launch sends the statistic with the local address and then
 * clears isFirstLogin. A second init adds a second activate call but no second statistic.
 */
package com.obvifen.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lua.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    @Test
    public void deviceStatisticGoesOnceAndActivateOnEveryInit() {
        GameHost host = new GameHost(false, false).launch();
        assertTrue(host.server.await("sdk.php", 1, 10000).get(0).contains("net_ip=127.0.0.1"));
        // the flag is cleared once the server has answered
        GameHost.until(() -> !host.activity.getSharedPreferences("QdCommonSdk", 0).getBoolean("isFirstLogin", true));

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appid", "10001");
        params.put("appkey", "game-app-key");
        host.call(IBinderCall.Action_Qd_Init, params);

        // The two activate.php bodies come from launch and from the init call just above.
        assertEquals(2, host.server.await("activate.php", 2, 10000).size());
        // the statistic would follow its init by three seconds
        assertEquals(1, host.server.await("sdk.php", 2, 4000).size());
    }
}

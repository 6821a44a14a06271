/*
 * Follows the floating icon through a login and several pause/resume steps, then checks two
 * lifecycle edge cases. A new-intent action without an intent is only logged. Destroying the
 * activity must end the BinderLayer's worker thread, which reflection reads from the private
 * looperQuene field before the destroy.
 */
package com.obvifen.commonsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.opensdk.OpenSDK;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.cocos2dx.lua.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void floatingIconFollowsResumeAfterLoginAndDestroyStopsTheLoopers() throws Exception {
        GameHost host = new GameHost(false, false).launch();
        BuoyOpenSDK buoy = BuoyOpenSDK.getIntance();
        // Before login the icon is not shown.
        assertFalse(buoy.isSmallWindowShowing());

        OpenSDK.setAccount("player", "hw-9", "token-9");
        host.call(IBinderCall.Action_Qd_Open_Common_Login, null);
        host.await(ICommonCallback.Do_Common_Login_Success);
        host.controller.pause();
        // After login, a pause keeps the icon hidden, a resume shows it, and the next pause hides
        // it again.
        assertFalse(buoy.isSmallWindowShowing());
        host.controller.resume();
        assertTrue(buoy.isSmallWindowShowing());
        host.controller.pause();
        assertFalse(buoy.isSmallWindowShowing());

        // a new intent without its intent is only logged
        host.call(IBinderCall.Action_Qd_On_NewIntent, new HashMap<String, Object>());
        assertTrue(GameHost.logged("Get Intent lost intent object!"));

        Field field = BinderLayer.class.getDeclaredField("looperQuene");
        field.setAccessible(true);
        Thread worker = ((QdLooper) field.get(host.sdk())).thread;
        host.controller.stop().destroy();
        // join waits at most ten seconds, so a loop that never stops fails the test instead of
        // hanging it.
        worker.join(10000);
        assertFalse(worker.isAlive());
    }
}

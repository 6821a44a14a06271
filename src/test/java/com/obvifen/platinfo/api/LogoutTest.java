/*
 * Checks that the logout action makes the game receive a logout success event.
 */
package com.obvifen.platinfo.api;

import com.obvifen.commonsdk.IBinderCall;
import com.obvifen.commonsdk.ICommonCallback;

import org.cocos2dx.lua.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutGivesTheGame120() {
        GameHost host = new GameHost(false, false).launch();
        host.call(IBinderCall.Action_Qd_Logout, null);
        // await throws an AssertionError after ten seconds without the event, so this line is the
        // assertion.
        host.await(ICommonCallback.Do_Logout_Success);
    }
}

package com.obvifen.platinfo.api;

import static org.junit.Assert.assertTrue;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.hwid.openapi.OpenHwID;
import com.obvifen.commonsdk.IBinderCall;

import org.cocos2dx.lua.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void exitReleasesTheHuaweiIdAndTheFloatingIcon() {
        GameHost host = new GameHost(false, false).launch();
        host.call(IBinderCall.Action_Qd_Exit, null);

        // These flags are set only by OpenHwID.releaseResouce and BuoyOpenSDK.destroy, so each
        // assertion passes only if exit reached that call.
        assertTrue(OpenHwID.isReleased());
        assertTrue(BuoyOpenSDK.getIntance().isDestroyed());
    }
}

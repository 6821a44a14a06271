/*
 * Opens the SDK quit prompt twice. Cancelling must report exit cancel and close the dialog, and
 * confirming must report exit confirm without another cancel.
 */
package com.obvifen.platinfo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;

import com.obvifen.commonsdk.IBinderCall;
import com.obvifen.commonsdk.ICommonCallback;

import org.cocos2dx.lua.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SdkQuitTest {

    /**
     * Keeps a reference to the latest dialog before the call and idles until a different instance
     * appears, so a dialog left from an earlier prompt is never returned.
     */
    static AlertDialog prompt(GameHost host) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        host.call(IBinderCall.Action_Qd_Do_Sdk_Quit, null);
        GameHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theExitPromptReportsTheAnswer() {
        GameHost host = new GameHost(false, false).launch();
        AlertDialog cancel = prompt(host);
        // Nothing is reported while the prompt only shows.
        assertEquals(0, host.count(ICommonCallback.Do_Game_Exit_Cancel) + host.count(ICommonCallback.Do_Game_Exit_Confirm));
        cancel.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.await(ICommonCallback.Do_Game_Exit_Cancel);
        assertFalse(cancel.isShowing());

        prompt(host).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.await(ICommonCallback.Do_Game_Exit_Confirm);
        // The confirm path adds no cancel event.
        assertEquals(1, host.count(ICommonCallback.Do_Game_Exit_Cancel));
    }
}

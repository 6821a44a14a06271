/*
 * Checks which loss-rate reports each state sends. init_login goes only to account_lost_rate, with
 * the player's uid. init_game goes only to client_lost_rate, with the game id. enter_game goes to
 * both, which gives two reports per endpoint. Reporting before ComLostReporter.init throws
 * NullPointerException, so init has to be called first.
 */
package com.obvifen.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.huawei.opensdk.OpenSDK;

import org.cocos2dx.lua.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LossReportTest {

    @Test
    public void eachStateSendsItsClientAndAccountReports() {
        GameHost host = new GameHost(false, false).launch();
        assertThrows(NullPointerException.class, () -> ComLostReporter.doLostReport(ComLostReporter.INIT_GAME));
        ComLostReporter.init();
        OpenSDK.setAccount("player", "hw-5", "token-5");
        host.call(IBinderCall.Action_Qd_Open_Common_Login, null);
        // The account report must carry this uid, taken from the success bundle.
        String uid = host.await(ICommonCallback.Do_Common_Login_Success).getString("uid");

        ComLostReporter.doLostReport(ComLostReporter.INIT_LOGIN);
        // The report is sent after login so that a uid exists to include.
        assertTrue(host.server.await("account_lost_rate.php?ac=init_login", 1, 10000).get(0).contains("uid=" + uid));
        ComLostReporter.doLostReport(ComLostReporter.INIT_GAME);
        assertTrue(host.server.await("client_lost_rate.php?ac=init_game", 1, 10000).get(0).contains("game_id=10001"));
        ComLostReporter.doLostReport(ComLostReporter.ENTER_GAME);
        host.server.await("client_lost_rate.php?ac=enter_game", 1, 10000);
        host.server.await("account_lost_rate.php?ac=enter_game", 1, 10000);

        // A total of two per endpoint shows that no state sent any report beyond the ones awaited
        // above.
        assertEquals(2, host.server.await("client_lost_rate.php", 0, 0).size());
        assertEquals(2, host.server.await("account_lost_rate.php", 0, 0).size());
    }
}

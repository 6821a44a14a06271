package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start: launches AppActivity against the common server stand-in and prints the log,
 * where the game's callback logs each event it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startSendsInitAndTheGameGets100() {
        ShadowLog.stream = System.out;
        GameHost host = new GameHost(false, false).launch();
        host.await(100);

        assertEquals(100, (int) host.events.get(0)[0]);
        assertEquals(1, host.server.await("config.php", 1, 10000).size());
        assertTrue(host.server.await("activate.php", 1, 10000).get(0).contains("appid=10001"));
    }
}

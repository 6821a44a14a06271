/*
 * With the first GameHost flag set to true, waits until the server enables logcat posting in
 * QdConfig. It then logs a line through QdLogger and expects that line in a logcat.php body whose
 * data also carries qdCommonSdkLoggerCat.
 */
package com.obvifen.commonsdk;

import com.obvifen.commonsdk.configure.QdConfig;
import com.obvifen.stubs.CommonServer;

import org.cocos2dx.lua.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    @Test
    public void loggerLinesAreUploadedWhenTheServerEnablesIt() {
        GameHost host = new GameHost(true, false).launch();
        GameHost.until(() -> QdConfig.logCatPostEnabled);
        QdLogger.w("LogUploadTest", "a line to upload");

        GameHost.until(() -> host.server.await("logcat.php", 0, 0).stream()
                .map(body -> CommonServer.field(body, "data"))
                .anyMatch(data -> data.contains("qdCommonSdkLoggerCat") && data.contains("a line to upload")));
    }
}

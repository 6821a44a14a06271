/*
 * Checks that OpLogCallback reports code 1002 to its outer object in four cases: a parseable
 * res_content, a bundle without res_content, content whose parsing throws, and the b path. The
 * anonymous subclass saves the parsed result so the test can check that it was marked handled.
 */
package com.huawei.hwid.openapi.quicklogin.e.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.huawei.hwid.openapi.quicklogin.c.a.b;
import com.huawei.hwid.openapi.quicklogin.c.f;
import com.huawei.hwid.openapi.quicklogin.datatype.e;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpLogCallbackTest {
    private b parsed;

    @Test
    public void successAndFailureEachReport1002() {
        // Parsing is overridden so that "bad" throws IllegalArgumentException, and any other
        // content is parsed normally and kept in parsed.
        f respType = new f() {
            @Override
            public b a(String resContent) {
                if ("bad".equals(resContent)) {
                    throw new IllegalArgumentException();
                }
                return parsed = super.a(resContent);
            }
        };
        d outer = new d();
        OpLogCallback callback = new OpLogCallback(outer, RuntimeEnvironment.getApplication(), new e());
        Bundle data = new Bundle();
        data.putString("res_content", "{}");
        callback.a(respType, data);
        assertTrue(parsed.isHandled());
        // An empty bundle has no res_content at all.
        callback.a(respType, new Bundle());
        data.putString("res_content", "bad");
        callback.a(respType, data);
        callback.b(respType, new Bundle());
        // Four 1002 codes show that a missing key, a throwing parser and the b path each still
        // report once, just as the successful parse does.
        assertEquals(Arrays.asList(1002, 1002, 1002, 1002), outer.getReportedCodes());
    }
}

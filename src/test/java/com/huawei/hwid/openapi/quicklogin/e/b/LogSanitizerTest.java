/*
 * Fixes LogSanitizer's masking behaviour: key=value strings lose their value, a null string and a
 * null object give different results, and bundles print as masked entries.
 */
package com.huawei.hwid.openapi.quicklogin.e.b;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogSanitizerTest {

    @Test
    public void maskKeyValueMasksOnlyTheValue() {
        // The key is kept and everything from the = onward becomes four asterisks. A string with
        // no key, whether it lacks = or starts with =, comes back unchanged.
        assertEquals("user****", LogSanitizer.maskKeyValue("user=abc"));
        assertEquals("plain", LogSanitizer.maskKeyValue("plain"));
        assertEquals("=abc", LogSanitizer.maskKeyValue("=abc"));
    }

    @Test
    public void toLogStringEmptiesNullStringButMasksNullObject() {
        assertEquals("", LogSanitizer.toLogString((String) null));
        assertEquals("****", LogSanitizer.toLogString((Object) null));
    }

    @Test
    public void bundleToStringWritesMaskedEntries() {
        Bundle bundle = new Bundle();
        bundle.putString("key", "abc");
        // The single entry is written as key=, then the value abc as ***, then a trailing space.
        assertEquals("key=*** ", LogSanitizer.bundleToString(bundle));
    }
}

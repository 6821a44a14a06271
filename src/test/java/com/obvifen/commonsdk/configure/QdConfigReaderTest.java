/*
 * Reads the packaged qdCommonSdkConfig.ini through QdConfigReader and checks sections, keys in
 * file order, repeated keys, empty values and lookups of absent sections or keys.
 */
package com.obvifen.commonsdk.configure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.lua.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QdConfigReaderTest {

    @Test
    public void readsSectionsKeysAndRepeatedValuesInFileOrder() {
        // Only getAssets is overridden, so the reader opens the ini from the test assets laid over
        // the app's.
        QdConfigReader reader = new QdConfigReader(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return GameHost.packaged(super.getAssets());
            }
        }, "qdCommonSdkConfig.ini");

        // A key given twice keeps every value, in the order they appear in the file.
        assertEquals(Arrays.asList("1.0", "2.0"), reader.get("qdCommonSdkInfo", "version"));
        // The section's key set comes back in file order, so recorderOne precedes recorderTwo.
        assertEquals(Arrays.asList("recorderOne", "recorderTwo"), new ArrayList<String>(reader.get("qdCommonSdkPlugins").keySet()));
        // comments are skipped, and an empty value stays empty
        assertEquals(Arrays.asList("APP_ID", "CPID", "BUO_SECRET", "Pay_Public_Key"),
                new ArrayList<String>(reader.get("qdCommonSdkPlatInfo").keySet()));
        assertEquals("", reader.get("qdCommonSdkPlatInfo", "Pay_Public_Key").get(0));
        // A missing section yields null from the one-argument get.
        assertNull(reader.get("noSuchSection"));
        assertEquals(Collections.singletonList(null), reader.get("qdCommonSdkInfo", "noSuchKey"));
        assertEquals(Collections.singletonList(null), reader.get("noSuchSection", "version"));
    }
}

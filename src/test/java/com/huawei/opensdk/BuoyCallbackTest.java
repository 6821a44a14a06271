/*
 * Checks that BuoyCallback reads its owner's context at the moment of each call rather than
 * keeping the one it had at construction. After owner.a is replaced by a wrapper, the next call
 * passes the wrapper on.
 */
package com.huawei.opensdk;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.ContextWrapper;

import com.huawei.gamebox.buoy.sdk.service.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuoyCallbackTest {

    @Test
    public void eachCallForwardsTheOwnersCurrentContext() {
        Context first = RuntimeEnvironment.getApplication();
        Context second = new ContextWrapper(first);
        a owner = new a(first);
        BuoyCallback callback = new BuoyCallback(owner, (byte) 0);
        callback.a();
        assertSame(first, g.a().getReceived());
        // Changing the field between the two calls is what tells reading at call time apart from
        // caching at construction.
        owner.a = second;
        callback.a();
        assertSame(second, g.a().getReceived());
    }
}

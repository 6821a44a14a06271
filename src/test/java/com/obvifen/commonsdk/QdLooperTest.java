/*
 * Tests QdLooper as a task queue that runs on its own thread. The first test checks that appended
 * tasks run in order on looper.thread. It also checks that a task that throws is logged at error
 * level under the class name and does not stop the tasks after it. The second test checks that
 * calling stopAllLooper before loop still lets an already queued task run, after which the thread
 * ends.
 */
package com.obvifen.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QdLooperTest {

    @Test
    public void runsTasksInOrderOnOneThreadPastAThrowingOne() throws Exception {
        QdLooper looper = new QdLooper();
        List<Object> seen = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(1);
        // The loop starts before anything is appended, so the tasks are queued while the thread is
        // already waiting.
        looper.loop();
        looper.appendInLoop(() -> seen.add("first"));
        looper.appendInLoop(() -> {
            throw new IllegalStateException("boom");
        });
        looper.appendInLoop(() -> {
            seen.add(Thread.currentThread());
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        looper.stopLoop();
        // The throwing task adds nothing, so exactly two entries remain. The Thread recorded by
        // the last task must be looper.thread itself.
        assertEquals(Arrays.asList("first", looper.thread), seen);
        assertTrue(ShadowLog.getLogsForTag(QdLooper.class.getName()).stream()
                .anyMatch(log -> log.type == Log.ERROR && log.msg.contains("boom")));
    }

    @Test
    public void stopAllLooperDrainsQueuedTasksThenExits() throws Exception {
        QdLooper looper = new QdLooper();
        CountDownLatch ran = new CountDownLatch(1);
        looper.appendInLoop(ran::countDown);
        QdLooper.stopAllLooper();
        looper.loop();
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // join gives up after five seconds even if the thread is still running, so the isAlive
        // check is what turns a hang into a failure.
        looper.thread.join(5000);
        assertFalse(looper.thread.isAlive());
    }
}

/*
 * A single-worker task queue. Each instance creates one thread in its constructor, but only loop()
 * starts it. The thread then runs Runnables from taskQueue in FIFO order and waits on lock while
 * the queue is empty. appendInLoop puts a task and notifies under the same lock. stopLoop clears
 * isRunning and posts an empty task to wake the worker, which finishes the remaining tasks and
 * exits. Every instance is recorded statically so stopAllLooper can stop them all.
 */
package com.obvifen.commonsdk;

import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class QdLooper implements IQdLoop {

    private static final String TAG = QdLooper.class.getName();

    /**
     * Instances are added in the constructor and never removed, so stopAllLooper reaches every
     * looper built in the process.
     */
    private static BlockingQueue<QdLooper> looperList = new LinkedBlockingQueue<QdLooper>();

    /**
     * Volatile because stopLoop writes it from another thread while the worker reads it in its
     * loop condition.
     */
    private volatile boolean isRunning = true;
    private BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();

    Thread thread;
    /**
     * Taking this lock for both remove-or-wait and put-and-notify means a notify cannot slip in
     * between the empty check and wait(). Without it, a wakeup could be lost and a task left
     * sitting in the queue.
     */
    private Object lock = new Object();
    private boolean hasStartLoop = false;

    public static void stopAllLooper() {
        for (QdLooper loop : looperList) {
            loop.stopLoop();
        }
    }

    public QdLooper() {
        looperList.add(this);
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The loop continues after a stop while tasks remain, so queued work drains before
                // the thread exits.
                while (isRunning || taskQueue.size() != 0) {
                    try {
                        Runnable run;
                        synchronized (lock) {
                            try {
                                // remove() throws on an empty queue instead of returning null, so
                                // the catch below is the empty-queue path.
                                run = taskQueue.remove();
                            } catch (NoSuchElementException e) {
                                // 队列为空时等待新任务
                                try {
                                    lock.wait();
                                } catch (InterruptedException e1) {
                                    Log.e(TAG, "lock wait got interruptedException");
                                    e1.printStackTrace();
                                }
                                // After a wakeup or interrupt, control goes back to the loop
                                // condition, which re-checks isRunning and the queue.
                                continue;
                            }
                        }

                        Log.v(TAG, "Loop Thread Get Task , Run it");
                        // The task runs outside the lock, so appendInLoop is not blocked
                        // meanwhile. The outer catch keeps one failing task from ending the
                        // thread.
                        run.run();
                        Log.v(TAG, "Loop Thread Task Finish , Will Go In Next Loop");

                    } catch (Exception e) {
                        Log.e(TAG, String.format("Looper get Exception : \n %s", e.toString()));
                        e.printStackTrace();
                    }

                }
                Log.i(TAG, "Looper Exit!");
            }
        });
    }

    @Override
    public void loop() {
        // An unsynchronized fast path. starLoop re-checks the flag under its own monitor so
        // thread.start() runs once, since a second start would throw.
        if (!hasStartLoop) {
            starLoop();
        }
    }

    private synchronized  void starLoop() {
        if (!hasStartLoop) {
            hasStartLoop = true;
            Log.d(TAG, "Begin loop");
            thread.start();
        }
    }

    @Override
    public void appendInLoop(Runnable run) {
        synchronized (lock) {
            try {
                // The queue is unbounded, so put does not block here.
                taskQueue.put(run);
                Log.v(TAG, "appendInLoop finish , queue size is " + taskQueue.size());
                lock.notify();
            } catch (InterruptedException e) {
                Log.e(TAG, String.format("QdLooper appendInLoop Exception : \n%s", e.toString()));
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopLoop() {
        // The flag is cleared before the wake task is posted. After running that task the worker
        // sees false and exits once the queue is empty. If the thread was never started, the task
        // just stays queued.
        isRunning = false;
        // 投递空任务唤醒等待中的线程
        appendInLoop(new Runnable() {
            @Override
            public void run() {
                Log.v(TAG, "Looper Wake Up Mission!");
            }
        });
    }
}

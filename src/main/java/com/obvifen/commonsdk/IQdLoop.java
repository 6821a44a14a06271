package com.obvifen.commonsdk;

/**
 * A queue of tasks run one after another on a worker thread.
 */
public interface IQdLoop {
    void loop();

    void appendInLoop(Runnable run);

    void stopLoop();
}

/*
 * Process-wide holder of one runnable queue: post adds table writes and deletes to the current
 * instance's queue, and flush, pause and resume pass straight through to that queue.
 */
package com.vallalix.android.tapzoo.database;

public class AsyncDatabase {

    private static AsyncDatabase instance = null;
    private final AsyncRunnableQueue queue = new AsyncRunnableQueue();

    protected AsyncDatabase() {
    }

    public static void reset() {
        // A fresh instance brings its own empty queue.
        instance = new AsyncDatabase();
    }

    public static synchronized AsyncDatabase getInstance() {
        if (instance == null) {
            reset();
        }
        return instance;
    }

    public static void post(Runnable runnable) {
        getInstance().queue.enqueue(runnable);
    }

    public void flush() {
        queue.flush();
    }

    public void pause() {
        queue.pause();
    }

    public void resume() {
        queue.resume();
    }

}

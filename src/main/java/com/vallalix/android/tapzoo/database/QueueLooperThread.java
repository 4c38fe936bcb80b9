/*
 * Runs the Android looper that AsyncRunnableQueue posts its tasks to. run prepares a looper,
 * publishes it under looperLock and wakes any threads blocked in getLooper, then loops on posted
 * runnables for the life of the thread.
 */
package com.vallalix.android.tapzoo.database;

import android.os.Looper;

/**
 * A thread of execution for an asynchronous queue.
 */
class QueueLooperThread extends Thread {

    final AsyncRunnableQueue queue;

    QueueLooperThread(final AsyncRunnableQueue queue, final String name) {
        super(name);
        this.queue = queue;
    }

    @Override
    public void run() {
        Looper.prepare();

        synchronized (queue.looperLock) {
            queue.looper = Looper.myLooper();
            queue.looperLock.notifyAll();
        }

        Looper.loop();
    }
}

package com.vallalix.android.tapzoo.database;

/** A signal to wake the calling thread up from a {@link AsyncRunnableQueue#flush} call. */
class QueueFlushSignal implements Runnable {

    final AsyncRunnableQueue queue;

    QueueFlushSignal(final AsyncRunnableQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        // Mark that all the jobs in the queue have completed
        synchronized (queue.flushLock) {
            // Setting the flag under flushLock means a flush caller cannot miss the notify between
            // checking flushed and calling wait.
            queue.flushed = true;
            queue.flushLock.notifyAll();
        }
    }
}

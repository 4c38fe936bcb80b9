package com.vallalix.android.tapzoo.database;

import android.os.Handler;
import android.os.Looper;

import com.vallalix.android.tapzoo.util.CrashReporter;
import com.vallalix.android.tapzoo.util.TapZooException;

/**
 * This class provides a way to queue runnable objects to be processed in an
 * asynchronous manner on the queue's own thread.
 */
public class AsyncRunnableQueue {

    /**
     * The looper that the thread associated with this queue is running. This
     * field is guarded by the looperLock.
     */
    Looper looper;

    /**
     * A lock for guarding access to the variable looper.
     */
    final Object looperLock = new Object();

    /**
     * A lock for guarding access to the flushed variable.
     */
    final Object flushLock = new Object();

    /**
     * A signal that indicates when a caller to {@link #flush()} should wake up
     * again.
     */
    boolean flushed;

    /**
     * A flag that indicates whether runnables can be added to this queue.
     */
    private boolean paused;

    /**
     * Lock object used to guard the paused boolean.
     */
    private final Object queueLock = new Object();

    /**
     * Create a queue that queues runnable objects to be executed in its own
     * thread.
     */
    public AsyncRunnableQueue() {
        // The thread starts here, but its looper appears only once run() publishes it; getLooper
        // blocks until then.
        Thread queueThread = new QueueLooperThread(
                this, getClass().getSimpleName());
        // A daemon thread does not keep the process alive once other threads end.
        queueThread.setDaemon(true);
        queueThread.start();
    }

    /**
     * Block until all jobs in the queue complete.
     */
    public void flush() {
        synchronized (flushLock) {
            // Reset before posting, so only the signal posted by this call can end the wait.
            flushed = false;
            Handler flushHandler = new Handler(getLooper());
            // The signal is queued behind every task already posted to the same looper, so it runs
            // only after they finish.
            flushHandler.post(new QueueFlushSignal(this));

            // Put the calling thread to sleep until all the jobs in the
            // queue complete
            while (!flushed) {
                try {
                    flushLock.wait();
                } catch (InterruptedException ignored) {}
            }
        }
    }

    /**
     * Fetch the queue thread's looper.
     */
    protected Looper getLooper() {
        synchronized (looperLock) {
            // Ensure that the queue thread is running.
            while (this.looper == null) {
                try {
                    looperLock.wait();
                } catch (InterruptedException ignored) {}
            }
        }
        return this.looper;
    }

    /**
     * Enqueue a task for asynchronous completion on the queue's thread.
     *
     * @param task to complete on the queue's thread.
     */
    public void enqueue(final Runnable task) {
        synchronized (queueLock) {
            // While paused, the task is reported and dropped instead of being posted.
            if (paused) {
                CrashReporter.report(new TapZooException ("Tried to enqueue to a" +
                        " paused AsyncRunnableQueue"));
            } else {
                Handler handler = new Handler(getLooper());
                handler.post(task);
            }
        }
    }

    /**
     * Pause the queue so that no new runnables can be added. Flush the queue to
     * ensure that all currently waiting runnables complete before the queue
     * pauses.
     */
    public void pause() {
        synchronized (queueLock) {
            paused = true;
        }

        // Flushing after queueLock is released lets concurrent enqueue calls see paused and return
        // without waiting for the drain.
        flush();
    }

    /**
     * Allow adding to the queue again.
     */
    public void resume() {
        synchronized (queueLock) {
            paused = false;
        }
    }
}

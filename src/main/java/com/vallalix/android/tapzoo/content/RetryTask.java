/*
 * Delayed step that puts a failed DownloadTask back at the front of the loader's queue.
 */
package com.vallalix.android.tapzoo.content;

class RetryTask implements Runnable {
    final DownloadTask task;

    RetryTask(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.loader.handler.postAtFrontOfQueue(task);
    }
}

/*
 * Uncaught-exception handler that ignores the thread and passes every throwable to the activity's
 * reportUncaughtException.
 */
package com.vallalix.android.tapzoo;

class CrashHandler implements Thread.UncaughtExceptionHandler {
    final ZooActivity activity;
    CrashHandler(ZooActivity activity) {this.activity = activity;}

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        activity.reportUncaughtException(ex);
    }
}

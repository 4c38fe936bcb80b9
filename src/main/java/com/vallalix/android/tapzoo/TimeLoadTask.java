/*
 * Fetches the server time in the background with AsyncTask and applies it in onPostExecute. A
 * result restarts the shared WallClock. A null result shows a dialog: Retry calls loadServerTime
 * again, and the other button finishes the activity.
 */
package com.vallalix.android.tapzoo;

import android.os.AsyncTask;

import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.util.DebugLog;
import com.vallalix.android.tapzoo.util.DialogUtil;

class TimeLoadTask extends AsyncTask<Void,Void,Long> {
    final ZooActivity activity;
    TimeLoadTask(ZooActivity activity) {this.activity = activity;}

    protected void onTimeLoaded(Long ms) {
        // A null result means the fetch failed; both dialog listeners keep this task so they can
        // reach the activity.
        if (ms == null) {
            // if we fail to get the server time, offer a retry
            DebugLog.logDebugMessage("lifecycle", "time load failed, retrying");

            DialogUtil.showDialog(activity, "Retry", "Cannot connect to server", new RetryListener(this), new ExitListener(this));
        } else {
            WallClock.getInstance().restart(ms);
        }
    }

    protected Long fetchServerTime(Void... params) {
        // A new server object is created for every fetch.
        return activity.createServer().getTimeInMillis();
    }

    @Override
    protected Long doInBackground(Void... params) {
        return fetchServerTime(params);
    }

    @Override
    protected void onPostExecute(Long ms) {
        onTimeLoaded(ms);
    }
}

/*
 * An AsyncTask whose background work calls Analytics.sendEvents on the flush task's events,
 * keeping the network post off the main thread.
 */
package com.vallalix.android.tapzoo.analytics;

import android.os.AsyncTask;

class EventSendTask extends AsyncTask<Void, Void, Void> {
	final EventFlushTask flushTask;

	EventSendTask(EventFlushTask flushTask) {
		this.flushTask = flushTask;
	}

	protected Void doInBackground(Void... params) {
		flushTask.analytics.sendEvents(flushTask.events);
		return null;
	}
}

/*
 * A Runnable posted to the main thread by Analytics.flushEvents; it starts an EventSendTask
 * carrying this analytics instance and its events.
 */
package com.vallalix.android.tapzoo.analytics;

import java.util.List;

class EventFlushTask implements Runnable {
	final Analytics analytics;
	final List events;

	EventFlushTask(Analytics analytics, List events) {
		this.analytics = analytics;
		this.events = events;
	}

	@Override
	public void run() {
		EventSendTask task = new EventSendTask(this);
		task.execute();
	}
}

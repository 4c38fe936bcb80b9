package com.vallalix.android.tapzoo.analytics;

/**
 * Represents individual records to be communicated to the analytics server.
 */
public class AnalyticsEvent {
	private int id;
	private String data;

	public AnalyticsEvent(int id, String data) {
		this.id = id;
		this.data = data;
	}

	public AnalyticsEvent(String data) {
		// -1 marks an event with no stored id; getStartId also returns -1 when nothing is pending.
		this(-1, data);
	}

	public String getData() {
		return data;
	}

	public int getId() {
		return id;
	}
}

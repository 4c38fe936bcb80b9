/*
 * A singleton analytics logger that stores event strings in the local database and later posts the
 * pending ones to the server. Spend helpers build colon-separated records of the form
 * spend:code:amount:verb:type:subtype. logEvent prefixes each record with the current time in
 * seconds before record stores it. flushEvents reads the pending events and starts an
 * EventFlushTask on the main thread, which runs an EventSendTask in the background. sendEvents
 * then posts them and deletes them from the database only on a 2xx response.
 */
package com.vallalix.android.tapzoo.analytics;

import android.content.Context;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.http.HttpRequester;
import com.vallalix.android.tapzoo.http.HttpResult;
import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.model.PurchasableDefinition;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.GameObject;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.MapLayout;
import com.vallalix.android.tapzoo.model.ShopObjectDefinition;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.util.DebugLog;
import com.vallalix.android.tapzoo.util.DeviceId;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

public class Analytics {
	/**
	 * Created on the first getInstance call and shared after that.
	 */
	private static Analytics instance;

	/**
	 * Only markSent uses this; the other database calls go through the default helper instance.
	 */
	private Context context;

	protected Analytics() {}

	/**
	 * Record that an action was performed using the given currency amount.
	 */
	private void logMapSpend(CurrencyAmount spent, MapLayout map, String verb) {
		// The map id becomes the subtype, so upgrading map 3 records
		// spend:code:amount:upgrade:land:3.
		logSpend(spent, verb, "land", "" + map.getMapId());
	}

	private void logSpend(CurrencyAmount spent, String verb, String type, String subType) {
		// For example, buying an item named Bench priced at 50 records
		// spend:code:50:buy:decor:bench, and logEvent adds the time prefix.
		logEvent("spend:" + spent.getCurrency().getCode() + ":" + spent.getAmount() + ":" + verb + ":" + type + ":" + subType);
	}

	private void logBuy(PurchasableDefinition item, String type) {
		// The item name is lowercased, so Oak Tree becomes the subtype oak tree.
		logSpend(item.getBuyPrice(), "buy", type, item.getName().toLowerCase());
	}

	public List<AnalyticsEvent> getPendingEvents() {
		return TapZooDatabaseHelper.getDefaultInstance().getAnalyticsEvents();
	}

	public void logDecor(GameObjectType data) {
		logBuy(data, "decor");
	}

	public void logTypedEvent(ShopObjectDefinition data) {
		// The object's type name, lowercased, becomes the record type.
		logBuy(data, data.getTypeName().toLowerCase());
	}

	public void logUpgrade(MapLayout info) {
		logMapSpend(info.getBuildCost(), info, "upgrade");
	}

	public void logBreedSlotPurchase(CurrencyAmount price, int index) {
		logSpend(price, "buy", "breedslot", "" + index);
	}

	public void logExpedite(CurrencyAmount spent, BreedingSlot slot) {
		// The subtype is the lowercased name of the object occupying the slot.
		logSpend(spent, "expedite", "breed", slot.getOccupant().getObject().getName().toLowerCase());
	}

	public void logCrossbreedExpedite(CurrencyAmount spent, String animalTypeName) {
		logSpend(spent, "expedite", "crossbreed", animalTypeName);
	}

	public void logAchievement(Achievement ach) {
		logEvent("achievement:" + ach.getId());
	}

	public void logCrossbreed(String animalName, CurrencyAmount spent) {
		logSpend(spent, "breed", "crossbreed", animalName);
	}

	public void logStaff(ShopObjectDefinition staffer) {
		logBuy(staffer, "staff");
	}

	public void logMapExpedite(MapLayout info) {
		logMapSpend(info.getExpediteCost(), info, "expedite");
	}

	public void logCrossbreedSlotPurchase(CurrencyAmount price, int index) {
		logSpend(price, "buy", "crossbreedslot", "" + index);
	}

	public void logDelete(String type, String name) {
		logEvent("delete:" + type + ":" + name);
	}

	/**
	 * Marks the events from the param list as sent.
	 */
	public void markSent(List<AnalyticsEvent> events) {
		// Uses the helper for the context set through setContext, so setContext must run before
		// this.
		TapZooDatabaseHelper.getInstance(context).deleteAnalyticsEvents(events);
	}

	public void logAnimal(AnimalType animalType) {
		logBuy(animalType, "animal");
	}

	public void logSupport(ShopObjectDefinition support) {
		logBuy(support, "support");
	}

	/**
	 * Returns the given events as a JSON array string.
	 *
	 * @return the events as JSON
	 */
	public String toJson(List<AnalyticsEvent> events) {
		// Built by string concatenation, so events a and b give ["a","b"] and an empty list gives
		// [].
		String json = "[";
		boolean first = true;
		for (AnalyticsEvent evt : events) {
			if (!first)
				json += ",";
			else
				first = false;

			// String.valueOf turns null data into the text null before escaping.
			json += "\"" + escapeJson(String.valueOf(evt.getData())) + "\"";
		}

		json += "]";
		return json;
	}

	/**
	 * Escapes quotes, backslashes and control characters for use inside a JSON string.
	 */
	private static String escapeJson(String text) {
		StringBuilder escaped = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == '"' || ch == '\\') {
				escaped.append('\\').append(ch);
			} else if (ch < 0x20) {
				// Control characters become six-character unicode escapes, so a newline (0x0a)
				// becomes backslash u000a.
				escaped.append(String.format("\\u%04x", (int) ch));
			} else {
				escaped.append(ch);
			}
		}
		return escaped.toString();
	}

	private HashMap<String, ContentBody> buildPayload(List<AnalyticsEvent> events) throws UnsupportedEncodingException {
		HashMap<String, ContentBody> params = new HashMap<String, ContentBody>();
		// start_id is recomputed from the database's pending events, not from the list passed in.
		params.put("start_id", new StringBody("" + getStartId()));
		params.put("udid", new StringBody(DeviceId.getUdid()));

		String eventsJson = toJson(events);
		params.put("events", new StringBody(eventsJson));
		return params;
	}

	public void logDeleteType(GameObject data) {
		logDelete(data.getTypeName().toLowerCase(), data.getName());
	}

	/**
	 * Records an error with the given description.
	 */
	public void logError(String desc) {
		record("error:" + desc);
	}

	/**
	 * Cause any currently-pending events to get sent to the server.
	 */
	public void flushEvents() {
		final List<AnalyticsEvent> events = getPendingEvents();
		// With nothing pending, no task is started.
		if (events.size() == 0) return;

		// The background send task is started from the main thread.
		ZooActivity.runOnMainThread(new EventFlushTask(this, events));
	}

	public int getStartId() {
		List<Integer> ids = new ArrayList<Integer>();
		for (final AnalyticsEvent event : getPendingEvents()) {
			ids.add(event.getId());
		}
		// Gives the smallest pending id, or -1 when none are pending, so ids 7, 3 and 9 give 3.
		return ids.isEmpty() ? -1 : Collections.min(ids);
	}

	public void logUncleanShutdown() {
		logError("did not shut down gracefully on last run");
	}

	public void logFirstCrossbreed() {
		// Stored through record directly, so unlike logEvent records it has no time prefix.
		record("ftr:xbrd");
	}

	/**
	 * Records the given event prefixed with the current time in seconds.
	 */
	public Analytics logEvent(String event) {
		// Integer division truncates to whole seconds, so 12345 ms gives the prefix 12:.
		record(WallClock.getTimeInMillis() / 1000 + ":" + event);
		// Returns this so calls can be chained.
		return this;
	}

	void sendEvents(List<AnalyticsEvent> events) {
		try {
			HashMap<String, ContentBody> params = buildPayload(events);
			HttpRequester requester = new HttpRequester();
			final HttpResult res = requester.postMultipart(TapZooServer.getServerUrl() + "/events", new HashMap<String, String>(), "", "", params);
			// Only a 2xx status deletes the events; any other status leaves them pending for the
			// next flush.
			if (res.getStatusCode() >= 200 && res.getStatusCode() <= 299)
				markSent(events);
		} catch (IOException e) {
			// On an IO failure the error is logged and the events stay in the database.
			DebugLog.logErrorMessage("server couldn't accept analytics events for some reason", e.getMessage());
		}
	}

	/**
	 * Get the shared Analytics instance.
	 */
	public static Analytics getInstance() {
		if (instance == null) {
			instance = new Analytics();
		}
		return instance;
	}

	/**
	 * Creates a new event record from the given string.
	 */
	public void record(String evt) {
		// Every log method ends here; this only stores the event, and sending happens later in
		// flushEvents.
		TapZooDatabaseHelper.getDefaultInstance().addAnalyticsEvent(evt);
	}

	public void setContext(Context context) {
		this.context = context;
	}
}

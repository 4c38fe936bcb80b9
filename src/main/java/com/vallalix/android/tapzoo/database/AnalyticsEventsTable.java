/*
 * Stores analytics events as rows holding one text column of event data, each identified by the
 * row's _id. Events go in through write, which casts the state to AnalyticsEvent and inserts it.
 * They come out only in bulk through loadEvents, and a caller can then pass that same list to
 * deleteEvents to remove exactly those rows by id. The table is created only when upgradeSchema
 * receives version 1; other versions leave it unchanged.
 */
package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.analytics.AnalyticsEvent;
import com.vallalix.android.tapzoo.db.ColumnSpec;
import com.vallalix.android.tapzoo.db.ColumnType;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsEventsTable extends DatabaseTable {
	private static final String ANALYTICS_EVENTS_TABLE_NAME = "analytics_events";
	private static final String EVENT_DATA_FIELD = "event_data";

	public AnalyticsEventsTable(final SQLiteOpenHelper helper) {
		super(helper);
		// Written at once, so a flush right after logging sends the new event.
		async = false;
	}

	@Override
	public String tableName() {
		return AnalyticsEventsTable.ANALYTICS_EVENTS_TABLE_NAME;
	}

	/**
	 * Each call adds a new row; the values carry only the event data, never an id.
	 */
	protected void insertEvent(final AnalyticsEvent event) {
		ContentValues values = new ContentValues();
		values.put(EVENT_DATA_FIELD, event.getData());
		getDatabase().insert(tableName(), null, values);
	}

	@Override
	protected void write(final Object state) {
		insertEvent((AnalyticsEvent) state);
	}

	@Override
	public Object load(final Object param) {
		return getInstance(param);
	}

	public <K> AnalyticsEvent getInstance(final K param) {
		// Always throws, so load() returns nothing; events are only read in bulk through
		// loadEvents.
		throw new RuntimeException("Can't get instance of AnalyticsEvent");
	}

	@Override
	public void upgradeSchema(final SQLiteDatabase db,
			final int upgradeTo) {
		switch (upgradeTo) {
		case 1:
			List<ColumnSpec> columnSpecs = new ArrayList<ColumnSpec>();

			columnSpecs.add(new ColumnSpec(EVENT_DATA_FIELD,
					ColumnType.TEXT, "NULL", false));
			createTable(db, columnSpecs);
			break;
		default:
			break;
		}
	}

	/**
	 * Return a list of all the analytics events in the database.
	 */
	public List<AnalyticsEvent> loadEvents() {
		// The id in column 0 is kept in each AnalyticsEvent so that deleteEvents can target the
		// same rows later. An empty table gives an empty list, because moveToFirst returns false.
		List<AnalyticsEvent> events = new ArrayList<AnalyticsEvent>();
		String[] fields = new String[] { "_id", EVENT_DATA_FIELD };
		Cursor curs =
			getDatabase().query(tableName(), fields, null, null, null, null, null, null);

		if (curs.moveToFirst()) {
			for (int i = 0; i < curs.getCount(); ++i) {
				int id = curs.getInt(0);
				String data = curs.getString(1);
				events.add(new AnalyticsEvent(id, data));
				curs.moveToNext();
			}
		}

		curs.close();
		return events;
	}

    public void deleteEvents(final List<AnalyticsEvent> events){
        if(events == null){
            return;
        }
        // Builds an id list from the events: for example, ids 3 and 7 give the clause _id in (3,
        // 7). A null list returns before the database is touched.
        StringBuffer where = new StringBuffer(100);
        where.append("_id in (");
        boolean first = true;
        for(AnalyticsEvent event : events){
            if(first){
                first = false;
            }
            else{
                where.append(", ");
            }
            where.append(event.getId());
        }
        where.append(")");
        getDatabase().delete(ANALYTICS_EVENTS_TABLE_NAME, where.toString(), null);
    }
}

package com.vallalix.android.tapzoo.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.db.ColumnSpec;

import java.util.List;

public abstract class DatabaseTable<T> {

    /**
     * Shared by every table. save does nothing while this is false, but delete does not check it.
     */
    private static boolean enabled = true;

    /**
     * When cleared, save writes on the calling thread instead of queueing.
     */
    protected boolean async = true;
    private SQLiteOpenHelper helper;

    public DatabaseTable(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Allow writes to the game state database.
     */
    public static void enable() {
        enabled = true;
    }

    /**
     * Creates or migrates this table's schema for the given database version.
     */
    public abstract void upgradeSchema(SQLiteDatabase db, int oldVersion);

    /**
     * For two specs this builds "CREATE TABLE name (_id integer primary key autoincrement, a, b)",
     * where each ColumnSpec's string form is its column definition. Updates and deletes match rows
     * on the _id column.
     */
    protected void createTable(SQLiteDatabase db, List<ColumnSpec> columns) {
        String query = "CREATE TABLE " + tableName() + " (";
        query += "_id integer primary key autoincrement, ";
        for (int i = 0; i < columns.size(); i++) {
            query += columns.get(i);
            if ((i + 1) != columns.size()) {
                query += ", ";
            }
        }
        query += ")";

        db.execSQL(query);
    }

    protected abstract void write(T entity);

    public abstract <K> T load(K id);

    protected void remove(T entity) {
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    public abstract String tableName();

    /**
     * Passes a null id; the tables here ignore the id when loading.
     */
    public T loadDefault() {
        return load(null);
    }

    /**
     * Persists the state of the given entity; queued through AsyncDatabase
     * when async is set.
     */
    public final void save(T entity) {
        if (!enabled) {
            return;
        }

        if (async) {
            AsyncDatabase.post(new WriteRunnable(this, entity));
        } else {
            write(entity);
        }
    }

    /**
     * Deletes the given entity from the database asynchronously.
     */
    public final void delete(T entity) {
        // Always queued, whatever async is set to.
        AsyncDatabase.post(new RemoveRunnable(this, entity));
    }

}

/*
 * Shared write and delete logic for tables of game objects, keyed by the autoincrement _id column;
 * subclasses supply the schema, table name and loading. A save stores the name and grid position.
 * When the object's id is -1 it inserts and records the new row id; otherwise it updates the row
 * with that id.
 */
package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.model.GameObject;

public abstract class GameObjectTable<T extends GameObject> extends
        DatabaseTable {

    public GameObjectTable(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    protected void write(Object entity) {
        // The raw DatabaseTable base hands over Object, and this cast is checked only against
        // GameObject, the erasure of T.
        upsert((T) entity);
    }

    @Override
    protected void remove(Object entity) {
        deleteGameObject((T) entity);
    }

    protected void upsert(T gameObject) {
        ContentValues values = new ContentValues();
        values.put("name", gameObject.getName());
        values.put("x_position", gameObject.getLocation().x);
        values.put("y_position", gameObject.getLocation().y);
        if (gameObject.getId() == -1) {
            // With CONFLICT_IGNORE a skipped insert returns -1, so the id stays -1 and the next
            // save inserts again; the long row id is narrowed to int.
            long id = getDatabase().insertWithOnConflict(tableName(), null,
                    values, SQLiteDatabase.CONFLICT_IGNORE);
            gameObject.setId((int) id);
        } else {
            getDatabase().update(tableName(), values, "_id = ?",
                    new String[] { "" + gameObject.getId() });
        }
    }

    protected void deleteGameObject(T gameObject) {
        getDatabase().delete(
                tableName(),
                "_id = ?",
                new String[] { Integer.toString(gameObject.getId()) });
    }
}

/*
 * Stores placed grid objects by name, kind and grid position and rebuilds them as typed objects.
 * upgradeSchema creates the table at version 1 and seeds two front gate rows. Writes and deletes
 * arrive through DatabaseTable's save and delete, which reach write and remove here, and
 * addChangeListener ties an object's changes to save. Reading works only through loadAll, because
 * load always throws.
 */
package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.db.ColumnSpec;
import com.vallalix.android.tapzoo.db.ColumnType;
import com.vallalix.android.tapzoo.model.PlacedDecoration;
import com.vallalix.android.tapzoo.model.FrontGate;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.NonInteractiveObjectTypes;
import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.model.SidewalkTile;
import com.vallalix.android.tapzoo.model.ObjectKind;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps sidewalk tiles, front gates and decorations in one table. The "name" column resolves the
 * object type, and the "type" column picks which class loadAll builds.
 */
public class NonInteractiveGridTable extends DatabaseTable {

    public NonInteractiveGridTable(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public void upgradeSchema(SQLiteDatabase db, int oldVersion) {
        // Only version 1 does any work; every other oldVersion leaves this table unchanged.
        switch (oldVersion) {
        case 1:
            List<ColumnSpec> columns = new ArrayList<ColumnSpec>();
            columns.add(new ColumnSpec("type", ColumnType.VARCHAR255, "NULL",
                    false));
            columns.add(new ColumnSpec("name", ColumnType.VARCHAR255, "NULL",
                    false));
            columns.add(new ColumnSpec("x_position", ColumnType.INT, "NULL",
                    false));
            columns.add(new ColumnSpec("y_position", ColumnType.INT, "NULL",
                    false));
            createTable(db, columns);

            // Both seed rows use the ENTRY_DECORATION kind, so loadAll rebuilds them as FrontGate
            // objects at grid points (3, 1) and (3, 3).
            ContentValues leftGate = new ContentValues();
            leftGate.put("type", "ENTRY_DECORATION");
            leftGate.put("name", "FrontGateEast");
            leftGate.put("x_position", "3");
            leftGate.put("y_position", "1");

            ContentValues rightGate = new ContentValues();
            rightGate.put("type", "ENTRY_DECORATION");
            rightGate.put("name", "FrontGateWest");
            rightGate.put("x_position", "3");
            rightGate.put("y_position", "3");

            // The rows go through the db handed to upgradeSchema, and each gets its _id from
            // autoincrement.
            db.insert(tableName(), null, leftGate);
            db.insert(tableName(), null, rightGate);
            break;
        default:
            break;
        }
    }

    /**
     * An id of -1 means no row yet, so this inserts and stores the new row id; any other id
     * updates that _id row. The kind is stored by its enum name.
     */
    protected void writePlacedObject(PlacedObject obj) {
        ContentValues values = new ContentValues();
        values.put("name", obj.getName());
        values.put("type", obj.getKind().toString());
        values.put("x_position", obj.getLocation().x);
        values.put("y_position", obj.getLocation().y);

        if (obj.getId() == -1) {
            // With CONFLICT_IGNORE a skipped insert returns -1, so the id stays -1 and the next
            // save tries to insert again; the long row id is narrowed to int.
            long insertedId = getDatabase().insertWithOnConflict(tableName(),
                    null, values, SQLiteDatabase.CONFLICT_IGNORE);
            obj.setId((int) insertedId);
        } else {
            // The update matches by _id only; an id with no row changes nothing.
            getDatabase().update(tableName(), values, "_id = ?",
                    new String[] { "" + obj.getId() });
        }
    }

    protected void deletePlacedObject(PlacedObject obj) {
        // Deletes by the object's current id, so an object whose id is still -1 matches no row.
        getDatabase().delete(tableName(), "_id = ?",
                new String[] { Integer.toString(obj.getId()) });
    }

    /**
     * Each call registers another listener, so adding the same object twice makes each change save
     * it twice.
     */
    public void addChangeListener(PlacedObject obj) {
        obj.addObserver(new ObjectChangeListener(this, obj));
    }

    @Override
    protected void write(Object entity) {
        // Reached from WriteRunnable or directly from save, depending on async; anything other
        // than a PlacedObject fails the cast.
        this.writePlacedObject((PlacedObject) entity);
    }

    @Override
    public Object load(Object id) {
        // Every load throws here, including loadDefault's load(null), so callers must read through
        // loadAll.
        return this.loadUnsupported(id);
    }

    @Override
    protected void remove(Object entity) {
        this.deletePlacedObject((PlacedObject) entity);
    }

    @Override
    public String tableName() {
        return "non_interactive_grid_objects";
    }

    public List<PlacedObject> loadAll() {
        // The projection order fixes the cursor indexes used below: 0 name, 1 type, 2 x, 3 y, 4
        // _id.
        Cursor dbCursor = getDatabase().query(tableName(),
                // SELECT
                new String[] { "name", "type", "x_position", "y_position",
                        "_id" },
                // no where
                null,
                // no where args
                null,
                // no group by
                null,
                // no having
                null,
                // no order by
                null);
        List<PlacedObject> results = new ArrayList<PlacedObject>();
        // An empty table makes moveToFirst return false, so the loop is skipped and an empty list
        // comes back.
        if (dbCursor.moveToFirst()) {
            do {
                // The name column selects the shared type object; in a seeded row, for example,
                // that name is FrontGateEast.
                GameObjectType type = NonInteractiveObjectTypes.getInstance()
                        .getByName(dbCursor.getString(0));
                PlacedObject obj;
                String typeString = dbCursor.getString(1);
                GridPoint location = new GridPoint(dbCursor.getInt(2),
                        dbCursor.getInt(3));
                // Type matching ignores case. Any type other than SIDEWALK or ENTRY_DECORATION
                // loads as a PlacedDecoration.
                if (typeString.equalsIgnoreCase(ObjectKind.SIDEWALK.name())) {
                    obj = new SidewalkTile(type, location);
                } else if (typeString
                        .equalsIgnoreCase(ObjectKind.ENTRY_DECORATION.name())) {
                    obj = new FrontGate(type, location);
                } else {
                    obj = new PlacedDecoration(type, location);
                }
                // Carrying the stored _id lets later saves of this object update its row instead
                // of inserting a new one.
                obj.setId(dbCursor.getInt(4));
                results.add(obj);
            } while (dbCursor.moveToNext());
        }

        dbCursor.close();

        return results;
    }

    public <K> PlacedObject loadUnsupported(K id) {
        throw new RuntimeException("Can only get all");
    }

}

/*
 * Persists each animal cage as one row of the animals table, keyed by its name column and holding
 * grid position, last harvest time and animal count. Saving goes through write into saveAnimal,
 * which inserts or updates depending on a lookup through the default TapZooDatabaseHelper.
 * Deleting goes through remove into deleteAnimal by the same name. Reading turns rows back into
 * Cage objects via readAnimal, either one by name through findByName or all rows through loadAll.
 * addListener hooks a cage so that each change notification saves it again.
 */
package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.db.ColumnSpec;
import com.vallalix.android.tapzoo.db.ColumnType;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.model.Cage;
import com.vallalix.android.tapzoo.model.GridPoint;

import java.util.ArrayList;
import java.util.List;

public class AnimalsTable extends DatabaseTable {
    /**
     * The column order here fixes the indexes that readAnimal reads: 0 name, 1 x, 2 y, 3 last
     * harvest time, 4 count.
     */
    private static final String[] COLUMNS =
            { "name", "x_position", "y_position", "lastHarvestTime", "count" };

    public AnimalsTable(final SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public void upgradeSchema(final SQLiteDatabase db,
            final int upgradeTo) {
        List<ColumnSpec> columnSpecs;
        switch (upgradeTo) {
        case 1:
            columnSpecs = new ArrayList<ColumnSpec>();

            columnSpecs.add(new ColumnSpec("name", ColumnType.VARCHAR255,
                    "NULL", false));
            columnSpecs.add(new ColumnSpec("x_position", ColumnType.INT,
                    "NULL", false));
            columnSpecs.add(new ColumnSpec("y_position", ColumnType.INT,
                    "NULL", false));
            columnSpecs.add(new ColumnSpec("lastHarvestTime",
                    ColumnType.LONG, "NULL", false));
            columnSpecs.add(new ColumnSpec("count", ColumnType.INT,
                    "NULL", false));
            createTable(db, columnSpecs);
            break;
        default:
            break;
        }
    }

    @Override
    protected void write(final Object state) {
        saveAnimal((Cage) state);
    }

    @Override
    public Object load(final Object param) {
        return findByName(param);
    }

    public void saveAnimal(final Cage animal) {
        String name = animal.getName();
        TapZooDatabaseHelper helper = TapZooDatabaseHelper.getDefaultInstance();
        // If the default helper finds no building under this name, a new row is inserted with the
        // name taken from the animal type. Otherwise every row whose name equals the cage's name
        // gets the new position, time and count.
        if (helper.findBuilding(name) == null) {
            ContentValues values = toValues(animal);
            values.put("name", animal.getAnimalType().getName());
            getDatabase().insert(tableName(), null, values);
        } else {
            ContentValues values = toValues(animal);
            String where = "name = ?";
            String[] whereArgs = new String[] { name };
            getDatabase().update(tableName(), values, where, whereArgs);
        }
    }

    @Override
    protected void remove(final Object element) {
        deleteAnimal((Cage) element);
    }

    public void addListener(final Cage animal) {
        animal.addObserver(new AnimalChangeListener(this, animal));
    }

    /**
     * Retrieve the persisted data for the specified animal name and parse
     * that data into a new Cage object.
     */
    public <K> Cage findByName(final K param) {
        // The cast needs a String key; any other type throws ClassCastException. When several rows
        // share the name only the first returned is read, and no match gives null.
        String name = (String) param;
        Cage animal = null;
        String where = "name = ?";
        String[] whereArgs = new String[] {name};
        Cursor curs = getDatabase().query(tableName(), COLUMNS, where, whereArgs, null,
                null, null, null);
        if (curs.getCount() == 0) {
            // No results were returned, this is an empty result set.
            curs.close();
        } else {
            // Read the first result row from the cursor and parse it into an animal.
            curs.moveToFirst();
            animal = readAnimal(curs);
            curs.close();
        }
        return animal;
    }

    private Cage readAnimal(final Cursor curs) {
        String name = curs.getString(0);
        int x = curs.getInt(1);
        int y = curs.getInt(2);
        long lastHarvestTime = curs.getLong(3);
        int count = curs.getInt(4);

        // The stored name is looked up in the AnimalTypeRegistry to recover the AnimalType that
        // the Cage is built from.
        AnimalType animalType = AnimalTypeRegistry.getInstance().getType(name);
        return new Cage(animalType, new GridPoint(x, y), count, lastHarvestTime);
    }

    protected void deleteAnimal(final Cage animal) {
        String where = "name = ?";
        String[] whereArgs = new String[] { animal.getName() };
        getDatabase().delete(tableName(), where, whereArgs);
    }

    /**
     * Leaves out the name so that saveAnimal adds it only on insert; an update never changes a
     * row's name.
     */
    public ContentValues toValues(final Cage animal) {
        ContentValues values = new ContentValues();

        GridPoint location = animal.getLocation();
        values.put("x_position", location.x);
        values.put("y_position", location.y);
        values.put("lastHarvestTime", animal.getStartTime());
        values.put("count", animal.getAnimalCount());
        return values;
    }

    @Override
    public String tableName() {
        return "animals";
    }

    public List<Cage> loadAll() {
        List<Cage> animals = new ArrayList<Cage>();
        Cursor curs =
                getDatabase().query(tableName(), COLUMNS, null, null, null, null, null,
                        null);
        // With an empty table getCount is 0, so the loop body never runs and the list comes back
        // empty.
        curs.moveToFirst();
        for (int i = 0; i < curs.getCount(); ++i) {
            animals.add(readAnimal(curs));
            curs.moveToNext();
        }
        curs.close();
        return animals;
    }
}

/*
 * Stores the game grid's map id and the time its map level upgrade is due, in a single row of
 * gamegrid. writeGameGrid, reached through write, updates that row from a GameGrid. readGameGrid,
 * reached through load, rebuilds a GameGrid from it. addListener registers a listener so that a
 * grid reset saves the grid and a removed object is deleted through the default database helper.
 */
package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.db.ColumnSpec;
import com.vallalix.android.tapzoo.db.ColumnType;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.MapLayout;

import java.util.ArrayList;
import java.util.List;

public class GameGridTable extends DatabaseTable {
    public GameGridTable(final SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public void upgradeSchema(final SQLiteDatabase db,
                     final int upgradeTo) {
        List<ColumnSpec> columnSpecs;
        switch(upgradeTo) {
        case 1:
            columnSpecs = new ArrayList<ColumnSpec>();
            columnSpecs.add(new ColumnSpec("map_id", ColumnType.INT, "1", true));
            columnSpecs.add(new ColumnSpec("upgradeMapLevelAtTime",
                    ColumnType.LONG, "-1", true));
            createTable(db, columnSpecs);

            // Seeds the single row with map_id 3 while upgradeMapLevelAtTime takes its -1 default,
            // so a fresh readGameGrid builds MapLayout(3) and calls startTimer(-1).
            ContentValues values = new ContentValues();
            values.put("map_id", "3");
            db.insert(tableName(), null, values);
            break;
        default:
            break;
        }
    }

	public void addListener(final GameGrid gameGrid) {
        gameGrid.addListener(new GameGridListener(this, gameGrid));
    }

    @Override
    protected void write(final Object state) {
        writeGameGrid((GameGrid) state);
    }

    @Override
    public Object load(final Object param) {
        return readGameGrid(param);
    }

    protected void writeGameGrid(final GameGrid gameGrid) {
        ContentValues values = new ContentValues();
        values.put("map_id", Integer.valueOf(gameGrid.getLevel().getMapId()));
        values.put("upgradeMapLevelAtTime",
                Long.valueOf(gameGrid.getEndTime()));
        // A null where clause updates every row, keeping the single seeded row current.
        getDatabase().update(tableName(), values, null, null);
    }

    @Override
    public String tableName() {
        return "gamegrid";
    }

    /**
     * param is ignored and only the first row is read. The cursor is closed before the grid is
     * built, because both values have already been copied out of it.
     */
    public <K> GameGrid readGameGrid(final K param) {
        String[] fields =
                new String[] { "map_id", "upgradeMapLevelAtTime" };
        Cursor curs = getDatabase().query(tableName(), fields, null, null, null,
                null, null, null);
        curs.moveToFirst();
        int mapId = curs.getInt(0);
        long upgradeAtTime = curs.getLong(1);
        curs.close();

        GameGrid grid = new GameGrid(new MapLayout(mapId));
        grid.startTimer(upgradeAtTime);
        return grid;
    }
}

package com.vallalix.android.tapzoo.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.db.ColumnSpec;
import com.vallalix.android.tapzoo.db.ColumnType;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.ObjectDefinitions;
import com.vallalix.android.tapzoo.model.PlacedFacility;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores placed support structures as a name and a grid position. They are loaded only in bulk
 * through getAll.
 */
public class SupportStructureTable extends GameObjectTable {
  /**
   * Construct this object in the provided database instance.
   *
   * @param helper Table will reside in {@code SQLiteDatabase} accessed via this {@code
   *               SQLiteOpenHelper}
   */
  public SupportStructureTable(SQLiteOpenHelper helper) {
    super(helper);
  }

  @Override
  public String tableName() {
    return "support_structures";
  }

  @Override
  public void upgradeSchema(SQLiteDatabase database, int schemaNumber) {
    switch (schemaNumber) {
    case 1:
      List<ColumnSpec> cols;
      cols = new ArrayList<ColumnSpec>();
      cols.add(new ColumnSpec("name", ColumnType.VARCHAR255, "NULL", false));
      cols.add(new ColumnSpec("x_position", ColumnType.INT, "NULL", false));
      cols.add(new ColumnSpec("y_position", ColumnType.INT, "NULL", false));
      createTable(database, cols);
      break;
    default:
      break;
    }
  }

  @Override
  public Object load(Object name) {
    return getSingle(name);
  }

  /**
   * Not supported; support structures can only be loaded all at once.
   *
   * @throws RuntimeException always
   */
  public <K> PlacedFacility getSingle(K name) {
    throw new RuntimeException("Can only getAll");
  }

  /**
   * Registers {@code PlacedFacility} object to record updates in this table.
   */
  public void registerListener(PlacedFacility structure) {
    structure.addObserver(new SupportStructureListener(this, structure));
  }

  /**
   * Get all the support structure data stored in this table.
   *
   * @return {@code List<PlacedFacility>} containing all support structures stored in the table; no objects in
   * this list are being tracked for changes
   */
  public List<PlacedFacility> getAll() {
    SQLiteDatabase database = getDatabase();
    // This column order sets the indexes 0 to 3 read below. Reordering it means changing every
    // getter.
    Cursor cursor = database.query(tableName(),
        new String[] { "name", "x_position", "y_position", "_id" },
        null, null, null, null, null);
    List<PlacedFacility> list = new ArrayList<PlacedFacility>();
    // moveToFirst is false on an empty table, so an empty list is returned.
    if (cursor.moveToFirst()) {
      do {
        String name = cursor.getString(0);
        int x = cursor.getInt(1);
        int y = cursor.getInt(2);
        // The stored name is looked up as a facility definition.
        PlacedFacility structure = new PlacedFacility(ObjectDefinitions.getInstance()
            .getFacility(name), new GridPoint(x, y));
        // The row's _id is kept on the object, so later writes address the same row.
        int id = cursor.getInt(3);
        structure.setId(id);
        list.add(structure);
      } while (cursor.moveToNext());
    }
    cursor.close();
    return list;
  }
}

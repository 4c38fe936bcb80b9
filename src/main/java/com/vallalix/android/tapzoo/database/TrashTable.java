package com.vallalix.android.tapzoo.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.db.ColumnSpec;
import com.vallalix.android.tapzoo.db.ColumnType;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.TrashItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores trash as a name and a grid position. It is loaded only in bulk through getAll.
 */
public class TrashTable extends GameObjectTable {
  /**
   * Construct this object in the provided database instance.
   *
   * @param helper Table will reside in {@code SQLiteDatabase} accessed via this {@code
   *               SQLiteOpenHelper}
   */
  public TrashTable(SQLiteOpenHelper helper) {
    super(helper);
  }

  @Override
  public String tableName() {
    return "trash";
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
   * Not supported; trash can only be loaded all at once.
   *
   * @throws RuntimeException always
   */
  public <K> TrashItem getSingle(K name) {
    throw new RuntimeException("Can only get all trash");
  }

  /**
   * Registers {@code TrashItem} object to record updates in this table.
   */
  public void registerListener(TrashItem trash) {
    // Each registration adds a listener that upserts this trash whenever it reports a change.
    trash.addObserver(new TrashListener(this, trash));
  }

  /**
   * Get all the trash data stored in this table.
   *
   * @return {@code List<TrashItem>} containing all pieces of trash stored in the table; no objects in
   * this list are being tracked for changes
   */
  public List<TrashItem> getAll() {
    SQLiteDatabase database = getDatabase();
    Cursor cursor = database.query(tableName(),
        new String[] { "_id", "name", "x_position", "y_position" },
        null, null, null, null, null);
    List<TrashItem> list = new ArrayList<TrashItem>();
    // An empty table yields an empty list.
    if (cursor.moveToFirst()) {
      do {
        int id = cursor.getInt(0);
        String name = cursor.getString(1);
        int x = cursor.getInt(2);
        int y = cursor.getInt(3);
        // The stored name is passed as is, with no definition lookup.
        TrashItem trash = new TrashItem(new GridPoint(x, y), name);
        trash.setId(id);
        list.add(trash);
      } while (cursor.moveToNext());
    }
    cursor.close();
    return list;
  }
}

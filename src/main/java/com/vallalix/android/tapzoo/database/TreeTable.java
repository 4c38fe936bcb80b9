package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.db.ColumnSpec;
import com.vallalix.android.tapzoo.db.ColumnType;
import com.vallalix.android.tapzoo.model.GameObject;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.ObjectDefinitions;
import com.vallalix.android.tapzoo.model.PlacedTree;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores trees as a name, a grid position and the last harvest time. They are loaded only in bulk
 * through getAll.
 */
public class TreeTable extends GameObjectTable {
  /**
   * Construct this object in the provided database instance.
   *
   * @param helper Table will reside in {@code SQLiteDatabase} accessed via this {@code
   *               SQLiteOpenHelper}
   */
  public TreeTable(SQLiteOpenHelper helper) {
    super(helper);
  }

  @Override
  public String tableName() {
    return "trees";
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
      // The harvest time is a long and is read back as the tree's start time.
      cols.add(new ColumnSpec("lastHarvestTime", ColumnType.LONG, "NULL", false));
      createTable(database, cols);
      break;
    default:
      break;
    }
  }

  @Override
  protected void write(Object tree) {
    upsertTree((PlacedTree) tree);
  }

    @Override
  public Object load(Object name) {
    return getSingle(name);
  }

  /**
   * Not supported; trees can only be loaded all at once.
   *
   * @return always {@code null}
   */
  public <K> PlacedTree getSingle(K name) {
    // Unlike the other keyed tables, this returns null instead of throwing, so load() on this table
    // yields null.
    return null;
  }

  /**
   * Registers {@code Tree} object to record updates in this table.
   */
  public void registerListener(PlacedTree tree) {
    tree.addObserver(new TreeListener(this, tree));
  }

  protected void upsertTree(PlacedTree tree) {
    ContentValues cv = new ContentValues();
    cv.put("name", tree.getName());
    cv.put("x_position", tree.getLocation().x);
    cv.put("y_position", tree.getLocation().y);
    cv.put("lastHarvestTime", tree.getStartTime());
    // An id of -1 means the tree has no row yet, so it is inserted and takes the new row id.
    // Otherwise the row with that id is updated.
    if (tree.getId() == -1) {
      // With CONFLICT_IGNORE, a conflicting insert returns -1, which leaves the id at -1 so the
      // next write tries an insert again.
      long id = getDatabase().insertWithOnConflict(tableName(), null, cv,
          SQLiteDatabase.CONFLICT_IGNORE);
      tree.setId((int) id);
    } else {
      // The id is bound as a string argument.
      getDatabase().update(tableName(), cv, "_id = ?", new String[] { "" + tree.getId() });
    }
  }

  /**
   * Get all the tree data stored in this table.
   *
   * @return {@code List<PlacedTree>} containing all trees stored in the table; no objects in
   * this list are being tracked for changes
   */
  public List<PlacedTree> getAll() {
    SQLiteDatabase database = getDatabase();
    // This column order sets the indexes used below, with lastHarvestTime at index 4.
    Cursor cursor = database.query(tableName(),
        new String[] { "name", "x_position", "y_position", "_id", "lastHarvestTime" },
        null, null, null, null, null);
    List<PlacedTree> list = new ArrayList<PlacedTree>();
    if (cursor.moveToFirst()) {
      do {
        String name = cursor.getString(0);
        int x = cursor.getInt(1);
        int y = cursor.getInt(2);
        PlacedTree tree = new PlacedTree(ObjectDefinitions.getInstance()
            .getTree(name), new GridPoint(x, y), cursor.getLong(4));
        int id = cursor.getInt(3);
        tree.setId(id);
        list.add(tree);
      } while (cursor.moveToNext());
    }
    cursor.close();
    return list;
  }

  @Override
  protected void upsert(GameObject item) {
    // Both write and upsert route to upsertTree, so every write path uses the same id rule.
    upsertTree((PlacedTree) item);
  }
}

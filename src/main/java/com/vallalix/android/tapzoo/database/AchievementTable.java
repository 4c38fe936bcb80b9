package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.AppConfig;
import com.vallalix.android.tapzoo.db.ColumnSpec;
import com.vallalix.android.tapzoo.db.ColumnType;
import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.model.Goal;
import com.vallalix.android.tapzoo.model.PlayerStats;

import java.util.Arrays;
import java.util.List;

/**
 * Stores one row per achievement id with a completion flag. The activation columns are read and
 * written only when AppConfig.TRACK_ACTIVATION is set.
 */
public class AchievementTable extends DatabaseTable {
  /**
   * Construct an achievements table in the provided database.
   *
   * @param databaseHelper access handle to the database
   */
  public AchievementTable(SQLiteOpenHelper databaseHelper) {
    super(databaseHelper);
  }

  /**
   * Create a table to store user achievement data.
   *
   * @param database database to use
   */
  private void createTable(SQLiteDatabase database) {
    // Reached only through migration 30. Both columns are required, and complete starts at 0 (not
    // complete).
    List<ColumnSpec> cols = Arrays.asList(
        new ColumnSpec("achievement_id", ColumnType.VARCHAR255, null, false),
        new ColumnSpec("complete", ColumnType.INT, "0", false)
    );
    createTable(database, cols);
  }

  @Override
  public String tableName() {
    return "achievements";
  }

  @Override
  public void upgradeSchema(SQLiteDatabase database, int schemaNumber) {
    switch (schemaNumber) {
    case 30:
      createTable(database);
      break;
    // Migrations 32 and 35 give the new columns a default of 0, so rows written under an older
    // schema read back as 0 instead of null.
    case 32:
      database.execSQL("alter table " + tableName() + " add column activated_at " + ColumnType.LONG
          + " default 0");
      break;
    case 35:
      database.execSQL("alter table " + tableName() + " add column map_level_at_activation "
          + ColumnType.INT + " default 0");
      break;
    default:
      break;
    }
  }

  @Override
  protected void write(Object goal) {
    upsert((Goal) goal);
  }

  @Override
  public Object load(Object achName) {
    return getSingle(achName);
  }

  /**
   * Not supported; achievements are loaded with {@link #loadOrCreate}.
   *
   * @throws RuntimeException always
   */
  public <K> Goal getSingle(K achName) {
    throw new RuntimeException("Should use getInstance with multiple args for Achievement");
  }

  /**
   * Get an achievement that has been saved in the database, creating it if necessary.
   *
   * @param achievementDefinition Definition for achievement to get
   * @param stats player data
   * @return achievement, completed if database says so
   */
  public Goal loadOrCreate(Achievement achievementDefinition, PlayerStats stats) {
    SQLiteDatabase database = getDatabase();
    String id = achievementDefinition.getId();
    Cursor cursor = database.query(tableName(), null, "achievement_id = ?", new String[] {id},
        null, null, null, null);
    Goal goal;

    // With no stored row, the new goal is saved right away, so the achievement has a row from its
    // first load on.
    if (cursor.getCount() == 0) {
      cursor.close();
      goal = new Goal(achievementDefinition, stats);
      save(goal);
    } else {
      cursor.moveToFirst();
      goal = new Goal(achievementDefinition, stats);

      // The activation columns exist only from schema 35, which getVersion returns only under this
      // same flag.
      if (AppConfig.TRACK_ACTIVATION) {
        goal.setStartTime(cursor.getLong(cursor.getColumnIndex("activated_at")));
        goal.setStartMapId(cursor.getInt(cursor.getColumnIndex("map_level_at_activation")));
      }
      int goalComplete = cursor.getInt(cursor.getColumnIndex("complete"));
      // Any nonzero value counts as complete.
      if (goalComplete != 0) {
        goal.complete();
      }
      cursor.close();
    }

    return goal;
  }

  /**
   * Create or update an entry in the database to correspond to {@code ach}.
   *
   * @param ach {@code Goal} object that will correspond to this database entry
   */
  protected void upsert(Goal ach) {
    ContentValues cv = new ContentValues();
    cv.put("achievement_id", ach.getId());
    cv.put("complete", ach.isComplete() ? 1 : 0);

    if (AppConfig.TRACK_ACTIVATION) {
      cv.put("activated_at", ach.getStartTime());
      cv.put("map_level_at_activation", ach.getStartMapId());
    }

    SQLiteDatabase db = getDatabase();
    // Update first, and insert only when no row matched, so repeated saves keep one row per
    // achievement id.
    int numRowsAffected = db.update(tableName(), cv, "achievement_id = ?", new String[] {ach.getId()});
    if (numRowsAffected == 0) {
      db.insert(tableName(), null, cv);
    }
  }

  /**
   * Changes on the goal are forwarded to this table through the forwarder.
   */
  public void registerListener(Goal ach) {
    ach.addListener(new ChangeEventForwarder(this));
  }

}

package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.ChangeListener;
import com.vallalix.android.tapzoo.model.TrashItem;

/**
 * Represents a registered listener of a {@code GameObject} that is a piece of trash. Maintains
 * key information for saving changes back to the database table.
 */
class TrashListener implements ChangeListener {
  /** {@code TrashTable} whose schema contains trash entities */
  final TrashTable table;
  /** trash being tracked by this listener */
  final TrashItem trash;

  /**
   * Constructs listener that permits its links in the database table to be updated when
   * observed trash changes.
   * @param table {@code TrashTable} whose schema contains this trash
   * @param trash trash being tracked by this listener
   */
  TrashListener(TrashTable table, TrashItem trash) {
    // Keeps the table and the trash, so a change notification can write it back directly.
    this.table = table;
    this.trash = trash;
  }

  /**
   * Calls for the {@link TrashTable} that registered this observer to be updated to reflect
   * the changes in the tracked {@code TrashItem}.
   */
  @Override
  public void notifyChanged() {
    // Writes with upsert, the same call used for trash that could not be placed on the grid.
    table.upsert(trash);
  }
}

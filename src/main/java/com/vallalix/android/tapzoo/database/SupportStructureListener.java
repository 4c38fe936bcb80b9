package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.ChangeListener;
import com.vallalix.android.tapzoo.model.PlacedFacility;

/**
 * Represents a registered listener of a {@code GameObject} that is a support structure. Maintains
 * key information for saving changes back to the database table.
 */
class SupportStructureListener implements ChangeListener {
    /** {@code SupportStructureTable} whose schema contains support structure entities */
  final SupportStructureTable table;
  /** support structure being tracked by this listener */
  final PlacedFacility structure;

  /**
   * Constructs listener that permits its links in the database table to be updated when
   * observed structure changes.
   * @param table {@code SupportStructureTable} whose schema contains this structure
   * @param structure support structure being tracked by this listener
   */
  SupportStructureListener(SupportStructureTable table, PlacedFacility structure) {
    // Keeps both the table and the structure, so a change notification can write that structure
    // back without a lookup.
    this.table = table;
    this.structure = structure;
  }

  /**
   * Calls for the {@link SupportStructureTable} that registered this observer to be updated to
   * reflect the changes in the tracked structure.
   */
  @Override
  public void notifyChanged() {
    // Called on every change of the tracked structure, and the whole structure is handed to the
    // table.
    table.save(structure);
  }
}

package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.ChangeListener;
import com.vallalix.android.tapzoo.model.PlacedTree;

/**
 * Represents a registered listener of a {@code GameObject} that is a tree. Maintains
 * key information for saving changes back to the database table.
 */
class TreeListener implements ChangeListener {
    /** {@code TreeTable} whose schema contains tree entities */
  final TreeTable table;
  /** tree being tracked by this listener */
  final PlacedTree tree;

  /**
   * Constructs listener that permits its links in the database table to be updated when
   * observed tree changes.
   * @param table {@code TreeTable} whose schema contains this tree
   * @param tree tree being tracked by this listener
   */
  TreeListener(TreeTable table, PlacedTree tree) {
    // Keeps the table and the tree, so a change notification can write that tree back.
    this.table = table;
    this.tree = tree;
  }

  /**
   * Calls for the {@link TreeTable} that registered this observer to be updated to reflect
   * the changes in the tracked tree.
   */
  @Override
  public void notifyChanged() {
    // Called on every change of the tracked tree, and the whole tree is handed to the table.
    table.save(tree);
  }
}

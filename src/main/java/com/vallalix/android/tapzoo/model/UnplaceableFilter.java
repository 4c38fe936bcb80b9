/*
 * Accepts cells that the layout's placeable grid marks false, for getUnplaceableCells.
 */
package com.vallalix.android.tapzoo.model;

class UnplaceableFilter implements CellFilter {
  UnplaceableFilter(MapLayout layout) {
    this.layout = layout;
  }
  final MapLayout layout;
  @Override
  public boolean accept(GridPoint cell) {
    return !layout.isPlaceable(cell);
  }
}

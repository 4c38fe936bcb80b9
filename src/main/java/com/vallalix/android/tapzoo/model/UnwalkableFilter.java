/*
 * Accepts cells that the layout's walkable grid marks false, for counting unwalkable cells.
 */
package com.vallalix.android.tapzoo.model;

class UnwalkableFilter implements CellFilter {
  final MapLayout layout;

  UnwalkableFilter(MapLayout layout) {
    this.layout = layout;
  }
  @Override
  public boolean accept(GridPoint cell) {
    return !layout.isWalkable(cell);
  }
}

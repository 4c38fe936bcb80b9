/*
 * Predicate over grid cells that MapLayout uses to collect matching cells.
 */
package com.vallalix.android.tapzoo.model;

interface CellFilter {
  boolean accept(GridPoint cell);
}

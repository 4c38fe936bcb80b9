package com.vallalix.android.tapzoo.model;

/**
 * Placement states available for game items.
 */
public enum PlacementState {

  /**
   * The item is already placed.
   */
  PLACED,

  /**
   * The item has never been placed.
   */
  NEVER_PLACED,

  /**
   * The item is currently being dragged.
   */
  DRAGGING

}

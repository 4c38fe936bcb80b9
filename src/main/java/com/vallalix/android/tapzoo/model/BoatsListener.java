package com.vallalix.android.tapzoo.model;

/**
 * Notified when the set of boats has changed.
 */
public interface BoatsListener {

  /**
   * Called after a boat is added to or removed from the set, after state observers run.
   */
  public void onBoatsChanged();
}

package com.vallalix.android.tapzoo.model;

/**
 * Notified when the set of placed items has changed.
 */
public interface ResetListener {

  /**
   * Called after an animal is added to or removed from the placed set, after state observers run.
   */
  public void onReset();
}

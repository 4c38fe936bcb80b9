package com.vallalix.android.tapzoo.model;

/**
 * Notified when profile state has changed.
 */
public interface StateObserver {

  /**
   * Called synchronously after each profile change, once per observer registered when the
   * notification began.
   */
  public void onStateChanged();
}

/*
 * Callback that BreedingSlots runs when its list or any added slot changes.
 */
package com.vallalix.android.tapzoo.model;

public interface BreedingSlotsListener {
  public void onChanged();
}

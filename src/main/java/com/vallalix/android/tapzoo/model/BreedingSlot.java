/*
 * Tracks one breeding slot's occupying countdown and its locked flag, and runs a single change
 * listener when the occupant or lock changes. Occupying a slot also attaches an observer to the
 * countdown, so the countdown's own changes reach the same listener.
 */
package com.vallalix.android.tapzoo.model;

public class BreedingSlot {
  private Countdown occupant;
  private Runnable changeListener;
  private boolean locked;

  public BreedingSlot() {
    this(true);
  }

  public BreedingSlot(boolean locked) {
    this.locked = locked;
  }

  final void notifyListener() {
    if (changeListener != null) {
      changeListener.run();
    }
  }

  public void occupy(Countdown occupant) {
    this.occupant = occupant;
    notifyListener();
    // The listener already sees the new occupant when it runs; a null occupant fails here after
    // the slot has been set.
    occupant.setListener(new BreedingSlotObserver(this));
  }

  public void setChangeListener(Runnable runnable) {
    changeListener = runnable;
  }

  public Countdown getOccupant() {
    return occupant;
  }

  public boolean hasOccupant() {
    return getOccupant() != null;
  }

  public void clearOccupant() {
    occupant = null;
    notifyListener();
  }

  public boolean isReady() {
    return hasOccupant() && getOccupant().isExpired();
  }

  public boolean isBusy() {
    return hasOccupant() && !getOccupant().isExpired();
  }

  public boolean isLocked() {
    return locked;
  }

  public void unlock() {
    locked = false;
    notifyListener();
  }
}

/*
 * Forwards an occupant countdown's change notices to its breeding slot's change listener.
 */
package com.vallalix.android.tapzoo.model;

class BreedingSlotObserver implements ChangeListener {
  final BreedingSlot slot;

  BreedingSlotObserver(BreedingSlot breedingSlot) {
    this.slot = breedingSlot;
  }

  @Override
  public void notifyChanged() {
    slot.notifyListener();
  }
}

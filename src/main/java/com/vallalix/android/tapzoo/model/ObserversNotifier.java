/*
 * Runnable that passes a breeding slot's change on to its owning BreedingSlots listener.
 */
package com.vallalix.android.tapzoo.model;

class ObserversNotifier implements Runnable {
  final BreedingSlots owner;

  ObserversNotifier(BreedingSlots breedingSlots) {
    this.owner = breedingSlots;
  }

  @Override
  public void run() {
    owner.notifyObservers();
  }
}

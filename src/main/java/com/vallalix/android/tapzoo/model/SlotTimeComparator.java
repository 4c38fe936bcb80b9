/*
 * Orders breeding slots by their occupants' expiry times, earliest first; both slots must have
 * occupants.
 */
package com.vallalix.android.tapzoo.model;

import java.util.Comparator;

class SlotTimeComparator implements Comparator {
  final BreedingSlots owner;

  SlotTimeComparator(BreedingSlots breedingSlots) {
    this.owner = breedingSlots;
  }

  public int compareByTime(BreedingSlot first, BreedingSlot second) {
    long firstExpiry = first.getOccupant().getExpiryTime();
    long secondExpiry = second.getOccupant().getExpiryTime();
    // Comparing explicitly, rather than casting a long difference to int, keeps the sign correct
    // for far-apart times.
    return (firstExpiry == secondExpiry) ? 0 : ((firstExpiry > secondExpiry) ? 1 : -1);
  }

  @Override
  public int compare(Object o1, Object o2) {
    return compareByTime((BreedingSlot) o1, (BreedingSlot) o2);
  }
}

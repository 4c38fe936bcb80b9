/*
 * Keeps the player's breeding slots as an unmodifiable list that is replaced by a new copy on each
 * addition, with per-slot costs read from a CSV asset at construction. Every added slot gets a
 * notifier, so its own changes reach this object's single listener. Purchasing pays the next cost,
 * unlocks the given slot and appends a new locked slot.
 */
package com.vallalix.android.tapzoo.model;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.TextureLoader;

public class BreedingSlots {
  /**
   * Volatile and unmodifiable: readers iterate whichever list they read, while addSlot publishes a
   * replacement.
   */
  protected volatile List<BreedingSlot> slots;
  protected List<CurrencyAmount> costs;
  protected BreedingSlotsListener listener;

  public BreedingSlots() {
    loadCosts();
  }

  private List<BreedingSlot> copySlots() {
    return new ArrayList<BreedingSlot>(slots);
  }

  final void notifyObservers() {
    if (listener != null) {
      listener.onChanged();
    }
  }

  public int countOccupied(AnimalType animal) {
    int n = 0;
    for (BreedingSlot slot : slots) {
      if (slot.hasOccupant() && slot.getOccupant().getObject().equals(animal)) {
        n++;
      }
    }
    return n;
  }

  public void setListener(BreedingSlotsListener breedingSlotsListener) {
    this.listener = breedingSlotsListener;
  }

  public void purchaseSlot(PlayerProfile playerProfile, BreedingSlot breedingSlot) {
    playerProfile.payCost(getNextSlotCost());
    breedingSlot.unlock();
    addNewSlot();
  }

  public BreedingSlot addSlot(BreedingSlot breedingSlot) {
    List<BreedingSlot> newSlots = copySlots();
    // Capacity is eight: at eight or more slots nothing is added and null is returned.
    if (slots.size() < 8) {
      newSlots.add(breedingSlot);
      this.slots = Collections.unmodifiableList(newSlots);
      notifyObservers();
      breedingSlot.setChangeListener(new ObserversNotifier(this));
    } else {
      breedingSlot = null;
    }
    return breedingSlot;
  }

  protected String getCostsPath() {
    return "Parameters/BreedingSlotCosts.csv";
  }

  protected void loadCosts() {
    // Slots are initialised here, so copySlots and addSlot have a non-null list once the
    // constructor returns.
    this.slots = Collections.unmodifiableList(new ArrayList<BreedingSlot>());
    this.costs = new ArrayList<CurrencyAmount>();
    Reader reader = TextureLoader.getInstance().openReader(getCostsPath());
    CsvTable table = new CsvTable(reader);
    for (CsvRow row : table.getRows()) {
      int cost = row.getInt("cost");
      int currencyValue = row.getInt("currency");
      this.costs.add(new CurrencyAmount(cost, Currency.fromCode(currencyValue)));
    }
  }

  public List<BreedingSlot> getSlots() {
    return slots;
  }

  public BreedingSlot addNewSlot() {
    return addSlot(new BreedingSlot());
  }

  public CurrencyAmount getNextSlotCost() {
    // With three slots the next purchase uses costs entry 2; with no slots the index is -1 and get
    // throws.
    return getCost(slots.size() - 1);
  }

  public List<BreedingSlot> getBusySlots() {
    List<BreedingSlot> busySlots = new ArrayList<BreedingSlot>();
    for (BreedingSlot slot : slots) {
      // This is the same test as BreedingSlot.isBusy; the result is sorted by occupant expiry,
      // soonest first.
      if (slot.hasOccupant() && !slot.isReady()) {
        busySlots.add(slot);
      }
    }
    Collections.sort(busySlots, new SlotTimeComparator(this));
    return busySlots;
  }

  public CurrencyAmount getCost(int slotIndex) {
    return this.costs.get(slotIndex);
  }

  public BreedingSlot getSlot(int index) {
    return slots.get(index);
  }
}

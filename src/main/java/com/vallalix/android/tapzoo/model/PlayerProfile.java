/*
 * Most mutators update a field and then call notifyObservers. That method runs each StateObserver
 * over a copy of the list, so observers can add or remove themselves while being notified. Boat
 * changes also notify BoatsListeners, after the state observers. Currency operations go through
 * addCurrency, which dispatches on Currency to coins or bells, so a payment is a negative
 * addition. The daily streak compares the wall clock, in GMT, with the day after the last visit.
 */
package com.vallalix.android.tapzoo.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.TimeFormatter;

/**
 * Balances, experience, milestones, staff, boats and the daily streak of one player. Most
 * changes notify state observers at once.
 */
public class PlayerProfile {

  public PlayerProfile() {
    staffNames = new ArrayList<String>();
  }

  /**
   * lastVisitDate is given in epoch milliseconds. The no-argument constructor leaves it null, so
   * the first updateDailyStreak call takes the streak from 0 to 1.
   */
  public PlayerProfile(long coins, long experience, long bells, int consecutiveDays, long lastVisitDate, int trashPickupCount) {
    this();
    this.coins = coins;
    this.experience = experience;
    this.bells = bells;
    this.consecutiveDays = consecutiveDays;
    this.lastVisitDate = new Date(lastVisitDate);
    this.trashPickupCount = trashPickupCount;
  }
  private long coins;
  /**
   * Balances recorded at the previous sync; syncLastBalances applies only the difference from
   * them.
   */
  private long lastCoins;
  private long bells;
  private long lastBells;
  private long experience;
  private List<StateObserver> observers = new ArrayList<StateObserver>();
  private String bloodType = "A+";
  private List<String> staffNames  = new ArrayList<String>();
  private Set<Boat> boats = new HashSet<Boat>();
  /**
   * Indexed by GameEvent ordinal and sized from GameEvent.size().
   */
  private boolean[] completedMilestones = new boolean[GameEvent.size()];
  private boolean enabled = true;
  /**
   * Loaded on first use by getGoldToCoinRatio and keyed by level.
   */
  private Map<Integer, Integer> coinConversionRates;
  private int consecutiveDays;
  private Date lastVisitDate;
  private int trashPickupCount;
  private List<BoatsListener> boatsListeners = new ArrayList<BoatsListener>(); 

  private BreedingSlots breedingSlots = new BreedingSlots();

  private CrossbreedSlotList inventory = new CrossbreedSlotList();

  public CrossbreedSlotList getInventory() {
    return inventory;
  }

  public void buyInventorySlot(int slotId) {
    getInventory().purchaseSlot(this, getInventory().getSlot(slotId));
    Analytics.getInstance().logCrossbreedSlotPurchase(
        getInventory().getCost(slotId), slotId);
  }

  public List<String> getStaffNames() {
    return new ArrayList<String>(staffNames);
  }

  public void addStaffName(String staffName) {
    staffNames.add(staffName);
    notifyObservers();
  }

  public List<Boat> getBoats() {
    return new ArrayList<Boat>(boats);
  }

  public boolean isEnabled() {
    return enabled;
  }

  public long getExperience() {
    return experience;
  }

  public long getCoins() {
    return coins;
  }

  public long getLastCoins() {
    return lastCoins;
  }

  public long getBells() {
    return bells;
  }

  public long getLastBells() {
    return lastBells;
  }

  public void setCoins(long coins) {
    this.coins = coins;
    notifyObservers();
  }

  public void addCoins(long amount) {
    this.coins = this.coins + amount;
    notifyObservers();
  }

  public void setLastCoins(long coins) {
    this.lastCoins = coins;
    notifyObservers();
  }

  public void setStaffNames(List<String> staffNames) {
    // Stores the caller's list itself, not a copy, and does not notify observers.
    this.staffNames = staffNames;
  }

  public void setBells(long bells) {
    this.bells = bells;
    notifyObservers();
  }

  public void addBells(long amount) {
    this.bells = this.bells + amount;
    notifyObservers();
  }

  public void setLastBells(long bells) {
    this.lastBells = bells;
    notifyObservers();
  }

  public void setExperience(long experience) {
    this.experience = experience;
    notifyObservers();
  }

  public void addExperience(long experience) {
    // Each level crossed is rewarded separately: going from level 3 to 5 adds the coin rewards for
    // levels 4 and 5 and logs two levelup events before one flush. Each addCoins call also
    // notifies observers.
    int previousLevel = getLevel();
    this.experience = this.experience + experience;
    int newLevel = getLevel();
    if (newLevel > previousLevel) {
      for (int level = previousLevel + 1; level <= newLevel; level++) {
        addCoins(ExperienceLevels.getInstance().getCoinRewardAt(level));
        Analytics.getInstance().logEvent("levelup:" + level);
      }
      Analytics.getInstance().flushEvents();
    }
    notifyObservers();
  }

  public boolean meetsLevel(PurchasableDefinition item) {
    return getLevel() >= item.getUnlockLevel();
  }

  /**
   * XP is added before the price is charged, so any level-up coin reward arrives before the
   * deduction.
   */
  public void applyReward(PurchasableDefinition item) {
    addExperience(item.getXpReward());
    payCost(item.getBuyPrice());
  }

  public void payCost(CurrencyAmount cost) {
    // The balance is not checked here; a cost above the balance leaves it negative.
    subtractCurrency(cost.getAmount(), cost.getCurrency());
  }

  public void receiveReward(CurrencyAmount reward) {
    addCurrency(reward.getAmount(), reward.getCurrency());
  }

  public void addBoat(Boat boat) {
    // A HashSet holds the boats, so adding an equal boat again keeps one, yet both kinds of
    // listener are still notified.
    boats.add(boat);
    notifyObservers();
    this.notifyBoatsListeners();
  }

  public int getLevel() {
    return ExperienceLevels.getInstance().levelForExperience(experience);
  }

  public boolean canAffordCost(CurrencyAmount cost) {
    return canAfford(cost.getAmount(), cost.getCurrency());
  }

  public void addBoatsListener(BoatsListener listener) {
    boatsListeners.add(listener);
  }

  public void addObserver(StateObserver observer) {
    // Copy-on-write: the list is replaced rather than changed in place, so a list already being
    // iterated is never modified.
    observers = new ArrayList<StateObserver>(observers);
    observers.add(observer);
  }

  public void removeObserver(StateObserver observer) {
    observers = new ArrayList<StateObserver>(observers);
    observers.remove(observer);
  }

  public void notifyObservers() {
    if (observers != null) {
      for (StateObserver observer : new ArrayList<StateObserver>(observers)) {
        observer.onStateChanged();
      }
    }
  }

  public void setMilestone(GameEvent milestone, boolean achieved) {
    completedMilestones[milestone.ordinal()] = achieved;
    notifyObservers();
  }

  public void clearMilestone(GameEvent milestone) {
    setMilestone(milestone, false);
  }

  public void completeMilestone(GameEvent milestone) {
    setMilestone(milestone, true);
  }

  public boolean isMilestoneComplete(GameEvent milestone) {
    return completedMilestones[milestone.ordinal()];
  }

  public int getNextMilestoneIndex() {
    for (GameEvent milestone : GameEvent.values()) {
      if (!isMilestoneComplete(milestone)) {
        // The index is one-based: if the first incomplete milestone has ordinal 2 the result is 3,
        // and when all are complete it is size()+1.
        return milestone.ordinal() + 1;
      }
    }
    return GameEvent.size() + 1;
  }

  public void setBreedingSlots(BreedingSlots slots) {
    this.breedingSlots = slots;
  }

  public BreedingSlots getBreedingSlots() {
    return breedingSlots;
  }

  public void purchaseBreedingSlot(BreedingSlot slot) {
    getBreedingSlots().purchaseSlot(this, slot);
  }

  public void addCurrency(long amount, Currency currency) {
    switch (currency) {
      case coins:
        addCoins(amount);
        break;
      case bells:
        addBells(amount);
        break;
      default:
        // Any Currency other than coins and bells throws.
        throw new RuntimeException("Unrecognized currency: " + currency.name());
    }
  }

  public void setInventory(CrossbreedSlotList inventory) {
    this.inventory = inventory;
  }

  public void subtractCurrency(long amount, Currency currency) {
    // Negating the amount reuses addCurrency's dispatch and notification.
    addCurrency(-amount, currency);
  }

  public boolean canAfford(long amount, Currency currency) {
    return getBalance(currency) >= amount;
  }

  public void syncLastBalances(int coins, int bells) {
    // Applies only the change since the last sync: with lastCoins 100 and coins 150, syncing 130
    // gives coins 180 and lastCoins 130.
    this.coins += coins - lastCoins;
    this.bells += bells - lastBells;
    this.lastCoins = coins;
    this.lastBells = bells;
    notifyObservers();
  }

  public long getBalance(Currency currency) {
    switch (currency) {
      case coins:
        return coins;
      case bells:
        return bells;
      default:
        throw new RuntimeException("Unrecognized currency: " + currency.name());
    }
  }

  public String getBalanceText(Currency currency) {
    return currency.equals(Currency.coins) ? TimeFormatter.formatNumber(getCoins()) + " coins"
        : TimeFormatter.formatNumber(getBells()) + " bells";
  }

  protected void loadGoldRates() {
    coinConversionRates = new HashMap<Integer, Integer>();
    List<CsvRow> rows = CsvTable.parseAssetRows("Parameters/GoldToCoinConversion.csv");
    for (CsvRow row : rows) {
      int level = row.getInt("level");
      int ratio = row.getInt("goldToCoinsConversionRatio");
      coinConversionRates.put(level, ratio);
    }
  }

  public int getGoldToCoinRatio() {
    // Levels above 29 use the level-29 rate; the CSV needs a row for the capped level, or unboxing
    // the null result throws.
    int level = Math.min(29, getLevel());
    if (coinConversionRates == null) {
      loadGoldRates();
    }
    return coinConversionRates.get(level);
  }

  public void removeBoat(Boat boat) {
    boats.remove(boat);
    notifyObservers();
    this.notifyBoatsListeners();
  }

  private void notifyBoatsListeners() {
    // Iterates the live list directly, unlike notifyObservers, which iterates a copy.
    for (BoatsListener listener : boatsListeners) {
      listener.onBoatsChanged();
    }
  }

  public long getNextLevelExperience() {
    return ExperienceLevels.getInstance().experienceForNextLevel(experience);
  }

  public boolean canUseSlot(int slot) {
    // Integer division groups slots by 7: slots 0 to 6 are always usable, and slot 14 needs at
    // least 2 staff names.
    return slot / 7 <= staffNames.size();
  }

  public boolean allMilestonesComplete() {
    boolean done = true;
    for (GameEvent event : GameEvent.values()) {
      done = done && isMilestoneComplete(event);
    }
    return done;
  }

  /**
   * Gets the next milestone, or {@code null} if all have been completed.
   */
  public GameEvent getNextMilestone() {
    GameEvent milestone = null;
    int nextMilestone = getNextMilestoneIndex();
    // size()+1 marks that all milestones are complete; otherwise the one-based index is turned
    // back into an ordinal.
    if (nextMilestone != GameEvent.size() + 1) {
      milestone = GameEvent.values()[nextMilestone - 1];
    }
    return milestone;
  }

  public int getConsecutiveDays() {
    return consecutiveDays;
  }

  public void updateDailyStreak() {
    if (lastVisitDate == null) {
      advanceDay();
    } else {
      Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
      now.setTimeInMillis(WallClock.getTimeInMillis());
      Calendar start = getDayStart();
      // A visit before the start of the day after the last visit changes nothing, so a second
      // visit on the same GMT day leaves the streak alone.
      if (now.after(start) || now.equals(start)) {
        Calendar deadline = getNextDayDeadline();
        // A visit within that next GMT day extends the streak; a later one restarts it at 1. After
        // a visit at 15:00 on day D, any time on D+1 advances and D+2 or later restarts.
        if (now.before(deadline)) {
          advanceDay();
        } else {
          restartStreak();
        }
      }
    }
  }

  private void advanceDay() {
    lastVisitDate = new Date(WallClock.getTimeInMillis());
    this.consecutiveDays++;
    this.notifyObservers();
  }

  private void restartStreak() {
    this.consecutiveDays = 1;
    lastVisitDate = new Date(WallClock.getTimeInMillis());
    this.notifyObservers();
  }

  protected Calendar getNextDayDeadline() {
    Calendar deadline = getDayStart();
    // The start of the second day after the last visit; visits before this moment continue the
    // streak.
    deadline.add (Calendar.DAY_OF_YEAR, 1);
    return deadline;
  }

  protected Calendar getDayStart() {
    Calendar start = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    start.setTimeInMillis(lastVisitDate.getTime());
    // Moves back to midnight GMT and then forward one day, giving the start of the day after the
    // last visit.
    start.set(Calendar.HOUR_OF_DAY, 0);
    start.set(Calendar.MINUTE, 0);
    start.set(Calendar.SECOND, 0);
    start.add(Calendar.DAY_OF_YEAR, 1);
    return start;
  }

  public Date getLastVisitDate() {
    return lastVisitDate;
  }

  public int getTrashPickupCount() {
    return trashPickupCount;
  }

  public void incrementTrashPickupCount() {
    trashPickupCount++;
    notifyObservers();
  }
}

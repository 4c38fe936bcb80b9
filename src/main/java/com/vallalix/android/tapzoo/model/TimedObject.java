/*
 * Game object with a growth timer. It becomes ready once its definition's growth duration has
 * passed since startTime, and only while PLACED. notificationPending records that observers were
 * already told it is ready, so repeated tick calls notify once per cycle. harvest grants scaled
 * rewards, restarts the timer and clears the flag. All times are WallClock milliseconds.
 */
package com.vallalix.android.tapzoo.model;

public abstract class TimedObject extends GameObject {

    protected boolean notificationPending = false;

    protected long startTime;

    public TimedObject(GrowthDefinition definition, GridPoint location, long startTimeMillis) {
        super(definition, location);
        this.startTime = startTimeMillis;
    }

    private void markDirty() {
        notificationPending = true;
        notifyObservers();
    }

    @Override
    public void setState(PlacementState newState) {
        // Placing an object for the first time starts its timer now, so time spent unplaced does
        // not count.
        if (getState() == PlacementState.NEVER_PLACED && newState == PlacementState.PLACED) {
            startTime = WallClock.getTimeInMillis();
        }
        super.setState(newState);
    }

    /**
     * If ready, adds the harvest rewards to the player's profile and restarts the timer.
     */
    protected void harvest(PlayerProfile profile, int numberCollected) {
        if (isReady()) {
            // Rewards scale with the count: harvest experience 5 and money 10 with 3 collected add
            // 15 experience and 30 coins.
            profile.addExperience(getGrowthDefinition().getHarvestExperience() * numberCollected);
            profile.addCoins(getGrowthDefinition().getHarvestMoney() * numberCollected);
            setStartTime(WallClock.getTimeInMillis());
            notificationPending = false;
        }
    }

    public void tick() {
        notifyIfReady();
    }

    /**
     * Adds rewards for this object to the player's profile.
     */
    public abstract void applyReward(PlayerProfile profile);

    public boolean isBusy() {
        return false;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        markDirty();
        // markDirty sets the flag only to notify observers. Clearing it afterwards lets
        // notifyIfReady fire again when the new cycle ends.
        notificationPending = false;
    }

    public GrowthDefinition getGrowthDefinition() {
        return (GrowthDefinition) getDefinitionObject();
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isReady() {
        return isReadyAt(WallClock.getTimeInMillis());
    }

    public long getEndTime() {
        return startTime + getDurationMillis();
    }

    public long getDurationMillis() {
        return getGrowthDefinition().getGrowDurationMillis();
    }

    public long getRemainingMillis() {
        long elapsed = WallClock.getTimeInMillis() - startTime;
        // Negative once the end time has passed. A 60000 ms duration with 90000 ms elapsed gives
        // -30000.
        return getDurationMillis() - elapsed;
    }

    /**
     * If the object is ready to harvest, notify anyone who is listening
     * for that.
     */
    public void notifyIfReady() {
        // The flag stops every later tick from notifying again until a harvest or restart clears
        // it.
        if (!notificationPending && isReady()) {
            // Let our observers know.
            markDirty();
        }
    }

    public boolean isReadyAt(long time) {
        // With start 1000 and duration 5000, ready at 6000 and after, but only while PLACED.
        return getEndTime() <= time && getState() == PlacementState.PLACED;
    }
}

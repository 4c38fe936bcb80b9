package com.vallalix.android.tapzoo.model;

/**
 * Keeps track of the remaining expiration time in milliseconds.
 */
public class Countdown {
    /** Object associated with this countdown. */
    private AnimalType item;
    /** Absolute time in milliseconds. */
    private long expiryTime;
    /** Optional listener to notify about the changes. */
    private ChangeListener listener;

    /** Constructs this countdown with the given object. */
    public Countdown(AnimalType item) {
        // Expiry is now plus the item's getFeedingTimeMillis() value, read as milliseconds; a value
        // of 60000 expires one minute after construction.
        this(item, WallClock.getTimeInMillis() + item.getFeedingTimeMillis());
    }

    /**
     * Constructs this countdown with the given object and expiry time.
     * 
     * @param item associated with this countdown.
     * @param expiryTime of this countdown.
     */
    public Countdown(AnimalType item, long expiryTime) {
        this.item = item;
        this.expiryTime = expiryTime;
    }

    /**
     * Sets a listener to notify about the changes.
     * 
     * @param listener to notify about the changes.
     */
    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the object associated with this countdown.
     * 
     * @return object associated with this countdown.
     */
    public AnimalType getObject() {
        return item;
    }

    /**
     * Returns true if the time is up.
     * 
     * @return true if time is up.
     */
    public boolean isExpired() {
        // Exactly zero remaining already counts as expired.
        return getRemainingMillis() <= 0;
    }

    /**
     * Returns the remaining number of milliseconds.
     * 
     * @return Remaining number of milliseconds.
     */
    public long getRemainingMillis() {
        // Becomes negative once the expiry time has passed.
        return getExpiryTime() - WallClock.getTimeInMillis();
    }

    /**
     * Returns the absolute time when the countdown will be expired.
     * 
     * @return absolute time when the countdown will be expired.
     */
    public long getExpiryTime() {
        return expiryTime;
    }

    public void resetTimer() {
        // Setting expiry to now makes isExpired() true at once; the listener is notified only if
        // one is set.
        expiryTime = WallClock.getTimeInMillis();

        if (listener != null) {
            listener.notifyChanged();
        }
    }

}

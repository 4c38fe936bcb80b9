/*
 * Immutable description of one boat: its sprite base name, sail and idle frame counts, and a
 * progress percent. equals and hashCode both use only the name, so two boats with the same name
 * but different fields count as the same boat in sets and maps.
 */
package com.vallalix.android.tapzoo.model;

/**
 * A boat the player owns, sailing around the map (PlayerProfile.getBoats). Boats are
 * equal by name.
 */
public class Boat {
    private final String name;
    private final String spriteBaseName;
    private final int sailFrameCount;
    private final int idleFrameCount;
    private final int progress;

    public Boat(String name, String spriteBaseName, int sailFrameCount, int idleFrameCount,
            int progress) {
        this.name = name;
        this.spriteBaseName = spriteBaseName;
        this.sailFrameCount = sailFrameCount;
        this.idleFrameCount = idleFrameCount;
        this.progress = progress;
    }

    public String getName() {
        return name;
    }

    public String getSpriteBaseName() {
        return spriteBaseName;
    }

    public int getSailFrameCount() {
        return sailFrameCount;
    }

    public int getIdleFrameCount() {
        return idleFrameCount;
    }

    /**
     * Percent; below 100 the boat sails its path, at 100 it lies idle.
     */
    public int getProgress() {
        return progress;
    }

    @Override
    public boolean equals(Object o) {
        // A null name makes equals and hashCode throw NullPointerException, so every boat needs a
        // name.
        return o instanceof Boat && name.equals(((Boat) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}

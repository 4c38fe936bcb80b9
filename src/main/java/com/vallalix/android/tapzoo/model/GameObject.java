/*
 * Base for every object placed on the zoo grid. It pairs an immutable definition with a mutable
 * grid location, placement state and numeric id; the definition supplies category, name, footprint
 * size and sell data. The footprint rectangle is built lazily from the location and definition
 * size and then cached. resetLocation clears that cache, so every location change must go through
 * it. moveTo changes the location and then tells the registered change listeners. Subclasses
 * override the boolean hooks and onTouch to change behaviour.
 */
package com.vallalix.android.tapzoo.model;

import android.content.Context;

import com.vallalix.android.tapzoo.actor.AgentSprite;
import com.vallalix.android.tapzoo.model.ChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the objects in the game world, like a cage.
 * 
 */
public abstract class GameObject implements Categorized {
    private GridRect footprint;

    protected GridPoint location;

    /**
     * New objects start as PLACED. TimedObject restarts its timer only on a NEVER_PLACED to PLACED
     * change.
     */
    private PlacementState state = PlacementState.PLACED;

    /**
     * Stays -1 until setId assigns a value.
     */
    private int id = -1;

    private final GameObjectDefinition definition;

    private List<ChangeListener> observers;

    public GameObject(GameObjectDefinition definition, GridPoint location) {
        this.definition = definition;
        this.observers = new ArrayList<ChangeListener>();
        // Goes through resetLocation so the footprint cache starts empty.
        resetLocation(location);
    }

    @SuppressWarnings("unused")
    public void onPlaced(Context context, GameGrid grid) {

    }

    /**
     * Move to a new location.
     */
    public void moveTo(GridPoint newLocation) {
        resetLocation(newLocation);
        // Listeners run after the location change, so they see the new position.
        notifyObservers();
    }

    public void setState(PlacementState newState) {
        state = newState;
    }

    public void addObserver(ChangeListener l) {
        observers.add(l);
    }

    @Override
    public boolean isSameCategory(Categorized other) {
        // Compares the two objects' ItemType categories, so any Categorized can be compared, not
        // just GameObjects.
        return getCategory().isSameCategory(other.getCategory());
    }

    @Override
    public ItemType getCategory() {
        return getDefinitionObject().getCategory();
    }

    public boolean canUse(GameGrid grid) {
        return true;
    }

    public CurrencyAmount getSellPrice() {
        return definition.getSellPrice();
    }

    /**
     * Create a new node representing this object.
     */
    public abstract AgentSprite createNode();

    public boolean isTimed() {
        return false;
    }

    public abstract boolean blocksAvatars();

    public abstract void update();

    public boolean isRemovable() {
        return true;
    }

    public boolean isLocked() {
        return false;
    }

    public boolean isMovable() {
        return true;
    }

    @SuppressWarnings("unused")
    public void onTouch() {

    }

    public int getUnitCount() {
        return 1;
    }

    public boolean isSellable() {
        return definition.isSellable();
    }

    public boolean isCage() {
        return getDefinitionObject().isCage();
    }

    @Override
    public boolean isBuildable() {
        return getCategory().isBuildable();
    }

    @Override
    public boolean isSelectable() {
        return getCategory().isSelectable();
    }

    public boolean isDecoration() {
        return false;
    }

    public GridSize getGridSize() {
        return getDefinitionObject().getFootprintSize();
    }

    protected GameObjectDefinition getDefinitionObject() {
        return this.definition;
    }

    public GridPoint getLocation() {
        return location;
    }

    public GridRect getFootprint() {
        if (footprint == null) {
            footprint = createFootprint(location);
        }
        return footprint;
    }

    public PlacementState getState() {
        return state;
    }

    /**
     * Half-open bounds test. With location (2,3) and a 2x1 size, (2,3) and (3,3) are occupied and
     * (4,3) is not.
     */
    public boolean occupies(GridPoint p) {
        return p.x >= location.x && p.x < location.x + getGridSize().getGridWidth()
                && p.y >= location.y && p.y < location.y + getGridSize().getGridHeight();
    }

    protected void resetLocation(GridPoint newLocation) {
        this.location = newLocation;
        // Without clearing this, getFootprint would keep returning the rectangle for the old
        // location.
        this.footprint = null;
    }

    public GridRect createFootprint(GridPoint location) {
        return new GridRect(location, getGridSize());
    }

    public void notifyObservers() {
        for (ChangeListener listener : new ArrayList<ChangeListener>(observers)) {
            // Iterating over a copy protects against a changing observer list.
            listener.notifyChanged();
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return getDefinitionObject().getName();
    }

    public String getTypeName() {
        return getDefinitionObject().getTypeName();
    }

    /**
     * An object whose location is null counts as inactive.
     */
    public boolean isActive() {
        return location != null;
    }

    public boolean isSidewalk() {
        return getDefinitionObject().isSidewalk();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " named: " + getName() + " at: " + getLocation();
    }
}

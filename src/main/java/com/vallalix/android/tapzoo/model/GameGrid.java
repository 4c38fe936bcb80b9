package com.vallalix.android.tapzoo.model;

import android.content.Context;

import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.server.GameState;
import com.vallalix.android.tapzoo.util.CollectionUtils;
import com.vallalix.android.tapzoo.util.CrashReporter;
import com.vallalix.android.tapzoo.util.DebugLog;
import com.vallalix.android.tapzoo.util.TapZooException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A two dimensional game board holding the game objects of a level.
 */
public class GameGrid{
    /**
     * Cell (0, 2); isOnSidewalk always treats it, and ALT_ORIGIN (3, 2), as sidewalk.
     */
    public static final GridPoint ORIGIN = new GridPoint(0, 2);
    public static final GridPoint ALT_ORIGIN = new GridPoint(3, 2);
    /**
     * Paired by index with neighborDy, giving 49 offsets. They start at (0, 0) and are ordered by
     * nondecreasing distance out to 4 cells, e.g. (0,1), (1,0), then (1,1). getNeighbors reads
     * indexes below neighborCount, so a count above 49 throws.
     */
    private static final int[] neighborDx =
            {
            0, 0,
            1, -1, 0,
            1, -1, 1, -1,
            0, 2, -2,
            0, 1, 2, -1,
            2, -2, 1, -2, -1,
            2, -2, 2, -2, 0,
            3, -3,
            0, 1, 3, -1,
            3, -3, 1, -3, -1,
            2, 3,
            -2, 3, -3, 2,
            -3, -2, 0, 4, -4,
            0
            };
    /**
     * Must keep the same length and order as neighborDx; each index forms one (dx, dy) pair.
     */
    private static final int[] neighborDy =
            {
            0, 1,
            0, 0, -1,
            1, 1, -1, -1,
            2, 0, 0,
            -2, 2, 1, 2, -1, 1,
            -2, -1, -2, 2, 2, -2, -2,
            3, 0, 0,
            -3, 3, 1, 3, -1, 1, -3, -1,
            -3, 3, 2, 3, -2, 2,
            -3, -2, -3, 4, 0, 0,
            -4
            };

    /**
     * Registered with WallClock by the no-arg constructor, which every constructor runs; stop() is
     * the only place it is removed.
     */
    protected Tickable ticker;
    /** System wall clock time at which the level will end. */
    private long endTime;
    /**
     * Copy-on-write, so loops over objects may add or remove objects and notify listeners without
     * concurrent modification errors.
     */
    private final Set<GameObject> objects = new CopyOnWriteArraySet<GameObject>();
    private List<GridListener> listeners =
            new CopyOnWriteArrayList<GridListener>();

    /**
     * A true cell means an avatar probe fits there (see computeFree), so true reads as free.
     * The size is level size plus one in each direction.
     */
    private boolean[][] freeCells;
    /**
     * Number of true cells in freeCells; kept in step by markOccupancy and rebuildOccupancy.
     */
    private int freeCellCount;
    /**
     * While false, updateOccupancy does nothing and the array is recomputed by the first
     * setEnabled(true).
     */
    private boolean initialized = false;

    private Categorized avatarProbe;

    private MapLayout level;

    public GameGrid(MapLayout level)
    {
        this();
        this.level = level;
        // A level with no rect data is reported, but construction still continues.
        if (level.getRects() == null) {
            CrashReporter.report(new TapZooException(
                    "No maplevel data found for level: " + level.getMapId()));
        }
    }

    public GameGrid(GameState gameState) {
        this(new MapLayout(gameState.getMapId()));

        // Each saved object goes through addObject, so one that fails canAdd is logged and left
        // off the grid.
        for (GameObject object : gameState.makeGridObjects()) {
            addObject(object);
        }
    }

    public GameGrid() {
        ticker = new GameGridTicker(this);
        WallClock.getInstance().addGlTask(ticker);
    }

    /**
     * Finds the placed cage holding the given animal type.
     * 
     * @param animal type
     * @return the cage, or null if there is none
     */
    public Cage findCage(AnimalType animal)
    {
        Cage rv = null;
        for (Cage p : getCages())
        {
            if (p.getAnimalType().equals(animal))
            {
                rv = p;
                break;
            }
        }
        return rv;
    }

    /**
     * Gets the first available spot for the specified categorized object
     */
    public GridPoint findFreeSpot(Categorized category,
                                  GridSize gridSize) {
        // Without a level there is no search area, so the result is null.
        if (level != null) {
            GridPoint rv = null;
            int maxWidth = -1;
            int maxHeight = -1;
            // The search bounds are the largest width and the largest height among the level
            // rects. With rects of 10x8 and 6x12, x runs over 0..9 and y over 0..11.
            for (GridRect rect : level.getRects()) {
                if (rect.size.getWidth() > maxWidth) {
                    maxWidth = (int) rect.size.getWidth();
                }
                maxHeight =
                        rect.size.getHeight() > maxHeight ? (int) rect.size.getHeight()
                                : maxHeight;
            }

            // Scans column by column from (0, 0), so the first fit in x-major order wins.
            for (int x = 0; x < maxWidth; x++) {
                for (int y = 0; y < maxHeight; y++) {
                    GridPoint point = new GridPoint(x, y);
                    if (canPlace(category, new GridRect(point, gridSize))) {
                        rv = point;
                        break;
                    }
                }
                if (rv != null) {
                    break;
                }
            }

            if (rv == null) {
                DebugLog.logDebugMessage("GameGrid",
                                         "Couldn't find place for "
                                                 + category);
            }
            return rv;
        } else {
            return null;
        }
    }

    private void updateOccupancy(GameObject entity,
                                 boolean free) {
        // Skipped until the grid is enabled and the object blocks avatars; rebuildOccupancy covers
        // the skipped objects later.
        if (entity.blocksAvatars() && initialized) {
            markOccupancy(entity, free);
        }
    }

    public void setEndTime(long endTime, Context context) {
        this.endTime = endTime;

        for (GridListener listener : listeners) {
            listener.onReset();
        }

        if (context != null) {
            DelayedNotificationAlarm.scheduleLandUpgradeAlarm(context, this);
        }
    }

    public void removeAvatar(Avatar avatar) {
        avatar.moveTo((GridPoint) null);
        removeObject(avatar);
    }

    public void removeListener(GridListenerAdapter gridListener) {
        listeners.remove(gridListener);
    }

    public void addListener(GridListener listener) {
        listeners.add(listener);
    }

    /**
     * Moves a game object to another {@link GridPoint}, adding it to the grid
     * if it is not on it yet.
     */
    public void placeObject(GameObject go, GridPoint destination) {
        // Frees the cells of the current footprint. markOccupancy reads the object's location, so
        // this must run before moveTo.
        updateOccupancy(go, true);
        go.moveTo(destination);

        // Every locked object under each cell of the new footprint gets onTouch. A locked object
        // covering several of those cells is touched once per cell.
        if (go.isMovable()) {
            for (GridPoint point : go.getFootprint().getCells()) {
                for (GameObject object : getObjectsAt(point)) {
                    if (object.isLocked()) {
                        object.onTouch();
                    }
                }
            }
        }

        // New objects must pass the canAdd checks; objects already on the grid only have their new
        // cells marked as taken.
        if (!objects.contains(go)) {
            addObject(go);
        } else {
            refreshOccupancy(go);
        }
    }

    private void refreshOccupancy(GameObject go)
    {
        // Footprint cells become taken if the object is in the set and free otherwise, so call
        // this after membership changes.
        updateOccupancy(go, !objects.contains(go));
    }

    public void pickUpTrash(TrashItem trash, PlayerProfile owner) {
        // Rolled for the owner before the item leaves the grid.
        trash.rollFor(owner);
        removeObject(trash);
    }

    /**
     * Does the GridRect lie inside the level without covering an unplaceable
     * cell?
     */
    public boolean isPlaceable(GridRect r) {
        // The first level rect that fully contains r decides. A rect that spans two level rects
        // without fitting inside either one is rejected.
        for (GridRect aRect : level.getRects()) {
            if (aRect.contains(r)) {
                return !level.hasUnplaceableCell(r);
            }
        }
        return false;
    }

    public boolean canPlaceAt(GameObject occupant, GridPoint p, boolean log) {
        return canPlaceAtRect(occupant, occupant.createFootprint(p), log);
    }

    /**
     * Can the game object be placed in the entire GridRect location?
     */
    public boolean canPlaceAtRect(GameObject occupant,
                                  GridRect r,
                                  boolean log)
    {
        return canPlaceChecked(occupant, false, r, log);
    }

    private void logPlacementError(String message)
    {
        DebugLog.logErrorMessage("GameGrid", message);
        CrashReporter.report(new TapZooException(message));
    }

    private boolean canPlaceChecked(Categorized occupant,
                                    boolean ignoreSelfCollisions,
                                    GridRect r,
                                    boolean log) {
        for (GameObject object : objects) {
            GridRect objectRect = object.getFootprint();
            // Overlaps with objects of the same category are allowed; any overlap with another
            // category fails. With ignoreSelfCollisions, the occupant itself is skipped by equals.
            if ((!ignoreSelfCollisions || !occupant.equals(object))
                    && r.overlaps(objectRect)) {
                if (!occupant.isSameCategory(object)) {
                    if (log) {
                        logPlacementError(occupant
                                + " Can't share space with "
                                + object + " at " + r.getOrigin());
                    }
                    return false;
                }
            }
        }

        // Buildable objects are checked only against placeable cells. Only non-buildable
        // selectable ones are checked against walkable cells.
        if (occupant.isBuildable() && !isPlaceable(r)) {
            if (log) {
                logPlacementError(occupant
                        + " Can't be on unplaceable location at "
                        + r.getOrigin());
            }
            return false;
        } else if (occupant.isSelectable() && !isWalkable(r)) {
            if (log) {
                logPlacementError(occupant
                        + " Can't be on non-walkable location at "
                        + r.getOrigin());
            }
            return false;
        }

        return true;
    }

    /**
     * Can the object be placed in the given rect? Collisions with the
     * object itself are ignored.
     */
    public boolean canPlaceWithReport(Categorized occupant,
                                      GridRect r,
                                      boolean report) {
        return canPlaceChecked(occupant, true, r, report);
    }

    /**
     * Can the object be placed at the current location (checks other objects
     * but not itself)
     */
    public boolean canAdd(GameObject go, boolean report)
    {
        boolean ret;
        // An object already in the set is never added twice.
        if (objects.contains(go)) {
            if (report) {
                logPlacementError(go
                            + " Can't be added because it is already on the "
                            + "game grid");
            }
            ret = false;
        } else {
            // Self-collision is not ignored here, which is harmless because the object is not yet
            // in the set.
            ret = checkObjectRules(go)
                    && canPlaceAt(go, go.getLocation(), report);
        }

        return ret;
    }

    /**
     * True if the object has no other items overlapping with it.
     * 
     * @param occupant to be placed on the grid.
     * @param rect to be occupied by the occupant.
     * @return true if the rect is available for a place
     */
    public boolean canPlace(Categorized occupant,
                            GridRect rect) {
        return canPlaceWithReport(occupant, rect, false);
    }

    /**
     * Returns true if the given definition is an animal type that is already
     * placed in the grid, or otherwise if a free spot can be found for it.
     * 
     * @param definition to check its availability in the grid.
     * @return true if the given definition is available in the grid.
     */
    public boolean isAvailable(PurchasableDefinition definition) {
        boolean available = false;
        // Only an AnimalType can already be on the grid; other definitions need a free spot.
        if (definition instanceof AnimalType) {
            available = findPlacedObject((AnimalType) definition) != null;
        }

        if (!available) {
            available = findSpotForType(definition) != null;
        }
        return available;
    }

    public int countByName(String name) {
        int count = 0;
        for (GameObject object : objects) {
            if (object.getName().equals(name)) {
                // Sums unit counts, so one object can count as more than one.
                count += object.getUnitCount();
            }
        }
        return count;
    }

    public List<GameObject> getObjectsOfType(GameObjectDefinition objectType) {
        return CollectionUtils.filter(getObjects(), new ObjectTypeFilter(this, objectType));
    }

    /**
     * Searches and returns for the object placed in the game for the given
     * animal type. Returns null if can't find the object with animal type in
     * the grid.
     * 
     * @param animalType to search for object in the grid.
     * @return object for the given animal type.
     */
    public Cage findPlacedObject(AnimalType animalType) {
        for (Cage cage : getCages()) {
            if (animalType.equals(cage.getAnimalType())) {
                return cage;
            }
        }

        return null;
    }

    /**
     * Returns the placed animal at the given point only.
     * 
     * @param point to look for a place
     * @return placed animal at the given point
     */
    public Cage findCageNear(GridPoint point, int d) {
        return (Cage) findCageAndDirection(point, d)[0];
    }

    private Object[] findCageAndDirection(GridPoint point,
                                       int d) {
        // Directions are tried in declaration order. The first PLACED cage at distance d wins,
        // returned as [cage, direction], or [null, null] if none.
        for (Direction direction : Direction.values()) {
            GridPoint spot = direction.offset(point, d);
            Cage cage = getCageAt(spot);
            if (cage != null && cage.getState() == PlacementState.PLACED) {
                return new Object[] {
                        cage, direction
                };
            }
        }

        return new Object[] {
                null, null
        };
    }

    /**
     * Returns the Direction in which a placed cage was found.
     */
    public Direction findCageDirection(GridPoint point, int d) {
        return (Direction)findCageAndDirection(point, d)[1];
    }

    /**
     * Does the GridRect lie inside the level without covering an unwalkable
     * cell?
     */
    private boolean isWalkable(GridRect rect) {
        for (GridRect aRect : level.getRects()) {
            if (aRect.contains(rect)) {
                return !level.hasUnwalkableCell(rect);
            }
        }
        return false;
    }

    /**
     * Can the game object move to the specified grid point or is another
     * object in the way?
     * 
     * @param gameObject to move
     * @param destination grid point
     */
    public boolean canMoveTo(GameObject gameObject, GridPoint destination) {
        return canMoveToWithReport(gameObject, destination, false);
    }

    final void checkLevelTimeout()
    {
        long endTime = getEndTime();
        // An end time of zero or less means no timer. Clearing it with -1 before loading makes the
        // switch to map id + 1 happen once.
        if (endTime > 0 && WallClock.getTimeInMillis() >= endTime) {
            startTimer(-1);
            loadLevel(new MapLayout(level.getMapId() + 1));
        }
    }

    /**
     * Is the specified grid point empty?
     */
    boolean computeFree(GridPoint p) {
        // True when an AVATAR-category probe of AvatarType.GRID_SIZE fits at p.
        avatarProbe = new AvatarPlaceable();
        return canPlace(avatarProbe,
                            new GridRect(p, AvatarType.GRID_SIZE));
    }

    public boolean isOnSidewalk(GridPoint point)
    {
        // Cells x < 4 on row 2 always count as sidewalk, tile or not; this covers ORIGIN and
        // ALT_ORIGIN.
        if (point.y == 2 && point.x < 4) {
            return true;
        }

        for (GameObject object : getObjectsAt(point)) {
            if (object instanceof SidewalkTile) {
                return true;
            }
        }

        return false;
    }

    /**
     * Is the specified grid point the origin?
     */
    public static boolean isOrigin(GridPoint point) {
        return ORIGIN.equals(point);
    }

    private boolean isAt(GameObject gameObject, GridPoint gridCoordinates)
    {
        return gameObject != null &&
                gridCoordinates.equals(gameObject.getLocation());
    }

    /**
     * can the game object be moved to the specified grid point?
     * 
     * @param gameObject
     * @param destination
     * @param report
     */
    public boolean canMoveToWithReport(GameObject gameObject,
                                       GridPoint destination,
                                       boolean report) {
        // Staying at the current location is allowed without any placement check, for an object
        // already on the grid; a new one is checked (an avatar may have walked onto its cells).
        return (isAt(gameObject, destination) && objects.contains(gameObject))
                || canPlaceWithReport(gameObject,
                gameObject.createFootprint(destination),
                report);
    }

    /**
     * Same as {@link #canMoveTo}, but reports why the move is not possible.
     */
    public boolean canMoveToLogged(GameObject gameObject, GridPoint destination) {
        return canMoveToWithReport(gameObject, destination, true);
    }

    /**
     * Replaces the level and rebuilds the occupancy data for it.
     */
    public void loadLevel(MapLayout level) {
        this.level = level;
        // Occupancy is rebuilt for the new level before listeners hear onReset and then
        // onLevelLoaded.
        rebuildOccupancy();
        for (GridListener listener : listeners) {
            listener.onReset();
            listener.onLevelLoaded();
        }
    }

    /**
     * Returns the stored occupancy flag of the given cell, which is true when
     * an avatar can be placed there.
     */
    public boolean isFree(GridPoint point) {
        // Builds the array on first use. There is no bounds check: x above width or y above height
        // throws.
        setEnabled(true);
        return freeCells[(int) point.x][(int) point.y];
    }

    public long getEndTime()
    {
        return endTime;
    }

    /**
     * Returns the number of cells an avatar can be placed on.
     * 
     * @return number of free cells
     */
    public int getFreeCellCount()
    {
        setEnabled(true);
        return freeCellCount;
    }

    public List<Cage> getCages()
    {
        List<Cage> result = new ArrayList<Cage>();

        for (GameObject object : objects) {
            // Every object whose isCage is true must be a Cage, or the cast throws; the same holds
            // for the casts in the lists below.
            if (object.isCage()) {
                result.add((Cage) object);
            }
        }

        return result;
    }

    public List<SidewalkTile> getSidewalks()
    {
        List<SidewalkTile> result = new ArrayList<SidewalkTile>();

        for (GameObject object : objects) {
            if (object.isSidewalk()) {
                result.add((SidewalkTile) object);
            }
        }

        return result;
    }

    public List<PlacedDecoration> getDecorations()
    {
        List<PlacedDecoration> result = new ArrayList<PlacedDecoration>();

        for (GameObject object : objects) {
            if (object.isDecoration()) {
                result.add((PlacedDecoration) object);
            }
        }

        return result;
    }

    public List<Avatar> getAvatars()
    {
        List<Avatar> result = new ArrayList<Avatar>();

        for (GameObject object : objects) {
            if (object instanceof Avatar) {
                result.add((Avatar) object);
            }
        }

        return result;
    }

    public long getTimeRemaining() {
        return getEndTime() - WallClock.getTimeInMillis();
    }

    public int getAvatarCount()
    {
        return getAvatars().size();
    }

    public List<TrashItem> getTrashItems() {
        List<TrashItem> residents = new ArrayList<TrashItem>();
        for (GameObject object : objects) {
            if (object instanceof TrashItem) {
                residents.add((TrashItem) object);
            }
        }
        return residents;
    }

    public int getCageCount() {
        return getCages().size();
    }

    public Set<GameObject> getObjects() {
        return objects;
    }

    /**
     * Finds everything that is timed.
     */
    public List<TimedObject> getTimedObjects() {
        List<TimedObject> timedObjects = new ArrayList<TimedObject>();
        for (GameObject object : objects) {
            if (object.isTimed())
            {
                timedObjects.add((TimedObject) object);
            }
        }
        return timedObjects;
    }

    /**
     * Gets the placed cage with the latest end time.
     */
    public Cage getCageEndingLast() {
        Cage placed = null;
        for (Cage p : getCages()) {
            // The strict comparison keeps the first cage found on ties; the result is null when
            // nothing is placed.
            if (placed == null || p.getEndTime() > placed.getEndTime()) {
                placed = p;

            }
        }
        return placed;
    }

    public Cage getCageAt(GridPoint gridPoint)
    {
        for (GameObject object : getObjectsAt(gridPoint)) {
            if (object != null && object.isCage()) {
                return (Cage) object;
            }
        }
        return null;
    }

    public List<GameObject> getObjectsAt(GridPoint gridPoint)
    {
        List<GameObject> result = new ArrayList<GameObject>();

        for (GameObject object : objects) {
            if (object.occupies(gridPoint)) {
                result.add(object);
            }
        }

        return result;
    }

    /**
     * Returns the cells around the given point, nearest first, that lie
     * inside the level.
     * 
     * @return the neighboring cells inside the level.
     */
    public List<GridPoint> getNeighbors(GridPoint gridPoint,
                                        int neighborCount)
    {
        List<GridPoint> neighbors = new ArrayList<GridPoint>(neighborCount);

        // Bounds come from the level size, not the occupancy array. Offsets are subtracted: for
        // (0, 0) with neighborCount 3, only (0, 0) itself is returned.
        int maxX = getLevel().getWidth();
        int maxY = getLevel().getHeight();

        for (int k = 0; k < neighborCount; ++k) {
            int imgX = (int) gridPoint.x - neighborDx[k];
            int imgY = (int) gridPoint.y - neighborDy[k];

            if (imgX >= 0 && imgX < maxX &&
                    imgY >= 0 && imgY < maxY) {
                neighbors.add(new GridPoint(imgX, imgY));
            }
        }

        return neighbors;
    }

    /**
     * Adds an item to the objects collection and notifies the listeners.
     * 
     * @param object to be added.
     */
    public void addObject(GameObject object) {
        // canAdd logs a rejection; a rejected object leaves the cells as they are.
        if (canAddWithReport(object)) {
            objects.add(object);
            notifyAdded(object);
            refreshOccupancy(object);
        }
    }

    private boolean canAddWithReport(GameObject object) {
        return canAdd(object, true);
    }

    /**
     * Removes an item from the objects collection and notifies the listeners.
     * 
     * @param object to be removed.
     */
    public void removeObject(GameObject object) {
        objects.remove(object);
        // Listeners are notified even if the object was not in the set.
        notifyRemoved(object);
        refreshOccupancy(object);
    }

    private void notifyAdded(GameObject object) {
        for (GridListener listener : listeners) {
            listener.onObjectAdded(object);
        }
    }

    public void notifyRemoved(GameObject object) {
        for (GridListener listener : listeners) {
            listener.onObjectRemoved(object);
        }
    }

    public void setEnabled(boolean isEnabled)
    {
        // Rebuilds only when switching from disabled to enabled; setEnabled(false) followed by
        // true forces a fresh rebuild.
        if (!initialized && isEnabled) {
            rebuildOccupancy();
        }
        initialized = isEnabled;
    }

    private void rebuildOccupancy() {
        freeCellCount = 0;
        // One extra column and row, so indexes equal to width or height are valid. A 10x8 level
        // gives 11x9 = 99 cells.
        int[] size = {level.getWidth() + 1, level.getHeight() + 1};
        freeCells = new boolean[size[0]][size[1]];
        for (int i = 0; i < freeCells.length; i++) {
            for (int j = 0; j < freeCells[0].length; j++) {
                boolean isFree = computeFree(new GridPoint(i, j));
                freeCells[i][j] = isFree;
                if (isFree) {
                    freeCellCount++;
                }
            }
        }
    }

    private void markOccupancy(GameObject entity,
                               boolean isFree) {
        // Cells start at the object's location. The count changes only when a cell actually flips,
        // so repeated calls leave it unchanged.
        int startX = (int) entity.getLocation().x;
        int startY = (int) entity.getLocation().y;
        GridRect footprint = entity.getFootprint();
        for (int x = 0; x < footprint.size.width; x++) {
            for (int y = 0; y < footprint.size.height; y++) {
                int currentX = x + startX;
                int currentY = y + startY;
                if (freeCells[currentX][currentY] != isFree) {
                    freeCellCount += isFree ? 1 : -1;
                    freeCells[currentX][currentY] = isFree;

                }
            }
        }
    }

    public int countOf(PurchasableDefinition definition)
    {
        int count = 0;

        // A null definition counts as zero.
        if (definition != null) {
            count = countByName(definition.getName());
        }

        return count;
    }

    public boolean canAddObject(GameObject go) {
        return canAdd(go, false);
    }

    private boolean checkObjectRules(GameObject go)
    {
        return go.canUse(this);
    }

    public void startTimer(long endTime) {
        setEndTime(endTime, null);
    }

    public void stop()
    {
        WallClock.getInstance().removeTask(ticker);
    }

    /**
     * Returns the grid point for the specified object by looking for a free
     * spot in the list of available spots.
     * 
     * @param definition
     *            to find a grid point to place on it
     * @return grid point for the specified object
     */
    public GridPoint findSpotForType(GameObjectDefinition definition) {
        return findFreeSpot(definition,
                            definition.getFootprintSize());
    }

    /**
     * Returns a random spot to place on the grid, or the first free spot if
     * no random one fits.
     * 
     * @param object to find a grid point to place on the grid
     * @return spot for the given object to place
     */
    public GridPoint findRandomSpot(GameObject object) {
        // Up to 30 random cells are tried, then the x-major scan is used, which can still return
        // null.
        int retry = 30;
        GridPoint random = null;
        while (retry-- > 0) {
            random = level.randomPlaceableCell();
            if (canMoveTo(object, random)) {
                return random;
            }
        }

        return findFreeSpot(object, object.getGridSize());
    }

    public MapLayout getLevel()
    {
        return level;
    }
}

/*
 * Keeps the zoo populated with walking avatars. start fills the grid up to targetAvatarCount,
 * schedules a SpawnTicker every second and registers the goal listener; stop undoes the scheduling
 * and the listener. trySpawn adds at most one avatar per call while the zoo is under target, and
 * that target grows with the grid's free cell count. pickRandomType chooses in three tiers,
 * starting with visitor types not already present, and updateAvatars advances every avatar by one
 * tick.
 */
package com.vallalix.android.tapzoo.gameplay;

import com.vallalix.android.tapzoo.GameGridLayer;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AvatarType;
import com.vallalix.android.tapzoo.model.Avatar;
import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.ObjectDefinitions;
import com.vallalix.android.tapzoo.model.PlayerProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.nodes.CCNode;

/**
 * Adds avatars to the zoo over time, facing north.
 */
public class AvatarSpawner extends CCNode {
  /**
   * One generator shared by all spawners.
   */
  static protected Random random = new Random();
  /**
   * Cell where trySpawn and completed goals place avatars, with no search for a free spot.
   */
  static final GridPoint CENTER = new GridPoint(1, 2);
  protected final GameGrid grid;
  /**
   * Used only by stop, to refresh the layer's animated sprites.
   */
  private GameGridLayer gridLayer;
  private PlayerProfile playerData;
  private final AchievementManager achievementManager;

  /**
   * Non-null exactly while a SpawnTicker is scheduled; isRunning reads it and unscheduleUpdate
   * resets it.
   */
  private UpdateCallback updateCallback;
  /**
   * A single instance for the spawner's whole life, so removeListener in stop receives the same
   * object that start added.
   */
  private final AvatarSpawnListener spawnListener = new AvatarSpawnListener(this);


  public AvatarSpawner(GameGrid grid, GameGridLayer gridLayer, PlayerProfile playerData, AchievementManager achievementManager) {
    this.grid = grid;
    this.gridLayer = gridLayer;
    this.playerData = playerData;
    this.achievementManager = achievementManager;
  }

  private boolean needsMoreAvatars() {
    // For example, 4 avatars with a target of 5 gives true; 5 or more avatars gives false.
    return grid.getAvatarCount() < targetAvatarCount();
  }

  private ArrayList<AvatarType> allAvatarTypes() {
    // A fresh list, so getAvailableTypes may remove entries from it.
    return new ArrayList<AvatarType>(AvatarType.getAllTypes());
  }

  private List<AvatarType> unlockedAvatarTypes() {
    List<AvatarType> types = new ArrayList<AvatarType>();

    addUnlockedTypes(types);

    return types;
  }

  private void unscheduleUpdate() {
    // unschedule needs the callback object, so the field is cleared only after it.
    unschedule(updateCallback);
    updateCallback = null;
  }

  /**
   * Add avatars up to the target count.
   */
  private void spawnUpToTarget() {
    int target = targetAvatarCount();
    // A count of zero or less spawns nothing. Avatars that find no spot are skipped, so the zoo
    // can stay below target.
    int count = target - grid.getAvatarCount();
    for (int i = 0; i < count; i++) {
      placeAvatar(pickRandomType(), Direction.north, null, true);
    }
  }

  private void addUnlockedTypes(List<AvatarType> types) {
    // Staff names come from the player profile, so this tier is empty for a player with no staff.
    for (String id : playerData.getStaffNames()) {
      // One entry per staff name, so the same type can appear more than once.
      types.add(ObjectDefinitions.getInstance().getZookeeper(id).getAvatar());
    }
  }

  private void removeOwnedTypes(List<AvatarType> types) {
    for (Avatar resident : grid.getAvatars()) {
      // List.remove drops only the first match. A type listed twice survives one resident of that
      // type.
      types.remove(resident.getAvatarType());
    }
  }

  /**
   * @return An avatar with the given AvatarType and a preferred direction.
   */
  public Avatar createAvatar(AvatarType avatarType, Direction preferredDirection) {
    // The avatar starts with no location; placeAvatar moves it before adding it to the grid.
    return new Avatar(avatarType, null, preferredDirection, grid);
  }

  public Avatar spawnAvatar(AvatarType avatarType, Direction direction, GridPoint point) {
    // Uses the point as given and does no search for a free spot.
    return placeAvatar(avatarType, direction, point, false);
  }

  /**
   * Make a new avatar and place it.
   */
  public Avatar placeAvatar(AvatarType avatarType, Direction direction, GridPoint point, boolean findSpot) {
    // When findSpot is true, the point passed in is ignored. With no point, nothing is added and
    // null is returned.
    Avatar newAvatar = createAvatar(avatarType, direction);
    if (findSpot) {
      point = grid.findRandomSpot(newAvatar);
    }
    if (point == null) {
      newAvatar = null;
    } else {
      newAvatar.moveTo(point);
      // The position is set before the grid adds the avatar. notifyPlaced runs only once the
      // avatar is on the grid.
      grid.addObject(newAvatar);
      newAvatar.notifyPlaced();
    }
    return newAvatar;
  }

  public void updateAvatars() {
    for (Avatar resident : grid.getAvatars()) {
      resident.tick();
    }
  }

  /**
   * @return A new list of unlocked avatar types not yet in the zoo.
   */
  protected List<AvatarType> getUnlockedUnowned() {
    // Staff-derived types minus those already present. For example, staff listing type A twice
    // with one A resident leaves [A].
    List<AvatarType> result = unlockedAvatarTypes();
    removeOwnedTypes(result);
    return result;
  }

  /**
   * @return All avatar types that are not hidden.
   */
  protected List<AvatarType> getAvailableTypes() {
    List<AvatarType> result = allAvatarTypes();
    // Iterating a copy lets entries be removed from result without
    // ConcurrentModificationException.
    List<AvatarType> remove = new ArrayList<AvatarType>(result);
    for (AvatarType type : remove) {
      if (type.isHidden()) {
        result.remove(type);
      }
    }
    return result;
  }

  protected List<AvatarType> getPreferredTypes() {
    // Starts from visitor types only, so zookeeper types never come from this tier.
    List<AvatarType> result = new ArrayList<AvatarType>(AvatarType.getVisitorTypes());
    List<AvatarType> remove = new ArrayList<AvatarType>(result);

    for (AvatarType type : remove) {
      // Hidden types stay available once the model holds a badge for them.
      if (type.isHidden() && !achievementManager.hasBadge(type)) {
        result.remove(type);
      }
    }

    removeOwnedTypes(result);

    return result;
  }

  /**
   * @return A randomly selected avatar type, which is not already present in the
   * zoo. If all avatar types are present, any type that is not hidden is
   * returned.
   */
  public AvatarType pickRandomType() {
    List<AvatarType> choices = getPreferredTypes();
    // Falls back from preferred, to unlocked types not present, to all non-hidden types. If even
    // the last is empty, nextInt(0) throws IllegalArgumentException.
    if (choices.size() == 0) {
      choices = getUnlockedUnowned();
    }
    if (choices.size() == 0) {
      choices = getAvailableTypes();
    }
    int i = random.nextInt(choices.size());
    return choices.get(i);
  }

  public void trySpawn() {
    if (needsMoreAvatars()) {
      // Nothing checks that CENTER is free, so the avatar is added there even when others already
      // stand on it.
      spawnAvatar(pickRandomType(), Direction.north, CENTER);
    }
  }

  /**
   * @return The number of avatars to keep in the zoo; grows with the grid's
   * free cell count, capped at 22.
   */
  protected int targetAvatarCount() {

    // For example, 540 free cells give 540 / 180 = 3, so the target is 5. At 3600 or more, the
    // level caps at 20 and the target at 22.
    int spaces = grid.getFreeCellCount();

    // Integer division drops the remainder, so 359 free cells give level 1 and a target of 3.
    int areaLevel = Math.min(spaces / 180, 20);
    return 2 + areaLevel;
  }

  @Override
  public boolean isRunning() {
    // "Running" here means a spawn callback is scheduled.
    return updateCallback != null;
  }

  public void start() {
    spawnUpToTarget();
    // spawnUpToTarget runs before scheduling, so the initial fill happens at once, before the
    // first tick.
    updateCallback = new SpawnTicker(this);
    // Ticks once per second.
    schedule(updateCallback, 1.0f);

    // Resumes this node in cocos2d's shared scheduler so that its scheduled callback is run.
    CCScheduler.sharedScheduler().resume(this);
    
    // A completed goal whose target is an avatar type spawns that avatar at CENTER.
    achievementManager.addListener(spawnListener);
  }

  public void stop() {
    // Stopping unschedules and drops the goal listener. Avatars already placed stay on the grid.
    unscheduleUpdate();
    achievementManager.removeListener(spawnListener);
    gridLayer.updateAnimatedSprites();
  }
}

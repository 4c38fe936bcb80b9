/*
 * A placed tree that grows on a timer from its placement time and yields one harvest as its
 * reward. It draws with a TreeSprite and saves itself through saveTree on every update. Its id can
 * be reassigned freely and plays no part in equality.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.actor.AgentSprite;
import com.vallalix.android.tapzoo.actor.TreeSprite;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;

public class PlacedTree extends TimedObject {
  /**
   * Stays -1 until setId is called; nothing guards later assignments.
   */
  private int id = -1;

  /**
   * The placement time defaults to the current game clock time.
   */
  public PlacedTree(ShopObjectDefinition definition, GridPoint origin) {
    // Reading WallClock here means a new tree starts growing now; the three-argument form lets a
    // caller supply an earlier time.
    this(definition, origin, WallClock.getTimeInMillis());
  }

  public PlacedTree(ShopObjectDefinition definition, GridPoint origin, long placementTime) {
    super(definition, origin, placementTime);
  }

  /**
   * The reward is always one harvest.
   */
  @Override
  public void applyReward(PlayerProfile player) {
    harvest(player, 1);
  }

  @Override
  public AgentSprite createNode() {
    return new TreeSprite(this);
  }

  /**
   * Always reports itself as timed.
   */
  @Override
  public boolean isTimed() {
    return true;
  }

  @Override
  public boolean blocksAvatars() {
    return true;
  }

  /**
   * Each update persists the tree through saveTree.
   */
  @Override
  public void update() {
    TapZooDatabaseHelper.getDefaultInstance().saveTree(this);
  }

  /**
   * Unlike PlacedFacility, the id is ignored, so only definition and location decide equality.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // As in PlacedFacility, getClass keeps a subclass instance from equalling a plain tree.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    PlacedTree that = (PlacedTree) o;

    if (getDefinitionObject() != null ? !getDefinitionObject().equals(that.getDefinitionObject()) : that.getDefinitionObject() != null) {
      return false;
    }
    if (!location.equals(that.location)) {
      return false;
    }

    return true;
  }

  @Override
  public int getId() {
    return id;
  }

  public ShopObjectDefinition getDefinition() {
    // The cast holds because both constructors accept only a ShopObjectDefinition.
    return (ShopObjectDefinition) getDefinitionObject();
  }

  /**
   * The id can be reassigned any number of times.
   */
  @Override
  public void setId(int id) {
    this.id = id;
  }

}

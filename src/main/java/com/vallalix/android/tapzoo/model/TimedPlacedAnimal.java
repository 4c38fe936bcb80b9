package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.actor.AgentSprite;
import com.vallalix.android.tapzoo.actor.TimedAnimalSprite;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;

public class TimedPlacedAnimal extends TimedObject {
  private int id = -1;

  /**
   * The placement time defaults to the current game clock time.
   */
  public TimedPlacedAnimal(ShopObjectDefinition image, GridPoint origin) {
    this(image, origin, WallClock.getTimeInMillis());
  }

  public TimedPlacedAnimal(ShopObjectDefinition image, GridPoint origin, long placementTime) {
    super(image, origin, placementTime);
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
    return new TimedAnimalSprite(this);
  }

  /**
   * Always reports itself as under construction.
   */
  @Override
  public boolean isUnderConstruction() {
    return true;
  }

  @Override
  public boolean isReady() {
    return true;
  }

  /**
   * Each update persists the animal through saveTree.
   */
  @Override
  public void update() {
    TapZooDatabaseHelper.getDefaultInstance().saveTree(this);
  }

  /**
   * Unlike PlacedAnimal, the id is ignored, so only definition and location decide equality.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    TimedPlacedAnimal that = (TimedPlacedAnimal) o;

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

  public ShopObjectDefinition getAnimal() {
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

/*
 * Links a movable sprite to a game object. Its depth comes from the object's grid footprint and
 * the sprite's current grid position, and snapToEntity moves the sprite to the footprint's screen
 * origin.
 */
package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.model.GameObject;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.GridSize;

public abstract class AgentSprite extends MovableSprite {
  private GameObject entity;

  protected AgentSprite(GameObject entity) {
    this.entity = entity;
  }

  @Override
  public int computeZOrder() {
    GridSize gridSize = getEntity().getGridSize();
    GridPoint position = gridPosition();
    // A larger footprint sorts further back, because computeDepth subtracts 100 for each unit of
    // the smaller grid side.
    return computeDepth(
        gridSize.getGridWidth(),
        gridSize.getGridHeight(),
        position.x, position.y);
  }

  public GameObject getEntity() {
    return entity;
  }

  public void snapToEntity() {
    setPosition(entity.getFootprint().getScreenOrigin());
  }
}

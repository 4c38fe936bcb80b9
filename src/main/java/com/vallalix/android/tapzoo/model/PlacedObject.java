/*
 * Base class for game objects placed on the grid. Each object's type definition supplies its
 * display name and kind, and whether the player may build or remove it. Two instances are equal
 * when they are the same class with an equal type and location, and the id can be assigned only
 * once.
 */
package com.vallalix.android.tapzoo.model;

public abstract class PlacedObject extends GameObject {
  /**
   * -1 means unassigned; setId accepts any value while unassigned, and after that only the same
   * value again.
   */
  private int id = -1;

  public PlacedObject(GameObjectType object, GridPoint gridPoint) {
    super(object, gridPoint);
  }

  public String getDisplayName() {
    return getObject().getDisplayName();
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (this == obj) {
      equal = true;
    } else if (obj == null || getClass() != obj.getClass()) {
      equal = false;
    } else {
      PlacedObject other = (PlacedObject) obj;
      if (!getObject().equals(other.getObject())) {
        equal = false;
      } else if (!getLocation().equals(other.getLocation())) {
        equal = false;
      } else {
        equal = true;
      }
    }
    return equal;
  }

  @Override
  public boolean isRemovable() {
    return getKind().isPlayerBuildable();
  }

  @Override
  public boolean isBuildable() {
    return getKind().isPlayerBuildable();
  }

  @Override
  public int getId() {
    return id;
  }

  public ObjectKind getKind() {
    return getObject().getKind();
  }

  @Override
  public int hashCode() {
    // Hashes only the type, so same-type objects at different locations share a hash and stay
    // consistent with equals.
    return (getObject() != null) ? getObject().hashCode() : 0;
  }

  public GameObjectType getObject() {
    return (GameObjectType) getDefinitionObject();
  }

  @Override
  public void setId(int id) {
    if (this.id == -1 || this.id == id) {
      this.id = id;
    } else {
      throw new RuntimeException("Cannot set id of an object more than once");
    }
  }

}

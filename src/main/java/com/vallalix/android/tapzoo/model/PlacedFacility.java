/*
 * A placed shop building, such as a facility, vendor or zookeeper. It draws with an ItemSprite,
 * blocks avatars, and persists through addSupportStructure on each update. Its database id starts
 * unassigned and can be fixed once at a non-negative value, and equality also depends on that id.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.actor.AgentSprite;
import com.vallalix.android.tapzoo.actor.ItemSprite;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;

public class PlacedFacility extends GameObject {
  /**
   * -1 means no id has been assigned yet; setId accepts a value only while the id is negative.
   */
  private int id = -1;

  public PlacedFacility(ShopObjectDefinition definition, GridPoint origin) {
    super(definition, origin);
  }

  @Override
  public AgentSprite createNode() {
    return new ItemSprite(this);
  }

  @Override
  public boolean blocksAvatars() {
    return true;
  }

  /**
   * Each update persists the facility through addSupportStructure.
   */
  @Override
  public void update() {
    TapZooDatabaseHelper.getDefaultInstance().addSupportStructure(this);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so a subclass instance never equals a plain
    // PlacedFacility.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    PlacedFacility that = (PlacedFacility) o;

    // Equality needs the same definition, id and location. Two facilities that are not yet saved,
    // both with id -1, at the same spot are equal.
    if (getDefinitionObject() != null ? !getDefinitionObject().equals(that.getDefinitionObject()) : that.getDefinitionObject() != null) {
      return false;
    }
    // A saved facility and an unsaved copy of the same definition at the same spot are not equal,
    // because their ids differ.
    if (id != that.id) {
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
    // The cast holds because the constructor takes only a ShopObjectDefinition.
    return (ShopObjectDefinition) super.getDefinitionObject();
  }

  /**
   * Throws once the id is non-negative. Assigning a negative value leaves the id open to another
   * assignment.
   */
  @Override
  public void setId(int id) {
    if (this.id >= 0) {
      throw new RuntimeException("Can't change the ID");
    }
    this.id = id;
  }

}

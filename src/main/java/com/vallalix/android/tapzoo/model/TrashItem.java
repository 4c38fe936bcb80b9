/*
 * A piece of trash on the grid with a random or named trash type. It does not block avatars and
 * cannot be moved or removed. Picking it up rolls a coin reward for the player and notifies
 * observers.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.actor.AgentSprite;
import com.vallalix.android.tapzoo.actor.TrashPickupNode;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;

import java.util.Random;

public class TrashItem extends GameObject {
  private static final Random RANDOM = new Random();
  /**
   * -1 means no id has been assigned yet; setId accepts only one assignment.
   */
  private int id = -1;
  private boolean triggered;
  private int rolledValue;

  public TrashItem(GridPoint location) {
    // The type is picked at random from the five trash types.
    super(TrashTypes.randomTrash(), location);
  }

  public TrashItem(GridPoint location, String name) {
    // The type is looked up by name in TrashTypes; an unknown name finds no type.
    super(TrashTypes.byName(name), location);
  }

  @Override
  public AgentSprite createNode() {
    return new TrashPickupNode(this);
  }

  @Override
  public boolean blocksAvatars() {
    return false;
  }

  @Override
  public void update() {
    TapZooDatabaseHelper.getDefaultInstance().addTrash(this);
  }

  @Override
  public boolean equals(Object o) {
    // Equality is by identity, so two trash items at the same spot with the same type are
    // distinct.
    return this == o;
  }

  @Override
  public boolean isRemovable() {
    return false;
  }

  @Override
  public boolean isMovable() {
    return false;
  }

  @Override
  public int getId() {
    return id;
  }

  /**
   * Adds 1 to 2*level coins: level 3 yields 1 to 6. The level must be positive, because a level of
   * 0 divides by zero. Coins and the trash pickup count change before observers are notified, so
   * observers see the new values.
   */
  public void rollFor(PlayerProfile player) {
    // Java's remainder keeps the sign of nextInt, so it lies from -(2*level-1) to 2*level-1; abs
    // folds it into 0 to 2*level-1.
    rolledValue = Math.abs(RANDOM.nextInt() % (player.getLevel() * 2)) + 1;
    player.addCoins(rolledValue);
    player.incrementTrashPickupCount();
    notifyObservers();
  }

  public boolean isTriggered() {
    return triggered;
  }

  public void trigger() {
    triggered = true;
  }

  public int getRolledValue() {
    return rolledValue;
  }

  @Override
  public void setId(int id) {
    // Any id of 0 or more counts as set, so a second call throws.
    if (this.id >= 0) {
      throw new RuntimeException("Can't reset the id of trash");
    }
    this.id = id;
  }

  @Override
  public String toString() {
    return "Trash{" +
           "id=" + id +
           ", name='" + getName() + '\'' +
           ", position=" + getLocation() +
           '}';
  }
}

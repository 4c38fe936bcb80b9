/*
 * Holds the five trash types, with lookup by name and random selection among them.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.Random;

public class TrashTypes {
  private static final Random RANDOM = new Random();
  private static final TrashType TRASH1 = new TrashType("Trash1");
  private static final TrashType TRASH2 = new TrashType("Trash2");
  private static final TrashType TRASH3 = new TrashType("Trash3");
  private static final TrashType TRASH4 = new TrashType("Trash4");
  private static final TrashType TRASH5 = new TrashType("Trash5");
  /**
   * The map is immutable and keyed by each type's name, "Trash1" to "Trash5".
   */
  private static final Map<String, TrashType> TRASHES_BY_NAME = ImmutableMap.<String, TrashType>of(
      TRASH1.getName(), TRASH1,
      TRASH2.getName(), TRASH2,
      TRASH3.getName(), TRASH3,
      TRASH4.getName(), TRASH4,
      TRASH5.getName(), TRASH5
  );

  public static TrashType byName(String name) {
    // An unknown name gives null, as Map.get does.
    return TRASHES_BY_NAME.get(name);
  }

  public static TrashType randomTrash() {
    // nextInt(5) yields 0 to 4, so the name is "Trash1" to "Trash5" with equal odds.
    return byName("Trash" + (RANDOM.nextInt(5) + 1));
  }

}

package com.vallalix.android.tapzoo.model;

/**
 * Trash takes a 1x1 footprint and reports the TRASH kind name as its type.
 */
class TrashType extends GameObjectDefinition {
  public TrashType(String name) {
    super(name, 1, 1);
  }

  @Override
  public ItemType getCategory() {
    return ItemType.TRASH;
  }

  @Override
  public String getTypeName() {
    return ObjectKind.TRASH.name();
  }
}

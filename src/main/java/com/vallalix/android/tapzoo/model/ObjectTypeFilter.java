/*
 * Guava predicate matching game objects whose definition object equals a given type;
 * GameGrid.getObjectsOfType filters with it.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.base.Predicate;

class ObjectTypeFilter implements Predicate {
    final GameGrid grid;
    final GameObjectDefinition type;

    ObjectTypeFilter(GameGrid grid, GameObjectDefinition type) {
        this.grid = grid;
        this.type = type;
    }

    @Override
    public boolean apply(Object object) {
        // The unchecked cast throws ClassCastException for any input that is not a GameObject.
        return matchesType((GameObject) object);
    }

    public boolean matchesType(GameObject object) {
        return object.getDefinitionObject().equals(type);
    }
}

/*
 * Guava Function whose apply returns boat.getName() unchanged, so each boat maps to its name
 * string; a null boat throws NullPointerException.
 */
package com.vallalix.android.tapzoo.database;

import com.google.common.base.Function;
import com.vallalix.android.tapzoo.model.Boat;

/**
 * Maps a boat to its name; boatNames uses it to build the boats column.
 */
class BoatNameFunction implements Function<Boat, String> {

    final PlayerTable owner;

    BoatNameFunction(PlayerTable owner) {
        this.owner = owner;
    }

    @Override
    public String apply(Boat boat) {
        return boat.getName();
    }

}

package com.vallalix.android.tapzoo.database;

import com.google.common.base.Function;
import com.vallalix.android.tapzoo.model.Boat;

/**
 * Maps an animal to its name; boatNames uses it to build the boats column.
 */
class AnimalNameFunction implements Function<Boat, String> {

    final PlayerTable owner;

    AnimalNameFunction(PlayerTable owner) {
        this.owner = owner;
    }

    @Override
    public String apply(Boat animal) {
        return animal.getName();
    }

}

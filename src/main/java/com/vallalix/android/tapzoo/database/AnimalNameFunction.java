package com.vallalix.android.tapzoo.database;

import com.google.common.base.Function;
import com.vallalix.android.tapzoo.model.Animal;

/**
 * Maps an animal to its name; boatNames uses it to build the boats column.
 */
class AnimalNameFunction implements Function<Animal, String> {

    final PlayerTable owner;

    AnimalNameFunction(PlayerTable owner) {
        this.owner = owner;
    }

    @Override
    public String apply(Animal animal) {
        return animal.getName();
    }

}

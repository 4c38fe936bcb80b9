package com.vallalix.android.tapzoo.database;

import com.google.common.base.Function;
import com.vallalix.android.tapzoo.model.Animal;

/**
 * Maps every animal to null; neither the argument nor the owner is read.
 */
class NullNameFunction implements Function<Animal, String> {

    final PlayerTable owner;

    NullNameFunction(PlayerTable owner) {
        this.owner = owner;
    }

    @Override
    public String apply(Animal animal) {
        return null;
    }

}

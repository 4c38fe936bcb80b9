package com.vallalix.android.tapzoo.database;

import com.google.common.base.Function;
import com.vallalix.android.tapzoo.model.Boat;

/**
 * Maps every boat to null; neither the argument nor the owner is read.
 */
class NullNameFunction implements Function<Boat, String> {

    final PlayerTable owner;

    NullNameFunction(PlayerTable owner) {
        this.owner = owner;
    }

    @Override
    public String apply(Boat boat) {
        return null;
    }

}

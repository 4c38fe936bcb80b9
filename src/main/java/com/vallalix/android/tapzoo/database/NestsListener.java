/*
 * On every change the listener calls its owner's save with the nests it holds, so each change
 * report leads to one save call.
 */
package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.BreedingSlots;
import com.vallalix.android.tapzoo.model.BreedingSlotsListener;

class NestsListener implements BreedingSlotsListener {

    final NestsTable owner;
    final BreedingSlots nests;

    NestsListener(NestsTable owner, BreedingSlots nests) {
        this.owner = owner;
        this.nests = nests;
    }

    @Override
    public void onChanged() {
        owner.save(nests);
    }

}

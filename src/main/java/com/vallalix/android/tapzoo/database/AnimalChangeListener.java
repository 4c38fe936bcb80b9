package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.ChangeListener;
import com.vallalix.android.tapzoo.model.Cage;

class AnimalChangeListener implements ChangeListener {

    final AnimalsTable table;
    final Cage animal;

    AnimalChangeListener(final AnimalsTable table, final Cage animal) {
        this.table = table;
        this.animal = animal;
    }

    @Override
    public void notifyChanged() {
        // Every change notification writes the whole cage through the table's save.
        table.save(animal);
    }
}

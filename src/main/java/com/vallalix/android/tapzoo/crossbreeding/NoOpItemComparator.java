/*
 * A comparator for animal types that reports every pair as equal, so a stable sort keeps the
 * list's existing order.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.model.AnimalType;

import java.util.Comparator;

class NoOpItemComparator implements Comparator {
    final CrossbreedPickerDialog dialog;

    NoOpItemComparator(CrossbreedPickerDialog dialog) {
        this.dialog = dialog;
    }

    public int compareItems(AnimalType o1, AnimalType o2) {
        return 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Arguments that are not AnimalType values make these casts throw ClassCastException.
        return compareItems((AnimalType)o1, (AnimalType) o2);
    }
}

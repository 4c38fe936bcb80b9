/*
 * Connects shop list taps to the shop dialog.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.model.AnimalType;

/**
 * Sends each debounced tap straight to attemptPlace with the tapped row's AnimalType.
 */
class AnimalShopItemClickListener extends DebouncedItemClickListener {
    final AnimalShopDialog dialog;

    AnimalShopItemClickListener(AnimalShopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedItemClick(AdapterView<?> parent, View v,
            int position, long id) {
        // The item is read from the adapter at the tapped position, so it matches the filtered,
        // sorted order the list shows.
        AnimalType type = (AnimalType) parent.getAdapter().getItem(position);
        dialog.attemptPlace(type);
    }
}

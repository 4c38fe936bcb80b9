/*
 * Turns a picker tap into a selection, but only for animals that are placed on the map.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.model.AnimalType;

class CrossbreedPickerClickListener extends DebouncedItemClickListener {
    final CrossbreedPickerDialog dialog;

    CrossbreedPickerClickListener(CrossbreedPickerDialog dialog) {
        super();

        this.dialog = dialog;
    }

    /**
     * Items that have no placement are ignored, and the dialog stays open.
     */
    @Override
    public void onDebouncedItemClick(AdapterView<?> parent,
                                                 View view,
                                                 int position,
                                                 long id) {
        // Read from the adapter at the tapped position.
        AnimalType item = (AnimalType) parent.getAdapter().getItem(position);
        // Don't allow people to select an item that's not placed on the map
        if (dialog.gameScene.getGameGrid().findPlacedObject(item) != null) {
            // The callback runs before the dialog closes.
            dialog.selectionHandler.onSelected(item);
            // If onSelected throws, this dismiss is never reached.
            dialog.dismiss();
        }
    }
}

/*
 * Handles a tap in the breeding dialog. It looks up the placed cage for the tapped type and
 * ignores the tap unless that cage's canBreed accepts the player. It then either opens the
 * purchase prompt or completes the breed.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.Cage;

class BreedItemClickListener extends DebouncedItemClickListener {
    final BreedDialog dialog;

    BreedItemClickListener(BreedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedItemClick(AdapterView<?> parent, View v,
            int position, long id) {
        AnimalType type = (AnimalType) parent.getAdapter().getItem(position);
        Cage building = dialog.gameScene.getGridLayer()
                .lookupPlacement(type);
        
        if (building == null || !building.canBreed(dialog.dataSource)) {
            return;
        }
        
        if (!dialog.dataSource.canAffordCost(type.getBreedCost())) {
            // When the player can't afford the breed cost, a purchase prompt opens and nothing is
            // charged.
            dialog.showPurchasePrompt(type);
        } else {
            // Breeding the type named Reindeer while its cage holds exactly two animals notifies
            // the tutorial controller through onGorillaBred.
            if (type.getName().equals("Reindeer")) {
                if (building.getAnimalCount() == 2) {
                    dialog.gameScene.getActivity().getZooController().getTutorialController().onGorillaBred();
                }
            }
            // The callback runs before the cost is paid and before the dialog closes.
            if (dialog.listener != null) {
                dialog.listener.onSelected(type);
            }
            dialog.dataSource.payCost(type.getBreedCost());
            dialog.dismiss();
        }
    }
}

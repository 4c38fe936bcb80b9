/*
 * Handles a tap on the crossbreed prompt. It asks CrossbreedManager for the offspring of the
 * dialog's left and right animals and shows a yes/no dialog with the breed cost. Yes goes to
 * CrossbreedConfirmListener; No just closes the question.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.app.AlertDialog;
import android.view.View;

import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.CrossbreedManager;

class CrossbreedClickListener extends DebouncedClickListener {
    final CrossbreedingDialog dialog;
    CrossbreedClickListener(CrossbreedingDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        AnimalType result = CrossbreedManager.getInstance().getOffspring(dialog.leftAnimal,
                dialog.rightAnimal);
        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getContext());
        // The offspring name comes from getResultName, so it reads ???? until that animal is on
        // the game grid.
        builder.setMessage("Would you like to spend " + result.getBreedCost() + " to crossbreed a "
                + dialog.leftAnimal.getName() + " with a " + dialog.rightAnimal.getName()
                + " to produce a " + dialog.getResultName(result) + "?");
        builder.setPositiveButton("Yes", new CrossbreedConfirmListener(this, result));
        builder.setNegativeButton("No", null);
        builder.show();
    }
}

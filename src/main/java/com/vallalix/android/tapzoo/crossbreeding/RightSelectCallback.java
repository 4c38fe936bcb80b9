/*
 * Picker callback for the right box. It reports the left animal as the current selection to the
 * picker and stores the choice as the right animal, which refreshes the dialog.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.model.AnimalType;

class RightSelectCallback implements CrossbreedPickerCallback {
    final CrossbreedingDialog dialog;

    RightSelectCallback(CrossbreedingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public AnimalType getSelected() {
        return this.dialog.leftAnimal;
    }

    @Override
    public void onSelected(AnimalType selection) {
        this.dialog.setRightAnimal(selection);
    }
}

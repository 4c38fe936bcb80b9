/*
 * Picker callback for the left box. A choice becomes the left animal, which clears any right
 * animal, and then the right box is revealed and bound.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.model.AnimalType;

/**
 * Left Animal Selection Callback
 */
class LeftSelectCallback implements CrossbreedPickerCallback {
    final CrossbreedingDialog dialog;
    LeftSelectCallback(CrossbreedingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public AnimalType getSelected() {
        return null;
    }

    @Override
    public void onSelected(AnimalType selection) {
        this.dialog.setLeftAnimal(selection);
        this.dialog.showRightSelector();
    }
}

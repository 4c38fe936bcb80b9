/*
 * Contract between the picker dialog and the code that opened it.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.model.AnimalType;

/**
 * Hooks for the animal picker: the current selection, and the animal the player picks.
 */
public interface CrossbreedPickerCallback {
    /**
     * Read once, when the picker builds its adapter, to mark the current choice.
     */
    AnimalType getSelected();

    void onSelected(AnimalType selection);
}

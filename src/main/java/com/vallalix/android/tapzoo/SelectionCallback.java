package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.AnimalType;

/**
 * A callback for selecting an item.
 */
public interface SelectionCallback {
	/**
	 * Called with the animal type chosen by the user.
	 */
	public void onSelected(AnimalType animalType);
}

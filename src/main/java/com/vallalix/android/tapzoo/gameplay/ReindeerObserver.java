/*
 * Watches grid removals, and when a removed cage holds the animal type named Reindeer, tells the
 * tutorial controller to clear its placed and selected milestones.
 */
package com.vallalix.android.tapzoo.gameplay;

import com.vallalix.android.tapzoo.model.Cage;
import com.vallalix.android.tapzoo.model.GameObject;
import com.vallalix.android.tapzoo.model.GridListenerAdapter;

class ReindeerObserver extends GridListenerAdapter {
	final TutorialController controller;

	ReindeerObserver(TutorialController controller) {
		this.controller = controller;
	}

	@Override
	public void onObjectRemoved(GameObject obj) {
		if (obj instanceof Cage) {
			Cage cage = (Cage) obj;
			if (cage.getAnimalType().getName().equals("Reindeer")) {
				controller.clearPlacedEvents();
			}
		}
	}
}

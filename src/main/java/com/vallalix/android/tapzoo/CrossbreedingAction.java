/*
 * When the menu reports crossbreeding unlocked, opens the crossbreed dialog built with argument 0
 * and records a first-crossbreed analytics event.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.analytics.Analytics;

class CrossbreedingAction implements Runnable {
	final MainMenuLayer menu;

	CrossbreedingAction(MainMenuLayer menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		if (menu.isCrossbreedingUnlocked()) {
			menu.activity.createCrossbreedDialog(0).run();
			Analytics.getInstance().logFirstCrossbreed();
		}
	}
}

package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.analytics.Analytics;

class CrossbreedingAction implements Runnable {
	final ZooMenuLayer2 menu;

	CrossbreedingAction(ZooMenuLayer2 menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		// While locked, a tap does nothing: no dialog and no analytics.
		if (menu.isCrossbreedingUnlocked()) {
			menu.activity.createCrossbreedDialog(0).run();
			Analytics.getInstance().logFirstCrossbreed();
		}
	}
}

package com.vallalix.android.tapzoo.actor;

/**
 * Other action for the main menu. It opens the info panel.
 */
class OpenInfoTask implements Runnable {
	final GameScene owner;


	OpenInfoTask(GameScene owner) {
		this.owner = owner;
	}


	@Override
	public void run() {
		owner.openInfo();
	}
}

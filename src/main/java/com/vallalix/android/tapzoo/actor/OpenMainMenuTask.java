/*
 * Calls openMainMenuInMultiMode on the GameScene when run.
 */
package com.vallalix.android.tapzoo.actor;

/**
 * The HUD's done action. It switches the board to the multitool and opens the main menu.
 */
class OpenMainMenuTask implements Runnable {
	final GameScene owner;


	OpenMainMenuTask(GameScene owner) {
		this.owner = owner;
	}


	@Override
	public void run() {
		owner.openMainMenuInMultiMode();
	}
}

/*
 * Calls close on the GameScene's mainMenu, reading the field when run rather than at construction.
 */
package com.vallalix.android.tapzoo.actor;

/**
 * The scene's close action, shared by the panels. It closes the main menu.
 */
class CloseMainMenuTask implements Runnable {
	final GameScene owner;


	CloseMainMenuTask(GameScene owner) {
		this.owner = owner;
	}


	@Override
	public void run() {
		owner.mainMenu.close();
	}
}

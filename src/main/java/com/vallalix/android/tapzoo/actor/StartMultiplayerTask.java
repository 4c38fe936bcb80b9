package com.vallalix.android.tapzoo.actor;

/**
 * The HUD's done action. It switches the board to multiplayer and opens the tutorial panel.
 */
class StartMultiplayerTask implements Runnable {
	final GameScene owner;


	StartMultiplayerTask(GameScene owner) {
		this.owner = owner;
	}


	@Override
	public void run() {
		owner.startMultiplayer();
	}
}

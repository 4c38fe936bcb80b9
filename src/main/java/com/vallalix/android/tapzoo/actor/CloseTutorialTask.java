package com.vallalix.android.tapzoo.actor;

/**
 * The scene's close action, shared by the panels. It closes the tutorial panel.
 */
class CloseTutorialTask implements Runnable {
	final GameScene owner;


	CloseTutorialTask(GameScene owner) {
		this.owner = owner;
	}


	@Override
	public void run() {
		owner.tutorialPanel.close();
	}
}

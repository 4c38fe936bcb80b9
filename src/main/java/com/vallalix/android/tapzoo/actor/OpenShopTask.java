package com.vallalix.android.tapzoo.actor;

/**
 * Store action for the main menu. It opens the shop panel.
 */
class OpenShopTask implements Runnable {
	final GameScene owner;


	OpenShopTask(GameScene owner) {
		this.owner = owner;
	}


	@Override
	public void run() {
		owner.openShop();
	}
}

/*
 * Runnable that logs a purchased SKU and reports it to the game server through a new TapZooServer;
 * PurchaseObserver posts it after a successful purchase.
 */
package com.vallalix.android.tapzoo.iap.amazon;

import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.util.DebugLog;

class NotifyServerTask implements Runnable {
	final PurchaseObserver observer;
	final String sku;

	NotifyServerTask(PurchaseObserver observer, String sku) {
		this.observer = observer;
		this.sku = sku;
	}

	@Override
	public void run() {
		DebugLog.logDebugMessage("AmazonIAP", "Notifying server of sku: " + sku);
		new TapZooServer().iapCompleted(sku);
	}
}

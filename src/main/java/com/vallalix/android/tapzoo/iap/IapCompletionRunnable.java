/*
 * Tells the game server that a product was bought. BillingManager posts it to a Handler, so the
 * call happens after the purchase-state callback returns.
 */
package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.server.TapZooServer;

/**
 * Runnable that makes the server aware of a successful IAP.
 */
class IapCompletionRunnable implements Runnable {
	final BillingManager handler;
	final String productId;

	IapCompletionRunnable(BillingManager handler, String productId) {
		this.handler = handler;
		this.productId = productId;
	}

	@Override
	public void run() {
		new TapZooServer().iapCompleted(productId);
	}
}

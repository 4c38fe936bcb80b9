/*
 * Connects the game's store interface to the Amazon purchasing library. start() must run first: it
 * creates the PurchaseObserver and registers it, and until then isBillingSupported() reports
 * false. purchase() sends a request to Amazon and stores the returned request ID with its SKU in
 * the observer, which uses that record later when logging a failed response.
 */
package com.vallalix.android.tapzoo.iap.amazon;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.StoreHandler;
import com.vallalix.android.tapzoo.util.DebugLog;

/**
 * Amazon in-app purchase store. Registers a purchasing observer and starts
 * purchase requests.
 */
public class AmazonStore implements StoreHandler {
	private final ZooActivity activity;
	private PurchaseObserver observer;

	public AmazonStore(ZooActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isBillingSupported() {
		return observer != null;
	}

	@Override
	public void purchase(String productId) {
		DebugLog.logDebugMessage("AmazonIAP", "called buy() with sku: \"" + productId
				+ "\"");
		// The library returns a request ID here, and the result arrives later through the
		// observer's callback.
		String requestId = PurchasingManager.initiatePurchaseRequest(productId);
		DebugLog.logDebugMessage("AmazonIAP",
				"PurchasingManager.initiatePurchaseRequest returned requestId: \""
						+ requestId + "\"");
		// Records which SKU this request was for, because a failed response only carries the
		// request ID.
		observer.recordRequest(requestId, productId);
	}

	@Override
	public void start() {
		DebugLog.logDebugMessage("AmazonIAP", "starting AmazonInAppStore class");
		observer = new PurchaseObserver(activity);
		PurchasingManager.registerObserver(observer);
	}

	@Override
	public void stop() {
	}
}

/*
 * Store operations the game calls: start and stop bracket its use, and purchase takes a product
 * SKU.
 */
package com.vallalix.android.tapzoo.iap;

/**
 * Handles the in-app purchases of a store. Operates with IapProducts.
 */
public interface StoreHandler {
	boolean isBillingSupported();//API checks
	void stop();//lifecycle
	void start();//lifecycle
	void purchase(String productSku);//action
}

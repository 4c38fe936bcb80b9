/*
 * The order id and SKU saved to the purchase store, which BillingManager checks so each order is
 * granted only once; a null product gives a null SKU.
 */
package com.vallalix.android.tapzoo.iap;

/**
 * Record of a purchase: the SKU of the product and the order id.
 */
public class PurchaseRecord {
	private String sku;
	private String orderId;

	public PurchaseRecord(IapProduct product, String orderId) {
		this.sku = product == null ? null : product.getSku();
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}
	
	public String getSku() {
		return sku;
	}
}

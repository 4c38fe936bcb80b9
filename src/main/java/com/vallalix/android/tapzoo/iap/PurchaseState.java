/*
 * Keep this order: PURCHASED, CANCELED and REFUNDED have the ordinals 0, 1 and 2.
 */
package com.vallalix.android.tapzoo.iap;

/**
 * The state of an order as the Market reports it; the ordinal is the "purchaseState" code.
 */
public enum PurchaseState {
	PURCHASED,
	CANCELED,
	REFUNDED
}

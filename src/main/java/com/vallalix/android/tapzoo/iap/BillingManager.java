/*
 * Implements the store handler on top of the market billing service. start registers this object
 * with the application and binds a MarketBillingConnection, and purchase then sends purchase
 * requests through that connection. Billing broadcasts come back through InAppPurchaseReceiver. A
 * notification id triggers a purchase-information request, and the signed purchase state that
 * answers it is recorded, granted once per order and confirmed. The connection field is set only
 * in bindBillingService, so start must run before isBillingSupported, purchase, onNotify or
 * onPurchaseStateChanged.
 */
package com.vallalix.android.tapzoo.iap;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.vallalix.android.tapzoo.TapZooApplication;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.util.DebugLog;
import com.vallalix.android.tapzoo.util.DialogUtil;

/**
 * Store handler backed by the Android Market billing service.
 */
public class BillingManager implements StoreHandler {
	/**
	 * Created anew on each bind and null until start has run.
	 */
	MarketBillingConnection billingConnection;
	private ZooActivity activity;
	/**
	 * Purchase store used to tell whether an order id has already been granted.
	 */
	TapZooDatabaseHelper purchases;

	public BillingManager(ZooActivity activity) {
		this.activity = activity;
		this.purchases = TapZooDatabaseHelper.getInstance(activity);
	}

	/**
	 * Looks the SKU up in IapProduct.allProducts and credits the current player; an unknown SKU is
	 * only logged and nothing is granted.
	 */
	private void grantProduct(String sku) {
		IapProduct product = IapProduct.findBySku(sku);
		if (product != null) {
			product.grant(activity.getZooController().getPlayer());
		} else {
			DebugLog.logErrorMessage("IAP", "Unrecognized product SKU: " + sku);
		}
	}

	/**
	 * Only logs the code; analytics for non-zero codes are sent by the receiver before or after
	 * this call.
	 */
	public void onResponseCode(long requestId,
			int responseCodeIndex) {
		DebugLog.logDebugMessage("iapReceive", "Async response code, requestId "
				+ requestId + ", responseCodeIndex " + responseCodeIndex);
	}

	public void onPurchaseStateChanged(String orderId, String notificationId,
			String productId, PurchaseState state) {
		if (state.equals(PurchaseState.PURCHASED)) {
			DebugLog.logDebugMessage("iapReceive",
					"Purchase state changed, orderId: " + orderId
							+ " notificationId: " + notificationId + ", SKU: "
							+ productId);
			// The server notice runs later on the looper of the calling thread, after this method
			// returns, and it is posted for every PURCHASED message, even a redelivered order.
			new Handler().post(new IapCompletionRunnable(this,
					productId));
			// Grant the product only once per order.
			PurchaseRecord purchase = purchases.findPurchase(orderId);
			// A record for this order id means the order was already granted, so a redelivered
			// message grants nothing but still shows the success dialog and is confirmed; the
			// record is saved before the grant.
			if (purchase == null) {
				purchase = new PurchaseRecord(
						IapProduct.findBySku(productId), orderId);
				purchases.savePurchase(purchase);
				grantProduct(productId);
			}
			DialogUtil.showDialog(activity, "OK",
					"Your purchase succeeded.", null, null);
		} else if (state.equals(PurchaseState.CANCELED)) {
			DialogUtil
					.showDialog(
							activity,
							"OK",
							"Your request to buy a "
									+ IapProduct.findBySku(productId).getName()
									+ " was canceled by Google. Verify your credit card information is correct.",
							null, null);
		}
		// Confirmation runs for every state, including states other than purchased or canceled, so
		// the notification is acknowledged whatever it carried.
		billingConnection.confirmNotification(notificationId);
	}

	void bindBillingService() {
		Intent serviceIntent = new Intent(
				"com.android.vending.billing.MarketBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		billingConnection = new MarketBillingConnection(activity);
		activity.bindService(serviceIntent, billingConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	public boolean isBillingSupported() {
		return billingConnection.isBillingSupported();
	}

	@Override
	public void start() {
		DebugLog.logErrorMessage("lifecycle",
				"app store start");
		// Registering here lets InAppPurchaseReceiver find this handler through the application
		// object.
		TapZooApplication app = (TapZooApplication) activity.getApplicationContext();
		app.setStoreHandler(this);
		bindBillingService();
	}

	@Override
	public void stop() {
		DebugLog.logErrorMessage("lifecycle",
				"app store stop");
		// Unbinds through the application object; unbindService throws IllegalArgumentException
		// for a connection that is not bound, which is ignored so stop can run more than once.
		try {
			if (billingConnection != null) {
				activity.getApplication().unbindService(billingConnection);
			}
		} catch (IllegalArgumentException ex) {
			// The service was not bound.
		}
	}

	@Override
	public void purchase(String sku) {
		// isBillingSupported sends a CHECK_BILLING_SUPPORTED request synchronously before each
		// purchase and returns false while the service is not yet connected, which shows this
		// dialog instead.
		if (!isBillingSupported()) {
			DialogUtil
					.showDialog(
							activity,
							"OK",
							"Your request to buy a "
									+ IapProduct.findBySku(sku)
											.getName()
									+ " can not be processed, since billing is not supported on this device.",
							null, null);
		} else {
			billingConnection.requestPurchase(sku);
		}
	}

	/**
	 * The notification id alone carries no purchase details, so they are fetched with a fresh
	 * nonce and arrive later as a purchase-state broadcast.
	 */
	public void onNotify(String notifyId) {
		DebugLog.logDebugMessage("iapReceive", "Notify, notificationId "
				+ notifyId);
		billingConnection.requestPurchaseInfo(notifyId);
	}
}

/*
 * Receives Amazon purchase responses and acts on them. A successful response grants the product
 * unless its purchase token is already stored in the database, then always queues a server
 * notification. A failed response is only logged, with the product found through the
 * request-ID-to-SKU map that AmazonStore fills with recordRequest().
 */
package com.vallalix.android.tapzoo.iap.amazon;

import android.os.Handler;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseResponse.PurchaseRequestStatus;
import com.amazon.inapp.purchasing.Receipt;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.PurchaseRecord;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.util.CrashReporter;
import com.vallalix.android.tapzoo.util.DebugLog;
import com.vallalix.android.tapzoo.util.TapZooException;

import java.util.HashMap;
import java.util.Map;

public class PurchaseObserver extends BasePurchasingObserver {
	private final ZooActivity activity;
	/**
	 * Filled by recordRequest() and read only for failed responses; entries are never removed.
	 */
	private Map<String, String> requestSkus = new HashMap<String, String>();

	public PurchaseObserver(ZooActivity activity) {
		super(activity);
		this.activity = activity;
	}

	private void handleSuccessfulPurchase(Receipt receipt) {
		String sku = receipt.getSku();
		IapProduct product = IapProduct.findBySku(sku);
		if (product != null) {
			DebugLog.logDebugMessage("AmazonIAP",
					"Handling successful PurchaseResponse for product \""
							+ product.getName() + "\" with sku \"" + sku + "\"");

			TapZooDatabaseHelper db = TapZooDatabaseHelper
					.getInstance(activity);
			String token = receipt.getPurchaseToken();
			// The token check is what stops a repeated receipt for the same purchase from granting
			// the product twice, since the record is saved before the grant.
			if (db.findPurchase(token) == null) {
				DebugLog.logDebugMessage("AmazonIAP", "Recording new Purchase with "
						+ "token \"" + token + "\" and sku \"" + sku + "\"");
				db.savePurchase(new PurchaseRecord(IapProduct
						.findBySku(sku), token));
				PlayerProfile player = activity.getZooController().getPlayer();
				DebugLog.logDebugMessage(
						"AmazonIAP",
						"Giving player " + product.computeCost(player)
								+ " as a result of purchase");
				product.grant(player);
			}

			// A Handler made with no arguments uses the Looper of the thread running this
			// callback, so the server task runs later on that thread.
			Handler uiThreadHandler = new Handler();
			// This runs even when the token was already recorded, so a repeated receipt still
			// reports the SKU to the server again.
			uiThreadHandler.post(new NotifyServerTask(this, sku));
		} else {
			// An unknown SKU grants nothing and is sent to the crash reporter.
			DebugLog.logErrorMessage("IAP",
					"Successful PurchaseResponse for unrecognized product "
							+ "SKU: " + sku);
			CrashReporter.report(new TapZooException(
					"Bad SKU received from Amazon: " + sku));
		}
	}

	public String getSkuForRequest(String requestId) {
		return requestSkus.get(requestId);
	}

	public void recordRequest(String requestId, String productId) {
		requestSkus.put(requestId, productId);
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
		DebugLog.logDebugMessage("AmazonIAP", "PurchaseObserver got PurchaseResponse: "
				+ response);
		// The base observer's handling runs first, before the status is checked.
		super.onPurchaseResponse(response);

		PurchaseRequestStatus status = response.getPurchaseRequestStatus();
		if (status.equals(PurchaseRequestStatus.SUCCESSFUL)) {
			handleSuccessfulPurchase(response.getReceipt());
		} else {
			// If the request ID was never recorded, the SKU lookup gives null and the log prints
			// "null" as the product name.
			IapProduct product = IapProduct
					.findBySku(getSkuForRequest(response.getRequestId()));
			String statusString = status.toString().toLowerCase();
			DebugLog.logDebugMessage(
					"AmazonIAP",
					"Failed PurchaseResponse was for product \""
							+ (product == null ? "null" : product.getName())
							+ "\" with error=" + statusString);
		}
	}
}

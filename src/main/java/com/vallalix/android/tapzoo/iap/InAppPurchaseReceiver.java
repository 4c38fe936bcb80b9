/*
 * Receives the three billing broadcasts and routes them to the BillingManager registered with the
 * application: a notification id, a signed purchase-state message, or a response code for an
 * earlier request. Purchase-state data is checked against an RSA signature unless the config skips
 * that check. It is then parsed from JSON and passed on as a PurchaseState. Broadcasts that arrive
 * while no store handler is registered are dropped.
 */
package com.vallalix.android.tapzoo.iap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.vallalix.android.tapzoo.TapZooApplication;
import com.vallalix.android.tapzoo.AppConfig;
import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Receives the broadcasts of the market billing service and forwards them to
 * the store handler of the application.
 */
public class InAppPurchaseReceiver extends BroadcastReceiver {
	/**
	 * Indexed by response code, so code 0 maps to "Successful"; MarketBillingConnection uses it to
	 * build error messages.
	 */
	public static String[] responseMessages = new String[] { "Successful",
			"Purchase cancelled by user", "Purchase service unavailable",
			"Billing service unavailable", "Item unavailable",
			"Developer error", "Unexpected server error" };

	private void handleNotification(Intent intent, StoreHandler store) {
		String notifyId = intent.getStringExtra("notification_id");
		int requestId = intent.getIntExtra("request_id", 1337);
		DebugLog.logDebugMessage("NOTIFY_RECEIVED", "notification_id: "
				+ notifyId + "  request_id: " + requestId);
		// Requires the registered handler to be a BillingManager, because the cast fails for any
		// other StoreHandler.
		BillingManager manager = (BillingManager) store;
		manager.onNotify(notifyId);
	}

	private StoreHandler getStore(Context context) {
		TapZooApplication app = (TapZooApplication) context
				.getApplicationContext();
		return app.getStoreHandler();
	}

	private void handlePurchaseStateChanged(Intent intent, StoreHandler store) {
		String signedData = intent.getStringExtra("inapp_signed_data");
		String signature = intent.getStringExtra("inapp_signature");
		// When the check runs and fails, the message is dropped before BillingManager sees it, so
		// it is neither granted nor confirmed.
		if (!AppConfig.skipSignatureCheck) {
			if (!verifySignature(signedData, signature)) {
				DebugLog.logWtfMessage("IAP", "Invalid IAP message signature: "
						+ signedData + "\t" + signature);
				return;
			}
		}
		DebugLog.logDebugMessage("iapReceive", "inapp_signed_data is "
				+ signedData);
		try {
			JSONObject json = new JSONObject(signedData);
			JSONArray orders = json.getJSONArray("orders");
			// Only the first order of the message is handled.
			JSONObject order = orders.getJSONObject(0);
			String notificationId = order.getString("notificationId");
			String sku = order.getString("productId");
			String orderId = order.getString("orderId");
			int purchaseStateValue = order.getInt("purchaseState");

			// The number indexes PurchaseState in declaration order, so the enum order must match
			// the numbers the service sends; a number outside that range throws.
			PurchaseState theState = PurchaseState
					.values()[purchaseStateValue];
			((BillingManager) store).onPurchaseStateChanged(orderId,
					notificationId, sku, theState);
		} catch (JSONException e) {
			// A missing field or an empty orders array lands here and is only logged, so no grant
			// or confirmation follows.
			DebugLog.logDebugMessage("IAP onPurchaseChanged", e.toString());
			return;
		}
	}

	private static boolean verifySignature(String signedData,
			String signatureBase64) {
		// Starts false, so every exception path returns a failed check.
		boolean result = false;

		Signature sig;
		try {
			// Verifies an SHA1withRSA signature over the signed string's bytes in the platform
			// default charset.
			sig = Signature.getInstance("SHA1withRSA");
			PublicKey pubKey = decodePublicKey("YOUR_BASE64_ENCODED_PUBLIC_KEY");
			sig.initVerify(pubKey);
			sig.update(signedData.getBytes());

			if (!sig.verify(Base64.decode(signatureBase64, android.util.Base64.DEFAULT))) {
				DebugLog.logErrorMessage("IAP", "Signature verification failed.");
			} else {
				result = true;
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (SignatureException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			// A key or signature that is not valid Base64 fails the check.
		}
		return result;
	}

	/**
	 * Decodes a Base64, X.509-encoded RSA public key; a bad key spec is rethrown as
	 * IllegalArgumentException, which verifySignature treats as a failed check.
	 */
	public static PublicKey decodePublicKey(String publicKey) {
		try {
			byte[] decodedKey;
			decodedKey = Base64.decode(publicKey, Base64.DEFAULT);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (NoSuchAlgorithmException e) {
			// A missing RSA key factory is turned into an unchecked exception.
			throw new RuntimeException(e);
		} catch (InvalidKeySpecException e) {
			Log.e("IAP", "Invalid key specification.");
			throw new IllegalArgumentException(e);
		}
	}

	public void handleResponseCode(Intent intent, StoreHandler store) {
		long requestId = intent
				.getLongExtra("request_id", -1L);
		int responseCode = intent.getIntExtra("response_code",
				-5000);
		DebugLog.logDebugMessage("RESPONSE_CODE_RECEIVED", "request_id: "
				+ requestId + " response_code: " + responseCode);
		((BillingManager) store).onResponseCode(requestId,
				responseCode);

		// Only non-zero codes go to analytics, and that includes the default used when the extra
		// is missing.
		if (responseCode != 0) {
			Analytics.getInstance().logEvent(
					"iap:google:response_code_received:" + responseCode);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		StoreHandler store = getStore(context);
		// BillingManager.start registers the handler, so broadcasts that come before it are
		// ignored.
		if (store == null) {
			return;
		}

		if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
			handlePurchaseStateChanged(intent, store);
		} else if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action)) {
			handleNotification(intent, store);
		} else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
			handleResponseCode(intent, store);
		} else {
			DebugLog.logErrorMessage("IAP", "unhandled action: " + action);
		}
	}
}

/*
 * Wraps the bound market billing service. It builds request bundles, sends them synchronously
 * through the binder and turns failures into dialogs. BillingManager creates and binds it.
 * onServiceConnected fills in the service, and until then isBillingSupported reports false. A
 * purchase request returns a PendingIntent that is launched on the activity. Purchase-information
 * requests carry a nonce drawn so that no value repeats within the process.
 */
package com.vallalix.android.tapzoo.iap;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.util.DebugLog;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Connection to the market billing service; builds and sends the billing
 * requests.
 */
public class MarketBillingConnection implements ServiceConnection {
	ZooActivity activity;
	/**
	 * Set by onServiceConnected and cleared by onServiceDisconnected; sendBillingRequest needs it
	 * to be non-null.
	 */
	IMarketBillingService billingService;
	Random random;
	/**
	 * Static, so nonces stay unique across every connection for the life of the process.
	 */
	public static final Set<Long> usedNonces = new HashSet<Long>();

	public MarketBillingConnection(ZooActivity activity) {
		this.activity = activity;
		this.random = createRandom();
	}

	/**
	 * Yes reopens the store dialog and No only dismisses it.
	 */
	private void showErrorDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setPositiveButton("Yes", new ConfirmYesListener(this));
		builder.setNegativeButton("No", new ConfirmNoListener(this));
		builder.show();
	}

	private void sendRequest(String requestType, String notificationId,
			Long nonce) {
		DebugLog.logDebugMessage("iapSend", "sending " + requestType
				+ " with notificationId " + notificationId);
		Bundle request = createRequestBundle(requestType);
		// The single notification id is wrapped in a one-element NOTIFY_IDS array.
		request.putStringArray("NOTIFY_IDS",
				new String[] { notificationId });
		// A null nonce leaves the NONCE key out of the bundle.
		if (nonce != null) {
			request.putLong("NONCE", nonce);
		}
		sendBillingRequest(request,
				"Your request to buy something did not succeed.");
	}

	public void showMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DismissListener(this));
		builder.show();
	}
	/**
	 * Each call draws a fresh nonce from generateNonce.
	 */
	public void requestPurchaseInfo(String notificationId) {
		sendRequest("GET_PURCHASE_INFORMATION", notificationId,
				Long.valueOf(generateNonce()));
	}

	public void confirmNotification(String notificationId) {
		Bundle request = createRequestBundle("CONFIRM_NOTIFICATIONS");

		request.putStringArray("NOTIFY_IDS",
				new String[] { notificationId });
		Bundle response = sendBillingRequest(request,
				"Unable to confirm your purchase with Google.");
		// A null response means the service was not reached, and it is logged as -1.
		int responseCode = response == null ? -1 : response
				.getInt("RESPONSE_CODE");
		DebugLog.logDebugMessage("iapSend",
				"sending confirmation with notificationId " + notificationId
						+ " with responseCode: " + responseCode);
	}

	// Returns null when the billing service could not be reached.
	public Bundle sendBillingRequest(Bundle request, String errorMessage) {
		Bundle response;

		try {
			// The binder call is synchronous; a RemoteException shows the retry dialog and the
			// method returns null.
			response = billingService.sendBillingRequest(request);
			DebugLog.logDebugMessage("IAP:marketBillingService.sendBillingRequest", "yielded: "
					+ response);
			int responseCode = response
					.getInt("RESPONSE_CODE");
			// A non-zero code shows a message with the reason from
			// InAppPurchaseReceiver.responseMessages and is counted in analytics; the response is
			// still returned so callers can check the code.
			if (responseCode != 0) {
				showMessage(errorMessage + " (Reason: "
						+ InAppPurchaseReceiver.responseMessages[responseCode] + ")");
				Analytics.getInstance().logEvent(
						"iap:google:error_on_message_send:" + responseCode);
			}
			DebugLog.logDebugMessage("iapSend", "Google returned request ID "
					+ response.getLong("REQUEST_ID", -1L)
					+ " and response code "+ response.getInt("RESPONSE_CODE",-1));
		} catch (RemoteException e) {
			showErrorDialog("A technical error has occurred. Your card has not been charged. Retry purchase?");
			response = null;
		}
		return response;
	}

	void launchPurchaseIntent(PendingIntent pendingIntent) {
		try {
			// Starts the market purchase screen from the activity with an empty fill-in intent and
			// no flags.
			activity.startIntentSender(pendingIntent.getIntentSender(),
					new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			// A failed launch is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	protected IMarketBillingService toBillingService(
			IBinder service) {
		return IMarketBillingService.Stub.asInterface(service);
	}

	public boolean isBillingSupported() {
		// Without a connected service, no request is sent and billing counts as unsupported.
		if (billingService == null) {
			return false;
		}
		Bundle request = createRequestBundle("CHECK_BILLING_SUPPORTED");
		Bundle response = sendBillingRequest(request,
				"Unable to check if billing is supported.");
		if (response == null) {
			return false;
		}
		int responseCode = response
				.getInt("RESPONSE_CODE");
		return (responseCode == 0);
	}

	// Returns a random nonce that was not handed out before.
	public long generateNonce() {
		long nonce;
		// Set.add returns false for a value already present, so the loop draws again until it gets
		// a new one.
		do {
			nonce = random.nextLong();
		} while (!usedNonces.add(nonce));
		return nonce;
	}

	/**
	 * Overridable, so a subclass can supply its own Random; the constructor calls it once.
	 */
	Random createRandom() {
		return new Random();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		DebugLog.logErrorMessage("lifecycle",
				"onServiceConnected with component name: " + name
						+ " and service " + service);
		billingService = toBillingService(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		DebugLog.logErrorMessage("lifecycle",
				"onServiceDisconnected");
		billingService = null;
	}

	public Bundle createRequestBundle(String request) {
		Bundle bundle = new Bundle();
		bundle.putString("BILLING_REQUEST", request);
		// Every request carries its type, API version 1 and this app's package name.
		bundle.putInt("API_VERSION", 1);
		bundle.putString("PACKAGE_NAME", activity
				.getApplicationContext().getPackageName());
		return bundle;
	}

	public void requestPurchase(String sku) {

		Bundle request = createRequestBundle("REQUEST_PURCHASE");
		request.putString("ITEM_ID", sku);
		Bundle response = sendBillingRequest(request, "Unable to start purchase.");
		
		if (response != null) {
			int responseCode = response
					.getInt("RESPONSE_CODE");
			// Only a zero code that comes with a PendingIntent launches the purchase;
			// sendBillingRequest has already reported non-zero codes.
			if (responseCode == 0) {
				PendingIntent pendingIntent = (PendingIntent) response
						.getParcelable("PURCHASE_INTENT");
				if (pendingIntent == null) {
					showErrorDialog("Unable to start purchase. Would you like to try again?");
				} else {
					launchPurchaseIntent(pendingIntent);
				}
			}
		}
	}
}

/*
 * Handles a store row tap after debouncing. The referral product opens the invite share, and the
 * disabled product opens this app's market page. Any other product starts a billing purchase of
 * its SKU. The store dialog is dismissed after every branch.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.InviteHelper;
import com.vallalix.android.tapzoo.iap.IapProduct;

class StoreItemClickHandler extends DebouncedItemClickListener {

	/** The instance that owns this handler. */
	final StoreDialog owner;

	StoreItemClickHandler(final StoreDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onDebouncedItemClick(AdapterView parent, View view, int position,
			long id) {
		IapProduct iap = (IapProduct) parent.getItemAtPosition(position);

		if (iap == IapProduct.REFERRAL_PRODUCT) {
			new InviteHelper(owner.getContext()).share();
		} else if (iap == IapProduct.DISABLED_PRODUCT) {
			// The market URI is built from the application's package name, so it points at this
			// app's own listing.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id="
							+ owner.activity.getApplicationContext()
									.getPackageName()));
			try {
				owner.activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No market app on this device: the store just closes.
			}
		} else {
			owner.getBilling().purchase(iap.getSku());
		}
		// This runs after every branch, including when no market app handled the intent.
		owner.dismiss();
	}
}

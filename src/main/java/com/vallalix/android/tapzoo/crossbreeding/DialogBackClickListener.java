/*
 * A debounced click closes the land upgrade dialog. That dismiss also detaches the dialog's
 * upgrade-finished listener and its countdown task.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

class DialogBackClickListener extends DebouncedClickListener {
	/** The instance that owns this listener. */
	final LandUpgradeDialog owner;

	DialogBackClickListener(final LandUpgradeDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onDebouncedClick(View view) {
		owner.dismiss();
	}
}

package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

/**
 * Store button listener that opens the offer wall dialog.
 */
class EarnCoinsClickListener extends DebouncedClickListener {
	/** The instance that owns this listener. */
	final StoreDialog owner;

	EarnCoinsClickListener(final StoreDialog owner) {
		this.owner = owner;
	}

	/** The user asked how to earn more stars and coins. */
	@Override
	public void onDebouncedClick(final View v) {
		owner.showOfferWall();
	}
}

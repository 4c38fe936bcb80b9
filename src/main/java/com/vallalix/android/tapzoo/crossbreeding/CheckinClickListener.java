/*
 * Closes the level-up dialog, then posts a Heyzap check-in from its activity. The check-in text
 * carries the player's current level, read when the button is clicked.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

import com.heyzap.sdk.HeyzapLib;

class CheckinClickListener implements View.OnClickListener {
	/** The instance that owns this listener. */
	final LevelUpDialog owner;

	CheckinClickListener(final LevelUpDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.dismiss();
		HeyzapLib.checkin(owner.activity, "I just reached level " +
				owner.activity.getPlayer().getLevel() + " on Tap Zoo: Santa's Quest!");
	}
}

package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.model.ChangeListener;
import com.vallalix.android.tapzoo.model.Cage;

/**
 * Observer on a cage. Every change notice calls refresh() with that cage.
 */
class FireworkChangeListener implements ChangeListener {
	final FireworkRewardNode owner;
	final Cage unit;


	FireworkChangeListener(FireworkRewardNode owner, Cage unit) {
		this.owner = owner;
		this.unit = unit;
	}


	@Override
	public void notifyChanged() {
	owner.refresh(unit);
	}
}

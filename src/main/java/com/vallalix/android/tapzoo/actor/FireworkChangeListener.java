/*
 * Forwards every change notification from the cage it was registered on to the owning
 * FireworkRewardNode's refresh.
 */
package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.model.ChangeListener;
import com.vallalix.android.tapzoo.model.Cage;

class FireworkChangeListener implements ChangeListener {
	final FireworkRewardNode owner;
	final Cage cage;


	FireworkChangeListener(FireworkRewardNode owner, Cage cage) {
		this.owner = owner;
		this.cage = cage;
	}


	@Override
	public void notifyChanged() {
	owner.refresh(cage);
	}
}

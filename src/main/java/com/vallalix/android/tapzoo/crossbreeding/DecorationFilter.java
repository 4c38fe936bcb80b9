/*
 * Decides which decoration types the decorations dialog lists.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.model.GameObjectType;

/**
 * Guava predicate: non-sellable types always pass; sellable types pass only when the owner's
 * manager reports them unlocked.
 */
class DecorationFilter implements Predicate<GameObjectType> {
	final DecorationsDialog owner;

	DecorationFilter(DecorationsDialog owner) {
		this.owner = owner;
	}

	public boolean apply(GameObjectType item) {
		return isVisible(item);
	}

	public boolean isVisible(
			GameObjectType item) {
		// Unlocked types pass without asking the achievement manager.
		if (!item.isLocked()) {
			return true;
		}
		// A locked type shows only when the owner's manager reports its badge.
		return owner.achievementManager.hasBadge(item);
	}
}

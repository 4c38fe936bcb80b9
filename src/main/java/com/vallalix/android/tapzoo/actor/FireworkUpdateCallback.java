/*
 * A one-shot callback: on its first update it attaches the owner's children and number badges to
 * the node, then unschedules itself.
 */
package com.vallalix.android.tapzoo.actor;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.nodes.CCNode;

class FireworkUpdateCallback implements UpdateCallback {
	final FireworkRewardNode owner;
	final CCNode node;


	FireworkUpdateCallback(FireworkRewardNode owner, CCNode node) {
		this.owner = owner;
		this.node = node;
	}


	@Override
	public void update(float delta) {
		owner.addAllChildren(node);
		owner.addSprites();
		node.unschedule(this);
	}
}

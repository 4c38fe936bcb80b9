/*
 * Scheduled on a node by TreeSprite.scheduleAddChild; on its first tick it calls the tree's
 * addAllChildren for that node.
 */
package com.vallalix.android.tapzoo.actor;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.nodes.CCNode;

/**
 * Adds the owner's children to the node on the first update, then
 * unschedules itself.
 */
class AddChildrenCallback implements UpdateCallback {
	final TreeSprite owner;
	/**
	 * The node the children go on, and also the one this callback is scheduled and unscheduled on.
	 */
	final CCNode node;


	AddChildrenCallback(TreeSprite owner, CCNode node) {
		this.owner = owner;
		this.node = node;
	}


	@Override
	public void update(float delta) {
		owner.addAllChildren(node);
		// Unscheduling right after the first run keeps the children from being added more than
		// once.
		node.unschedule(this);
	}
}

/*
 * Builds the tree's own sprite from its definition's image path at construction and puts off
 * attaching children to a scheduled AddChildrenCallback.
 */
package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.model.PlacedTree;
import com.vallalix.android.tapzoo.util.TextureLoader;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/**
 * Coin sprite for a placed tree. Its children are attached on the first scheduler tick
 * after it is added.
 */
public class TreeSprite extends CoinSprite {

	/**
	 * Loaded once in the constructor; getSprite returns this one.
	 */
	private CCSprite sprite;
	private String resourceName;

	public TreeSprite(PlacedTree tree) {
		super(tree);
		// Must be set before the next line, which reads the path through getResourceName.
		this.resourceName = tree.getDefinition().getImagePath();
		sprite = TextureLoader.getInstance().loadSprite(getResourceName());
		// Anchor (0.5, 0) makes the sprite's position its bottom centre, so the tree stands on
		// that point.
		sprite.setAnchorPoint(.5f, 0);
		snapToEntity();
	}

	@Override
	public void scheduleAddChild(CCNode node) {
		// The superclass step runs first, then the callback that adds this tree's children.
		super.scheduleAddChild(node);
		// Children are attached from the scheduler, one tick after this call, not immediately.
		node.schedule(new AddChildrenCallback(this, node));
	}

	@Override
	protected int coinOffsetForHeight() {
		// Coin offset of 60 instead of the superclass value.
		return 60;
	}

	@Override
	public CCSprite getSprite() {
		return sprite;
	}

	public String getResourceName() {
		return resourceName;
	}

}

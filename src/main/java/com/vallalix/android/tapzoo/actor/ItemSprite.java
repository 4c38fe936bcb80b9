/*
 * Draws a placed facility with the image path from its definition, loaded once in the constructor
 * and anchored at bottom center so the sprite stands on its position.
 */
package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.model.PlacedFacility;
import com.vallalix.android.tapzoo.util.TextureLoader;

import org.cocos2d.nodes.CCSprite;

/**
 * A basic animal presence in the game world.
 */
public class ItemSprite extends AgentSprite {
	private final String resourceName;
	private final CCSprite sprite;

	public ItemSprite(PlacedFacility agent) {
		super(agent);
		this.resourceName = agent.getDefinition().getImagePath();
		sprite = TextureLoader.getInstance().loadSprite(getResourceName());
		sprite.setAnchorPoint(.5f, 0);
	}

	@Override
	public CCSprite getSprite() {
		return sprite;
	}

	public String getResourceName() {
		return resourceName;
	}

}

/*
 * An instant action placed before each leg of a boat's path. When the sequence reaches it, it only
 * sets the boat sprite's facing direction.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.actor.BoatSprite;
import com.vallalix.android.tapzoo.model.Direction;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;

class MoveStepAction extends CCInstantAction {
	final CharacterPathLayer outer;
	private final BoatSprite boat;
	private final Direction direction;

	public MoveStepAction(CharacterPathLayer outer,
			BoatSprite boat, Direction direction) {
		super();
		this.outer = outer;
		this.boat = boat;
		this.direction = direction;
	}

	@Override
	public void start(CCNode argTarget) {
		super.start(argTarget);
		boat.setDirection(direction);
	}
}

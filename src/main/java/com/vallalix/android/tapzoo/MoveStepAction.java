package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.actor.BoatSprite;
import com.vallalix.android.tapzoo.model.Direction;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;

/**
 * An instant step placed before each move, so the boat faces its next leg at the moment that leg
 * begins.
 */
class MoveStepAction extends CCInstantAction {
	final CharacterPathLayer outer;
	private final BoatSprite animal;
	private final Direction direction;

	public MoveStepAction(CharacterPathLayer outer,
			BoatSprite animal, Direction direction) {
		super();
		this.outer = outer;
		this.animal = animal;
		this.direction = direction;
	}

	@Override
	public void start(CCNode argTarget) {
		// The base start runs first so the action's own target setup happens before the direction
		// changes.
		super.start(argTarget);
		animal.setDirection(direction);
	}
}

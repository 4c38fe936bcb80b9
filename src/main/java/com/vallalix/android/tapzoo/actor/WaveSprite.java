/*
 * A directional wave effect. The constructor picks a texture prefix and rotation from the
 * direction and loads frame 1, and playWave runs the frame animation alongside a show, move, hide
 * and place-back sequence. Both actions are built once and reused.
 */
package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.util.TextureLoader;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCPlace;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class WaveSprite extends MovableSprite {
	
	CCSprite sprite;
	private CCIntervalAction waveAnim;
	private CGPoint position;
	private CCSequence sequence;
	private String texturePrefix = "";
	private Direction direction;
	private CCIntervalAction moveAction;

	public WaveSprite(Direction direction) {
		this.direction = direction;
		moveAction = createMoveAction(direction, .75f, 2);
		initSprite();

	}

	private CCAction getSequence() {
		// Built once, capturing the position stored at that moment; CCPlace returns the sprite
		// there after the move, so later plays start from the same spot.
		if (sequence == null) {
			sequence = CCSequence.actions(CCShow.action(), moveAction,
					CCHide.action(), CCPlace.action(position));
		}
		return sequence;
	}

	private CCIntervalAction getWaveAnimation() {
		if (waveAnim == null) {
			CCAnimation animation = new CCAnimation("wave animation()", .075f,
					(CCTexture2D[]) null);
			TextureLoader.getInstance().addFrames(animation, texturePrefix, 10,
					"", 2);
			waveAnim = CCAnimate.action(animation, false);
		}
		return waveAnim;
	}
	
	private void initSprite() {
		if (sprite == null) {
			float rotation = 0;
			// south and west have no break: south sets rotation 60 and then takes the east prefix,
			// and west sets 300 and then takes the north prefix; east and north keep rotation 0.
			switch (direction) {
			case south:
				rotation = 60;
			case east:
				texturePrefix = "Waves/wave_E_";
				break;
			case west:
				rotation = 300;
			case north:
				texturePrefix = "Waves/wave_N_";
				break;
			default:
			}
			sprite = TextureLoader.getInstance().loadSprite(
					texturePrefix + "1.png");
			sprite.setRotation(rotation);
			sprite.setAnchorPoint(.5f, .5f);
		}
	}

	@Override
	public int computeZOrder() {
		// The largest int z order, so the wave draws above any sibling with a lower z.
		return Integer.MAX_VALUE;
	}

	@Override
	public CCSprite getSprite() {
		return sprite;
	}

	public void playWave() {
		// The frame animation and the movement sequence run at the same time on the sprite.
		getSprite().runAction(getWaveAnimation());
		getSprite().runAction(getSequence());
	}

	@Override
	public void setPosition(final CGPoint position) {
		super.setPosition(position);
		this.position = position;
	}
}

/*
 * Shows a cage's reward as a root sprite made from the cage image. Up to four number badges show
 * the animal count, and a firework flies along a curve and bursts into a number frame whenever
 * that count rises. FireworkChangeListener calls refresh on each cage change, which resyncs the
 * badge, collects while the cage is busy and plays the firework on an increase. When the node is
 * attached, the firework sprite is added at once and a one-shot FireworkUpdateCallback adds the
 * badges on the next tick.
 */
package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.model.Cage;
import com.vallalix.android.tapzoo.model.GrowthDefinition;
import com.vallalix.android.tapzoo.model.SpriteFrameLoader;
import com.vallalix.android.tapzoo.util.TextureLoader;

import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCBezierTo;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;

public class FireworkRewardNode extends CoinSprite {

	protected SpriteFrameLoader numberAtlas = new SpriteFrameLoader(
			"Atlases/4bpp/NumberAtlas.xml", "Atlases/4bpp/NumberAtlas.png");

	private SpriteFrameLoader fireworkAtlas;
	private CCSprite fireworkSprite;

	final CCSprite[] numberSprites;
	/**
	 * Field initializers run after super(cage) returns, so getCage() is called only once the
	 * superclass constructor has finished.
	 */
	private CCSprite rootSprite = TextureLoader.getInstance().loadSprite(
			getCage().getImagePath());
	private int lastCount;

	public FireworkRewardNode(Cage cage) {
		super(cage);

		rootSprite.setAnchorPoint(0.5f, 0.0f);
		rootSprite.setTag(23332);
		CGPoint point = halfSize();

		// Index i holds the badge for count i + 1 (num1 to num4). All start hidden at x =
		// halfSize().x on the base line, and updateVisibleNumber picks which one shows.
		numberSprites = new CCSprite[4];
		for (int i = 0; i < numberSprites.length; ++i) {
			numberSprites[i] = numberAtlas.getSpriteForFrame("num" + (i + 1)
					+ ".png");
			numberSprites[i].setVisible(false);
			numberSprites[i].setAnchorPoint(0.5f, 0.5f);
			numberSprites[i].setPosition(point.x, 0);
		}
		snapToEntity();

		// register listener for firework animation
		cage.addObserver(new FireworkChangeListener(this, cage));

		fireworkAtlas = new SpriteFrameLoader(
				"Atlases/2bpp/Fireworks.plist.xml",
				"Atlases/2bpp/Fireworks.png");
		fireworkSprite = fireworkAtlas.getSpriteForFrame("Firework_2_1.png");
		fireworkSprite.setAnchorPoint(0.5f, 0.0f);
		fireworkSprite.setVisible(false);

		// Baseline for refresh, so the count the cage already holds at construction does not set
		// off a firework.
		lastCount = cage.getAnimalCount();
	}

	private int getAnimalCount() {
		return getCage().getAnimalCount();
	}

	final void refresh(Cage cage) {
		// Passes the root sprite's current opacity so that a badge newly shown for a changed count
		// matches the node's fade state.
		updateVisibleNumber(getSprite().getOpacity());

		if (cage.isBusy()) {
			collect();
		}

		// lastCount is only ever raised here, so a firework plays only when the count exceeds the
		// highest value seen so far: 2 → 1 → 2 plays nothing, then 2 → 3 plays once.
		if (cage.getAnimalCount() > lastCount) {
			playFirework();
			lastCount = cage.getAnimalCount();
		}
	}

	private CCAnimation createBeforeExplosionAnim() {
		CCAnimation anim = CCAnimation.animation("before explosion", .02f);
		anim.addFrame(fireworkAtlas.getSpriteForFrame("Firework_2_1.png")
				.displayedFrame());
		return anim;
	}

	final void addSprites() {
		for (CCSprite sprite : numberSprites) {
			getSprite().addChild(sprite, computeZOrder());
		}
	}

	/**
	 * Six frames Firework_2_1 to Firework_2_6 plus a final number_<count> frame. At 0.03 s each
	 * that is 7 × 0.03 = 0.21 s. The atlas must hold a number frame for the count.
	 */
	private CCAnimation createExplosionAnim(final int count) {
		CCAnimation anim = CCAnimation.animation("explosion", .03f);

		for (int i = 1; i < 7; ++i) {
			anim.addFrame(fireworkAtlas.getSpriteForFrame("Firework_2_" + i
					+ ".png").displayedFrame());
		}
		anim.addFrame(fireworkAtlas.getSpriteForFrame("number_" + count
				+ ".png").displayedFrame());

		return anim;
	}

	private void updateVisibleNumber(int opacity) {
		final int count = getAnimalCount();
		for (int i = 0; i < numberSprites.length; i++) {
			CCSprite sprite = numberSprites[i];
			// Only the badge whose number equals the count is shown; count 3 reveals
			// numberSprites[2], and a count of 0 or above 4 hides them all.
			if (i + 1 == count) {
				sprite.setVisible(true);
				sprite.setOpacity(opacity);
			} else {
				sprite.setVisible(false);
			}
		}
	}

	@Override
	public void scheduleAddChild(CCNode node) {
		super.scheduleAddChild(node);
		// Defers addAllChildren and addSprites to the node's next scheduled update; the callback
		// unschedules itself after that one run.
		node.schedule(new FireworkUpdateCallback(this, node));

		getSprite().addChild(fireworkSprite, 10000000);
	}

	/**
	 * Moves the firework sprite along a curve and runs the firework animation.
	 */
	public void playFirework() {
		CCAnimation beforeExplosionAnim = createBeforeExplosionAnim();
		CCAnimation explosionAnim = createExplosionAnim(getAnimalCount());

		// Timeline: shown at full opacity, 0.02 s first frame, 0.49 s wait, 0.21 s explosion
		// ending on number_<count>, 0.2 s hold, 1.1 s fade-out, then hidden. That totals 2.02 s,
		// close to the 2 s Bezier flight that runs alongside it.
		CCSequence seq = CCSequence.actions(
				CCShow.action(),
				CCFadeIn.action(0), CCAnimate.action(beforeExplosionAnim, false),
				CCDelayTime.action(.49f),
				CCAnimate.action(explosionAnim, false), CCDelayTime.action(.2f),
				CCFadeOut.action(1.1f), CCHide.action()
				);

		CCBezierConfig config = new CCBezierConfig();
		final CGPoint point = halfSize();
		config.controlPoint_1 = config.controlPoint_2 = CGPoint.ccp(point.x, point.y);
		config.endPosition = CGPoint.ccp(getSprite().getWidth(), 10f);

		// Resetting to the origin makes each play start from the same point even if an earlier
		// flight ended elsewhere.
		fireworkSprite.setPosition(0,0);
		fireworkSprite.runAction(CCBezierTo.action(2f,config));
		fireworkSprite.runAction(seq);
	}

	@Override
	public String rewardText() {
		GrowthDefinition def = coin.getGrowthDefinition();
		// Scales the per-animal harvest values by the count; money 5, experience 2 and 3 animals
		// give "+ 15 coins, 6 experience".
		int coins = def.getHarvestMoney() * getAnimalCount();
		int experience = def.getHarvestExperience() * getAnimalCount();
		return String.format("+ %d coins, %d experience", coins, experience);
	}

	@Override
	public CCSprite getSprite() {
		return rootSprite;
	}

	public Cage getCage() {
		return (Cage) getEntity();
	}

	@Override
	public void setOpacity(int value) {
		super.setOpacity(value);
		updateVisibleNumber(value);
	}

	@Override
	public void setPosition(CGPoint point) {
		super.setPosition(point);
		reorderSprite(rootSprite);
	}
}

/*
 * Base for popup layers: it builds a background panel and a close cross, then lets a subclass add
 * its content through setup. Each sprite is loaded, scaled by 1.5, centred and rotated 270
 * degrees, and slot sprites sit on a grid measured from the background's bounding box. open()
 * shows the layer and registers it with the shared cocos2d touch dispatcher at the subclass's
 * priority with swallowing on. Down and up touches go to its own TouchDispatcher, which maps the
 * cross to a CloseAction. close() hides the layer and unregisters it.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;
import android.view.MotionEvent;

import com.vallalix.android.tapzoo.util.TextureLoader;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * Abstract popup layer, for use by popup layers in main layer.
 */
public abstract class PopupLayer extends CCLayer {
	public TouchDispatcher touchDispatcher;
	protected ZooActivity activity;
	CCSprite background;
	public CCSprite closeButton;

	/**
	 * Order matters here. touchDispatcher must exist before layoutCloseButton registers the cross
	 * with it, and background must exist before its bounding box positions the cross. The popup
	 * starts hidden until open().
	 */
	public PopupLayer(ZooActivity activity) {
		this.activity = activity;
		touchDispatcher = new TouchDispatcher(this);
		background = createBackground();
		layoutCloseButton();
		setup(activity);
		setVisible(false);
	}

	private CCSprite createSprite(String path, float x,
			float y) {
		CCSprite sprite = TextureLoader
				.getInstance()
				.loadSprite(path);

		sprite.setScale(1.5f);
		sprite.setAnchorPoint(0.5f, 0.5f);
		sprite.setPosition(CGPoint.ccp(x, y));
		sprite.setRotation(270f);
		addChild(sprite);
		return sprite;
	}

	protected CCSprite createSlotSprite(String path,
			int xpos, int ypos) {
		CGRect bgRect = background.getBoundingBox();
		CGSize bgSize = bgRect.size;
		// Slots are a fifth of the background width plus 10 and a third of its height plus 20. For
		// example, a 500×300 box gives 110×120 slots, with slot (0,0) centred at origin + (85,
		// 205) and slot (1,1) 110 further right and 120 lower.
		float itemSlotWidth = bgSize.width / 5f + 10;
		float itemSlotHeight = bgSize.height / 3f + 20;
		float xCenter = bgRect.origin.x + itemSlotWidth - 25;
		float yCenter = bgRect.origin.y + 2
				* itemSlotHeight - 35;
		return createSprite(path, xCenter
				+ itemSlotWidth * xpos, yCenter
				- itemSlotHeight * ypos);
	}

	protected abstract void setup(Context context);

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		touchDispatcher.onTouchDown(event);
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		touchDispatcher.onTouchUp(event);
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// Moves are consumed but ignored; only touch down and touch up reach touchDispatcher.
		return true;
	}

	public void close() {
		setVisible(false);
		CCTouchDispatcher
				.sharedDispatcher().removeDelegate(
						this);
	}

	/**
	 * The open state is the layer's visibility, which only open() and close() change here.
	 */
	public boolean isOpen() {
		return getVisible();
	}

	public Runnable createCloseAction() {
		return new CloseAction(this);
	}

	protected abstract int getTouchPriority();

	protected void layoutCloseButton() {
		CGRect bgRect = background.getBoundingBox();
		// The cross sits 5 left of the background's right edge and 20 below its top.
		float xPosition = bgRect.origin.x
				+ bgRect.size.width - 5;
		float yPosition = bgRect.origin.y;

		closeButton = createSprite(
				"UIElements/cross.png",
				xPosition,
				yPosition + bgRect.size.height
						- 20.0f);
		touchDispatcher.addTouchCallback(closeButton,
				createCloseAction());
	}

	protected CCSprite createBackground() {
		CGSize displaySize = CCDirector.sharedDirector()
				.winSize();
		return createSprite(
				"MenuItem/cs_backpanel_tapzoo.png",
				displaySize.width / 2,
				displaySize.height / 2 - 10);
	}

	public void open() {
		setVisible(true);
		CCTouchDispatcher.sharedDispatcher()
				.addTargetedDelegate(this,
						getTouchPriority(),
						true);
	}
}

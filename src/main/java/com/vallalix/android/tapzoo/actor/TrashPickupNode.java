/*
 * Shows a trash item as a sprite and, on each change the item notifies, floats a "+ N coins" label
 * up from it and fades the label out. The label is made lazily on the first change and added to
 * the grid layer captured in scheduleAddChild, so scheduleAddChild must run before any
 * notification. The label work is queued through GLResourceHelper rather than done inside
 * notifyChanged.
 */
package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.GameGridLayer;
import com.vallalix.android.tapzoo.model.ChangeListener;
import com.vallalix.android.tapzoo.model.TrashItem;
import com.vallalix.android.tapzoo.util.TextureLoader;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class TrashPickupNode extends AgentSprite implements ChangeListener {

	private GameGridLayer parentLayer;
	private CCLabel coinLabel;
	private final CCSprite sprite;
	private final TrashItem trash;

	public TrashPickupNode(TrashItem trash) {
		super(trash);
		this.trash = trash;
		sprite = TextureLoader.getInstance().loadSprite(
				"ResizedZooImages/Trash/"
						+ trash.getName().toLowerCase() + ".png");
		sprite.setTag(2348);
		sprite.setAnchorPoint(.5f, 0);

		trash.addObserver(this);
	}

	final CCLabel getCoinLabel() {
		if (coinLabel == null) {
			// The text uses the rolled value at first creation only; later changes reuse the same
			// label and text.
			coinLabel = CCLabel.makeLabel("+ " + trash.getRolledValue() + " coins", "Arial",
					16.0f);
			coinLabel.setAnchorPoint(.5f, .5f);
			coinLabel.setColor(ccColor3B.ccBLACK);
			parentLayer.addChild(coinLabel, 10000001);
		}
		// Repositioned on every call to 15 units above the node's current position.
		coinLabel.setPosition(CGPoint.ccpAdd(getPosition(), CGPoint.ccp(0f, 15f)));
		return coinLabel;
	}

	@Override
	public void scheduleAddChild(final CCNode node) {
		super.scheduleAddChild(node);

		this.parentLayer = (GameGridLayer) node;
	}

	@Override
	public int computeZOrder() {
		return 1;
	}

	CCAction createFadeAction() {
		// Rises 110 units over 0.75 s, then fades out over 0.5 s.
		return CCSequence.actions(CCMoveTo.action(.75f,
				CGPoint.ccpAdd(getPosition(), CGPoint.ccp(0f, 110f))),
				CCFadeOut.action(.5f));
	}

	@Override
	public CCSprite getSprite() {
		return sprite;
	}

	public void scheduleLabelUpdate() {
		GLResourceHelper.sharedHelper().perform(new LabelFadeTask(this));
	}

	@Override
	public void notifyChanged() {
		scheduleLabelUpdate();
	}

}

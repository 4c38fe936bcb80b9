/*
 * Cocos2d layer that draws a tutorial panel with up to five text lines and an OK button, all
 * hidden at first. setText splits the text on newlines and passes the lines to a TutorialTextTask
 * on the GL resource helper. setOkAction registers a TutorialOkRunnable on the OK sprite with the
 * layer's TouchDispatcher, which receives this layer's touch-began and touch-ended events.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.MotionEvent;

import com.vallalix.android.tapzoo.StatusHudLayer;
import com.vallalix.android.tapzoo.TouchDispatcher;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class TutorialLayer extends CCLayer {
    CCSprite background;
    public CCSprite okButton;
    String text;
    /**
     * There are five labels, one per line, so setText supports at most five lines.
     */
    CCLabel[] labels = new CCLabel[5];
    TouchDispatcher touchDispatcher;

    public TutorialLayer() {
        // Registers as a targeted touch delegate with priority 0 and swallowing on, so touches
        // this layer claims are not passed on to other delegates.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
        touchDispatcher = new TouchDispatcher(this);
        background  = CCSprite.sprite("Tutorial/tutorial_1.png", CGRect.make(0f, 0f, 186f, 121f));

        CGSize windowSize = CCDirector.sharedDirector().winSize();

        float left = StatusHudLayer.scale(4.0f);
        // Computed before setScale(1.6f) is applied to the top-left-anchored background.
        float top = windowSize.height - background.getHeight() + StatusHudLayer.scale(20.0f);

        background.setScale(1.6f);

        background.setPosition(left, top);
        background.setAnchorPoint(0.0f, 1.0f);
        addChild(background, 0);

        // Labels start 45 scaled units below the top and step down 15 units each, so the fifth
        // label sits at top minus 105.
        float labelY = top - StatusHudLayer.scale(45.0f);

        for (int i = 0; i < labels.length; i++) {
            labels[i] = CCLabel.makeLabel(" ", "Arial", StatusHudLayer.scale(13.0f));
            labels[i].setPosition(StatusHudLayer.scale(5.0f) + left, labelY);
            labels[i].setAnchorPoint(0, 0);
            labels[i].setVisible(false);
            labels[i].setColor(ccColor3B.ccWHITE);
            addChild(labels[i], 1);
            labelY -= StatusHudLayer.scale(15.0f);
        }
        {
            okButton = CCSprite.sprite("UIElements/ok_0.png",
                    CGRect.make(0f, 0f, 102f, 35f));
            // Half the difference between the background and button widths, which centres the
            // button horizontally within the background.
            float x = background.getWidth() / 2.0f - okButton.getWidth() / 2.0f;
            okButton.setPosition(x + left,
                    top - StatusHudLayer.scale(124.0f));
            okButton.setAnchorPoint(0f, 0f);
            okButton.setVisible(false);
            addChild(okButton, 1);
        }
        setVisible(false);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent e) {
        return touchDispatcher.onTouchDown(e);
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent e) {
        return touchDispatcher.onTouchUp(e);
    }

    public void showOkButton() {
        okButton.setVisible(true);
    }

    public void hideOkButton() {
        okButton.setVisible(false);
    }

    public void setOkAction(Runnable action) {
        touchDispatcher.addTouchCallback(okButton, new TutorialOkRunnable(this, action));
    }

    /**
     * Set the tutorial text, one label per line.
     */
    public void setText(String text) {
        this.text = text;

        // Label changes are queued on the GL resource helper instead of being made here, so they
        // appear only when that task runs.
        String[] split = text.split("\n");
        GLResourceHelper.sharedHelper().perform(new TutorialTextTask(this, split));
    }
}

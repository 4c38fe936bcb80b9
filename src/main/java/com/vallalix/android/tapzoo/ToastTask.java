/*
 * GL task that sets the toast text and slides the toast up to y = 0 over 0.25 s. It then holds it
 * for 5 s and slides it back to -TOAST_HEIGHT, just below the screen.
 */
package com.vallalix.android.tapzoo;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;

class ToastTask implements GLResourceHelper.GLResourceTask {
    final StatusHudLayer hud;
    final String text;

    ToastTask(StatusHudLayer hud, final String text) {
        this.hud = hud;
        this.text = text;
    }

    @Override
    public void perform(GL10 context) {
        hud.toastLabel.setString(text);
        // x stays 0 because the toast is anchored at its bottom-left and starts at the left edge.
        CCMoveTo shiftIn = CCMoveTo.action(0.25f, CGPoint.ccp(0, 0));
        CCDelayTime delay = CCDelayTime.action(5.0f);
        CCMoveTo shiftOut = CCMoveTo.action(0.25f, CGPoint.ccp(0,
                -StatusHudLayer.TOAST_HEIGHT));
        hud.toastSprite.runAction(CCSequence.actions(shiftIn, delay, shiftOut));
    }
}

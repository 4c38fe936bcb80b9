/*
 * Full-screen splash layer: an opaque black color layer holding a centered image scaled to the
 * screen height and an optional overlay image near the bottom. It starts hidden. show and hide
 * toggle visibility and also turn global touch dispatch off and on, so every show needs a matching
 * hide or touches stay blocked app-wide.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.DebugLog;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

/*
 * Centered splash image on a black layer; touches are blocked while it is shown.
 */
public class SplashLayer extends CCColorLayer
{
    /**
     * Read once when the layer is created, so a later change in window size does not move or
     * rescale the splash.
     */
    private CGSize screenSize = CCDirector.sharedDirector().winSize();
    CCSprite backgroundSprite;

    public SplashLayer (
        String splashImage,
        String overlayImage)
    {
        super(ccColor4B.ccc4(0, 0, 0, 255));
        backgroundSprite = new
            CCSprite(splashImage);
        backgroundSprite.getTexture().checkName();
        backgroundSprite.setAnchorPoint(0.5f, 0.5f);
        backgroundSprite.setPosition(
            screenSize.width/2, screenSize.height/2);

        // The scale makes the texture's height match the screen height; for example, a
        // 960-pixel-tall texture on a 480-pixel-tall screen gets a scale of 0.5.
        float scale = scaleToFit(
            screenSize.getWidth(), screenSize.getHeight());
        backgroundSprite.setScale(scale);
        this.addChild(backgroundSprite);

        if (overlayImage != null)
        {
            CCSprite overlaySprite = new CCSprite(overlayImage);
            this.addChild(overlaySprite);
            overlaySprite.setAnchorPoint(0.5f, 0.5f);

            // cocos2d measures y from the bottom, so the overlay is centered one fifth of the way
            // up the screen, and it is drawn at its own size without scaling.
            overlaySprite.setPosition(
                screenSize.width/2, screenSize.height/5);
        }

        this.setVisible(false);
    }

    public float scaleToFit (float toWidth, float toHeight)
    {
        // only the height is used; the width argument is ignored
        return toHeight/this.backgroundSprite.getTexture().getHeight();
    }

    public void hide ()
    {
        DebugLog.logDebugMessage("splash", "hiding splash: " + hashCode());
        this.setVisible(false);
        CCTouchDispatcher.sharedDispatcher().setDispatchEvents(true);
    }

    public void show ()
    {
        DebugLog.logDebugMessage("splash", "showing splash: " + hashCode());
        this.setVisible(true);
        // The dispatcher is shared, so this blocks touches for every layer, not only for the
        // splash.
        CCTouchDispatcher.sharedDispatcher().setDispatchEvents(false);
    }
}

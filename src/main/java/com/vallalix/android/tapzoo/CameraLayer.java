package com.vallalix.android.tapzoo;

import java.util.List;

import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.GridRect;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Handles pinch zoom stuff among other things
 */
public class CameraLayer extends CCLayer {
    private CGPoint maxCorner = CGPoint.ccp(0, 0); // should be
                                                   // assigned
                                                   // downstack
    private CGPoint minCorner = CGPoint.ccp(0, 0); // same as
                                                   // above
    public float minZoom = 0.3f;
    /**
     * Read during field initialisation, before the constructor applies scale and position. offsetX
     * and offsetY start equal to it.
     */
    private CGPoint anchorPixels = getAnchorPointInPixels();
    private float offsetX = anchorPixels.x;
    private float offsetY = anchorPixels.y;

    public CameraLayer() {
        setScale(1.3f);
        // This bypasses clampPosition. Until configureBounds runs, both corners are (0,0), so the
        // first pan clamps the position to the origin.
        setPosition(460f, 30.0f);
    }

    /**
     * Bounds grow with the current zoom. With minCorner.x -500, maxCorner.x 200 and scale 1.2, x
     * is held to [-600, 240]. If min exceeds max, the max bound wins.
     */
    private CGPoint clampPosition(CGPoint sum) {
        float scale = getScale();
        return CGPoint.ccp(Math.min(Math.max(sum.x, minCorner.x
                * scale), maxCorner.x * scale),
                Math.min(Math.max(sum.y, minCorner.y
                        * scale), maxCorner.y * scale));
    }

    /**
     * Alters the zoom by the given scale.
     * 
     * @param additionalZoom
     *            amount to zoom
     */
    public void setZoom(float additionalZoom) {
        // Only NaN is rejected. Zero, negative and infinite factors fall to the clamp below.
        if (Float.isNaN(additionalZoom)) {
            // Ignore invalid zoom values.
            return;
        }
        float oldScale = getScale();
        float newScale = oldScale * (additionalZoom);
        // The scale stays within [minZoom, 1.5]. At scale 1.0, a factor of 2 gives 1.5 and a
        // factor of 0 gives minZoom.
        newScale = Math.min(
                Math.max(newScale, minZoom), 1.5f);
        setScale(newScale);
        // After scaling the layer,
        // the anchor point moves so pan the layer with
        // it
        float oldScaleDivisor = (newScale / oldScale) - 1f;
        float dx = anchorPixels.x - offsetX;
        float dy = anchorPixels.y - offsetY;
        float deltaX = oldScaleDivisor * dx;
        float deltaY = oldScaleDivisor * dy;
        pan(deltaX, deltaY);
        offsetX -= deltaX;
        offsetY -= deltaY;
    }

    /**
     * Pans the camera by the vector provided.
     * 
     * @param x
     *            x component
     * @param y
     *            y component
     */
    public void pan(float x, float y) {
        setPosition(clampPosition(CGPoint.ccpAdd(getPosition(),
                CGPoint.ccp(x, y))));
    }

    /**
     * Enforces the board's boundaries
     * 
     * @param rects
     */
    public void configureBounds(List<GridRect> rects) {
        // Needs at least two rects and reads only the sizes of the first two.
        GridPoint upperLeft = new GridPoint(
                rects.get(0).size);
        GridPoint upperRight = new GridPoint(
                rects.get(1).size);
        float maxHeight = Math.max(
                upperLeft.toScreenPoint().y,
                upperRight.toScreenPoint().y);
        GridPoint rightRight = new GridPoint(rects
                .get(0).size.width, 0.0f);
        GridPoint leftRight = new GridPoint(rects.get(
                1).size.width, 0.0f);
        GridPoint rightFront = new GridPoint(0.0f,
                rects.get(0).size.height);
        GridPoint leftBack = new GridPoint(0.0f, rects
                .get(1).size.height);
        float minX = Math.max(rightRight
                .toScreenPoint().x, leftRight
                .toScreenPoint().x);
        float maxX = Math.min(
                rightFront.toScreenPoint().x,
                leftBack.toScreenPoint().x);
        CGSize screenSize = CCDirector.sharedDirector()
                .displaySize();
        // Keeps a 64-pixel margin inside each edge.
        minCorner.x = -minX + 64.0f;
        minCorner.y = -maxHeight + 64.0f;
        maxCorner.x = screenSize.width - maxX - 64.0f;
        maxCorner.y = screenSize.getHeight() - 64.0f;
        // The divisions by 1f change nothing. With a width of 800, minX 1000 and maxX -600, this
        // gives 800/1780, about 0.449. It is capped at 0.5 but does not re-clamp the current
        // scale.
        minZoom = screenSize.width / 1f
                / ((minX - maxX + 180) / 1f);
        minZoom = (float) Math.min(0.5, minZoom);
    }

    /**
     * Sets the focal point used when zooming.
     * 
     * @param x
     *            x coord to focus on
     * @param y
     *            y coord to focus on
     */
    public void setFocus(float x, float y) {
        CGPoint curPos = getPosition();
        // Stores the focal point relative to the layer position, for setZoom to use.
        offsetX = x - curPos.x;
        offsetY = y - curPos.y;
    }
}

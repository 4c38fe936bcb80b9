// Stands in for cocos2d-android (org.cocos2d.nodes.CCNode): the scene-graph node. Keeps the tree
// (parent, children sorted by z, tags), its transform (position, anchor, scale, rotation, content
// size), visibility and opacity, and the node's scheduled callbacks and actions. It draws nothing.
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
    private CCNode parent;
    private List<CCNode> children;
    private int zOrder;
    private int tag = -1;
    private boolean visible = true;
    private boolean running;
    private int opacity = 255;
    private CGPoint position = new CGPoint();
    private CGPoint anchorPoint = new CGPoint();
    private CGSize contentSize = new CGSize();
    private float scaleX = 1, scaleY = 1;
    private float rotation;
    /** False for layers and scenes: their anchor does not shift their position. */
    protected boolean relativeAnchorPoint = true;

    // ---- tree

    public void addChild(CCNode child) {
        addChild(child, child.zOrder);
    }

    public void addChild(CCNode child, int z) {
        // A child that already has a parent is first taken off that parent in this stub;
        // cocos2d-android instead asserts that the child has no parent yet.
        if (child.parent != null) {
            child.parent.removeChild(child, false);
        }
        if (children == null) {
            children = new ArrayList<CCNode>();
        }
        child.zOrder = z;
        insert(child);
        child.parent = this;
        if (running) {
            child.onEnter();
        }
    }

    private void insert(CCNode child) {
        int i = children.size();
        while (i > 0 && children.get(i - 1).zOrder > child.zOrder) {
            i--;
        }
        children.add(i, child);
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (children == null || !children.remove(child)) {
            return;
        }
        if (running) {
            child.onExit();
        }
        if (cleanup) {
            child.cleanup();
        }
        child.parent = null;
    }

    public void removeAllChildren(boolean cleanup) {
        if (children == null) {
            return;
        }
        for (CCNode child : new ArrayList<CCNode>(children)) {
            removeChild(child, cleanup);
        }
    }

    public void reorderChild(CCNode child, int z) {
        if (children != null && children.remove(child)) {
            child.zOrder = z;
            insert(child);
        }
    }

    public List<CCNode> getChildren() {
        return children;
    }

    public CCNode getParent() {
        return parent;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    // ---- life cycle

    public boolean isRunning() {
        return running;
    }

    public void onEnter() {
        running = true;
        CCScheduler.sharedScheduler().resume(this);
        CCActionManager.sharedManager().resume(this);
        if (children != null) {
            for (CCNode child : new ArrayList<CCNode>(children)) {
                child.onEnter();
            }
        }
    }

    public void onExit() {
        if (children != null) {
            for (CCNode child : new ArrayList<CCNode>(children)) {
                child.onExit();
            }
        }
        CCScheduler.sharedScheduler().pause(this);
        CCActionManager.sharedManager().pause(this);
        running = false;
    }

    /** Stops this node's actions and callbacks, and those of its children. */
    public void cleanup() {
        stopAllActions();
        CCScheduler.sharedScheduler().unscheduleAllSelectors(this);
        if (children != null) {
            for (CCNode child : new ArrayList<CCNode>(children)) {
                child.cleanup();
            }
        }
    }

    public void draw(GL10 gl) {
    }

    // ---- scheduler and actions

    public void schedule(UpdateCallback callback) {
        schedule(callback, 0);
    }

    public void schedule(UpdateCallback callback, float interval) {
        CCScheduler.sharedScheduler().schedule(callback, this, interval, !isRunning());
    }

    public void unschedule(UpdateCallback callback) {
        CCScheduler.sharedScheduler().unschedule(callback, this);
    }

    public CCAction runAction(CCAction action) {
        CCActionManager.sharedManager().addAction(action, this, !isRunning());
        return action;
    }

    public void stopAction(CCAction action) {
        CCActionManager.sharedManager().removeAction(action, this);
    }

    public void stopAllActions() {
        CCActionManager.sharedManager().removeAllActions(this);
    }

    // ---- properties

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setPosition(CGPoint p) {
        setPosition(p.x, p.y);
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(position.x, position.y);
    }

    public void setAnchorPoint(float x, float y) {
        anchorPoint.set(x, y);
    }

    public CGPoint getAnchorPointInPixels() {
        return CGPoint.ccp(anchorPoint.x * contentSize.width, anchorPoint.y * contentSize.height);
    }

    public void setContentSize(float width, float height) {
        contentSize.width = width;
        contentSize.height = height;
    }

    public CGSize getContentSize() {
        return new CGSize(contentSize.width, contentSize.height);
    }

    public void setScale(float scale) {
        scaleX = scaleY = scale;
    }

    public float getScale() {
        return scaleX;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    // ---- geometry: parent space = translate(position) rotate(-rotation) scale translate(-anchor px)

    private CGPoint toParent(float x, float y) {
        CGPoint a = getAnchorPointInPixels();
        x = (x - a.x) * scaleX;
        y = (y - a.y) * scaleY;
        double r = -Math.toRadians(rotation);
        float c = (float) Math.cos(r), s = (float) Math.sin(r);
        float px = x * c - y * s + position.x;
        float py = x * s + y * c + position.y;
        if (!relativeAnchorPoint) {
            px += a.x;
            py += a.y;
        }
        return CGPoint.ccp(px, py);
    }

    private CGPoint fromParent(float x, float y) {
        CGPoint a = getAnchorPointInPixels();
        if (!relativeAnchorPoint) {
            x -= a.x;
            y -= a.y;
        }
        x -= position.x;
        y -= position.y;
        double r = Math.toRadians(rotation);
        float c = (float) Math.cos(r), s = (float) Math.sin(r);
        float lx = x * c - y * s;
        float ly = x * s + y * c;
        return CGPoint.ccp(lx / scaleX + a.x, ly / scaleY + a.y);
    }

    /** The box around the content rect, in the parent's space. */
    public CGRect getBoundingBox() {
        float w = contentSize.width, h = contentSize.height;
        CGPoint[] corners = { toParent(0, 0), toParent(w, 0), toParent(0, h), toParent(w, h) };
        float minX = corners[0].x, maxX = minX, minY = corners[0].y, maxY = minY;
        for (CGPoint p : corners) {
            minX = Math.min(minX, p.x);
            maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y);
            maxY = Math.max(maxY, p.y);
        }
        return CGRect.make(minX, minY, maxX - minX, maxY - minY);
    }

    public CGPoint convertToNodeSpace(CGPoint world) {
        CGPoint p = parent == null ? world : parent.convertToNodeSpace(world);
        return fromParent(p.x, p.y);
    }

    public CGPoint convertTouchToNodeSpace(MotionEvent event) {
        return convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())));
    }
}

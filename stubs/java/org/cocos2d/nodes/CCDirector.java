// Stands in for cocos2d-android (org.cocos2d.nodes.CCDirector): runs the scene. Its frame loop is a
// Handler on the main looper posting itself every animation interval (1/60 s): each frame runs the
// queued GLResourceHelper tasks (the "GL thread" is this loop) and, unless paused, ticks the scheduler
// and the actions. Under Robolectric game time so advances with the main looper.
package org.cocos2d.nodes;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    private static final CCDirector shared = new CCDirector();

    private View view;
    private Activity activity;
    private CCScene runningScene;
    private boolean paused;
    private double animationInterval = 1 / 60.0;
    private Handler handler;
    private long lastFrame;
    private double nextFrame;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            mainLoop();
        }
    };

    public static CCDirector sharedDirector() {
        return shared;
    }

    public void attachInView(View view) {
        this.view = view;
        Context context = view.getContext();
        activity = context instanceof Activity ? (Activity) context : null;
        // A fresh loop each time: a test host may have dropped the main looper's messages.
        if (handler != null) {
            handler.removeCallbacks(frame);
        }
        handler = new Handler(Looper.getMainLooper());
        lastFrame = SystemClock.uptimeMillis();
        nextFrame = lastFrame;
        postNextFrame();
    }

    private void postNextFrame() {
        nextFrame = Math.max(nextFrame + animationInterval * 1000, SystemClock.uptimeMillis());
        handler.postAtTime(frame, Math.round(nextFrame));
    }

    private void mainLoop() {
        if (handler == null) {
            return;
        }
        postNextFrame();
        long now = SystemClock.uptimeMillis();
        float dt = Math.max(0, now - lastFrame) / 1000f;
        lastFrame = now;
        GLResourceHelper.sharedHelper().update(null);
        if (!paused) {
            CCScheduler.sharedScheduler().tick(dt);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /** The view's size, or 800x480 (landscape) while the view has none. */
    public CGSize winSize() {
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            return new CGSize(view.getWidth(), view.getHeight());
        }
        return new CGSize(800, 480);
    }

    public CGSize displaySize() {
        return winSize();
    }

    /** From view coordinates (y down) to GL coordinates (y up). */
    public CGPoint convertToGL(CGPoint p) {
        return CGPoint.ccp(p.x, winSize().height - p.y);
    }

    public void runWithScene(CCScene scene) {
        replaceScene(scene);
    }

    /**
     * Here the switch happens at once: the old scene exits and is cleaned up before the new one
     * enters. cocos2d-android instead records the next scene and swaps it in during the next
     * frame.
     */
    public void replaceScene(CCScene scene) {
        if (scene == runningScene) {
            return;
        }
        CCScene old = runningScene;
        runningScene = scene;
        if (old != null) {
            old.onExit();
            old.cleanup();
        }
        scene.onEnter();
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        lastFrame = SystemClock.uptimeMillis();
    }

    public boolean getIsPaused() {
        return paused;
    }

    /** Stops the loop and the scene, and drops every callback, action, task and touch delegate. */
    public void end() {
        if (handler != null) {
            handler.removeCallbacks(frame);
            handler = null;
        }
        if (runningScene != null) {
            runningScene.onExit();
            runningScene.cleanup();
            runningScene = null;
        }
        CCScheduler.sharedScheduler().unscheduleAllSelectors();
        CCActionManager.sharedManager().removeAllActions();
        GLResourceHelper.sharedHelper().clear();
        CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
        paused = false;
    }

    public void setAnimationInterval(double interval) {
        animationInterval = interval;
    }

    /**
     * This stub ignores the orientation. cocos2d-android uses it to set the orientation the
     * activity's screen is drawn in.
     */
    public void setDeviceOrientation(int orientation) {
    }

    /**
     * This stub ignores the flag. cocos2d-android draws a frame-rate counter on screen when it is
     * true.
     */
    public void setDisplayFPS(boolean display) {
    }
}

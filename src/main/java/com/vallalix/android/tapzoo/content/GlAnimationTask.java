/*
 * Completion step of a frame download, run on the looper thread. It moves the frame loading to the
 * GL thread by submitting an AnimationFrameTask to GLResourceHelper.
 */
package com.vallalix.android.tapzoo.content;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.opengl.GLResourceHelper;

class GlAnimationTask implements Runnable{
    /**
     * Raw list holding the File objects built by loadFrames.
     */
    final List files;
    final CCAnimation animation;
    final AssetLoader loader;

    GlAnimationTask(AssetLoader loader, List files, CCAnimation animation) {
        this.loader = loader;
        this.files = files;
        this.animation = animation;

    }
    @Override
    public void run() {
        GLResourceHelper.sharedHelper()
                .perform(new AnimationFrameTask(this));
    }

}

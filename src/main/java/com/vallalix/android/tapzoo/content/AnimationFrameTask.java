/*
 * Runs on the GL thread through GLResourceHelper. It hands the wrapped GlAnimationTask's files and
 * animation to the loader, so each cached texture is added as an animation frame.
 */
package com.vallalix.android.tapzoo.content;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class AnimationFrameTask implements GLResourceHelper.GLResourceTask {
    final GlAnimationTask task;

    AnimationFrameTask(GlAnimationTask task) {
        this.task = task;
    }

    @Override
    public void perform(GL10 unused) {
        task.loader.addFramesToAnimation(task.files, task.animation);
    }
}

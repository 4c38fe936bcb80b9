/*
 * cocos2d GLResourceHelper task that calls the activity's installCrashHandler when the helper
 * performs it with the GL context.
 */
package com.vallalix.android.tapzoo;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class ActivityGlTask implements GLResourceHelper.GLResourceTask {
    final ZooActivity activity;
    ActivityGlTask(ZooActivity activity) {this.activity = activity;}

    @Override
    public void perform(GL10 gl) {
        activity.installCrashHandler();
    }
}

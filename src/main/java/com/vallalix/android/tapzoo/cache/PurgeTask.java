/*
 * A task handed to cocos2d's GL resource helper that stops an animation loader and frees the
 * texture of each frame it collected. It then logs how many frames were freed against the
 * definition's image count. perform receives the GL10 interface, so the deletion runs where GL
 * calls are made.
 */
package com.vallalix.android.tapzoo.cache;

import com.vallalix.android.tapzoo.model.GrowthDefinition;
import com.vallalix.android.tapzoo.util.DebugLog;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class PurgeTask implements GLResourceHelper.GLResourceTask {

    final TextureCache owner;
    final AnimationLoader animation;
    final GrowthDefinition key;

    PurgeTask(TextureCache owner, AnimationLoader animation, GrowthDefinition key) {
        this.owner = owner;
        this.animation = animation;
        this.key = key;
    }

    @Override
    public void perform(GL10 gl) {
        // Stopping first moves any half-loaded texture into the frame list, so that texture is
        // freed too.
        animation.stopLoading();
        int numFrames = animation.getFrames().size();
        for (int j = 0; j < numFrames; j++) {
            animation.getFrames().get(j).purgeTexture();
        }
        // A count below the image count means loading was cut short.
        DebugLog.logDebugMessage("textures", "deleted " + numFrames + "/" + key.getNumberOfImages() + " frames for " +
            key.getName());
    }
}

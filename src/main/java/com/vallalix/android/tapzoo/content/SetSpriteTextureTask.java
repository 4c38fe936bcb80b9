/*
 * Sets a sprite's texture from the cached copy of a file. It runs on the caller's thread when the
 * file is already present, or on the looper thread as a download's completion.
 */
package com.vallalix.android.tapzoo.content;

import com.vallalix.android.tapzoo.actor.SpriteBuilder;

import java.io.File;

import org.cocos2d.nodes.CCSprite;

class SetSpriteTextureTask implements Runnable {
    final CCSprite sprite;
    final File file;
    final AssetLoader loader;

    SetSpriteTextureTask(AssetLoader loader, CCSprite sprite, File file) {
        this.loader = loader;
        this.sprite = sprite;
        this.file = file;
    }

    @Override
    public void run() {
        File loadedFile = loader.resolveCachedFile(file);
        SpriteBuilder.getInstance().setExternalTexture(sprite, loadedFile.getAbsolutePath());
    }
}

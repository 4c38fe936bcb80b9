/*
 * Decodes the cached file into a drawable on whichever thread runs the task, then posts an
 * ApplyDrawableTask so the drawable is set on the main thread.
 */
package com.vallalix.android.tapzoo.content;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vallalix.android.tapzoo.ZooActivity;

import java.io.File;

class LoadDrawableTask implements Runnable {
    final ImageView view;
    final AssetLoader loader;
    final File file;

    LoadDrawableTask(AssetLoader loader, File file, ImageView view) {
        this.loader = loader;
        this.file = file;
        this.view = view;
    }

    @Override
    public void run() {
        // Resolves into the cache first, so the file must already be present or createDrawable
        // throws.
        Drawable drawable = loader.createDrawable(loader.resolveCachedFile(file));
        ZooActivity.runOnMainThread(new ApplyDrawableTask(this, drawable));
    }
}

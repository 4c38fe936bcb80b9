/*
 * Main-thread step of LoadDrawableTask. It sets the decoded drawable on the parent's image view,
 * but only while the view's tag still equals the requested file, so a reused view is not
 * overwritten.
 */
package com.vallalix.android.tapzoo.content;

import android.graphics.drawable.Drawable;

class ApplyDrawableTask implements Runnable {
    final Drawable drawable;
    final LoadDrawableTask parent;

    ApplyDrawableTask(LoadDrawableTask parent, Drawable drawable) {
        this.parent = parent;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        // Only apply if the view still shows the same file
        if (parent.view.getTag().equals(parent.file)) {
            parent.view.setImageDrawable(drawable);
        }
    }
}

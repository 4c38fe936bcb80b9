/*
 * A completion runnable that does nothing, used when files are only preloaded into the cache.
 */
package com.vallalix.android.tapzoo.content;

class EmptyRunnable implements Runnable {
    final AssetLoader loader;

    EmptyRunnable(AssetLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // "Do nothing"
    }
}

/*
 * Background thread that prepares a looper, publishes it and a handler on the loader and wakes the
 * waiting constructor. It then processes posted download tasks in its loop.
 */
package com.vallalix.android.tapzoo.content;

import android.os.Handler;
import android.os.Looper;

class LooperThread extends Thread {
    final AssetLoader loader;

    LooperThread(AssetLoader loader, String name) {
        super(name);
        this.loader = loader;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Assigning under the loader's monitor pairs with the constructor's wait.
        synchronized (loader) {
            loader.looper = Looper.myLooper();
            loader.handler = new Handler(loader.looper);
            loader.notifyAll();
        }
        Looper.loop();
    }
}

package com.vallalix.android.tapzoo;

import android.app.Application;

import com.vallalix.android.tapzoo.iap.StoreHandler;

/**
 * Process-wide holder for the store handler; it is null until setStoreHandler is called.
 */
public class TapZooApplication extends Application {
    private StoreHandler storeHandler; // stores store manager

    public StoreHandler getStoreHandler() {
        return storeHandler;
    }

    public void setStoreHandler(StoreHandler storeHandler) {
        this.storeHandler = storeHandler;
    }

}

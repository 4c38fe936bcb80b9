package com.vallalix.android.tapzoo;

import android.app.Application;

import com.vallalix.android.tapzoo.iap.StoreHandler;

/**
 * Process-wide holder for the store handler; it is null until setIapManager is called.
 */
public class TapZooApplication extends Application {
    private StoreHandler iapManager; // stores store manager

    public StoreHandler getIapManager() {
        return iapManager;
    }

    public void setIapManager(StoreHandler iapManager) {
        this.iapManager = iapManager;
    }

}

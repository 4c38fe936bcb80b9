/*
 * Callbacks a grid fires on reset, level load, object add and removal.
 */
package com.vallalix.android.tapzoo.model;

public interface GridListener {

    void onReset();

    void onObjectAdded(GameObject object);

    void onObjectRemoved(GameObject object);

    void onLevelLoaded();
}

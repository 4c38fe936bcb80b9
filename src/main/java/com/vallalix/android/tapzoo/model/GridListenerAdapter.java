/*
 * No-op GridListener, so a subclass overrides only the callbacks it needs; GameGrid.removeListener
 * takes this type.
 */
package com.vallalix.android.tapzoo.model;

public class GridListenerAdapter implements GridListener {

    @Override
    public void onReset() {}

    @Override
    public void onObjectAdded(GameObject object) {}

    @Override
    public void onObjectRemoved(GameObject object) {}

    @Override
    public void onLevelLoaded() {}
}

package com.vallalix.android.tapzoo.model;

/**
 * For the clients to get notified of the changes on the observable.
 */
public interface ChangeListener {
    /** To be invoked when the observable is changed. */
    void notifyChanged();
}

package com.vallalix.android.tapzoo.model;

/**
 * Notifies the clients of the enter and exit events related to a given object.
 */
public interface ObjectListener {
    /**
     * Will be called when an object enters.
     * 
     * @param object Object associated with this event.
     */
    void onEnter(Goal object);

    /**
     * Will be called when an object exits.
     * 
     * @param object Object associated with this event.
     */
    void onExit(Goal object);

}

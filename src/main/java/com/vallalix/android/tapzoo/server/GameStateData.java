/*
 * Keeps only farmData from the reply; the any-setter receives and discards every other property
 * Jackson finds.
 */
package com.vallalix.android.tapzoo.server;

import org.codehaus.jackson.annotate.JsonAnySetter;

/** The gameState part of a /gameState reply. */
public class GameStateData {
    public FarmData farmData;

    @SuppressWarnings("unused")
    @JsonAnySetter
    public void ignoreUnknownProperty(String name, Object value) {
        // Unknown properties are ignored
    }
}

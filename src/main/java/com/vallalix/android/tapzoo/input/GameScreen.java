package com.vallalix.android.tapzoo.input;

/**
 * Marks the map in plain play, with no tool or placement active.
 */
public interface GameScreen {
}

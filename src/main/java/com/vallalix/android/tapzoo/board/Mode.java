/*
 * Lists the three behaviours a tap on the map can have.
 */
package com.vallalix.android.tapzoo.board;

/**
 * What a tap on the map does: collect and inspect (MULTI), pick up and move items (MOVE) or sell
 * them (SELL).
 */
public enum Mode {
	MULTI, MOVE, SELL
}

/*
 * Single-method contract for switching the map's tap behaviour.
 */
package com.vallalix.android.tapzoo.control;

import com.vallalix.android.tapzoo.board.Mode;

public interface ModeHandler {
	void setMode(Mode mode);
}

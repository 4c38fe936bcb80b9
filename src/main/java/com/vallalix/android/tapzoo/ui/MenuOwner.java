package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.control.ModeHandler;

/**
 * Owner of the main menu; its multitool button switches the owner's mode.
 */
public interface MenuOwner extends ModeHandler {
}

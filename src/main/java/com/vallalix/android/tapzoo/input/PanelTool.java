/*
 * Callbacks a map tool receives: release, action, long press and tap at a screen point, and panel
 * display, plus its icon path and sell switch.
 */
package com.vallalix.android.tapzoo.input;

import com.vallalix.android.tapzoo.model.ScreenPoint;

/**
 * A tool that takes the map's taps while its mode is on.
 */
public interface PanelTool {
    void onItemRelease(ScreenPoint pt);

    void onItemAction(ScreenPoint pt);

    void onPanelShown();

    boolean isSellEnabled();

    String getIconPath();

    void onItemLongPress(ScreenPoint pt);

    void onTapItem(ScreenPoint pt);
}

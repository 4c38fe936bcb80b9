/*
 * Base list item listener that forwards a tap to onDebouncedItemClick only if at least 500 ms have
 * passed since the last forwarded tap on this instance.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.model.WallClock;

abstract class DebouncedItemClickListener
implements AdapterView.OnItemClickListener {
    private long lastClickTime;

    public abstract void onDebouncedItemClick(AdapterView<?> parent, View v,
            int position, long id);

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Ignore clicks within 500 ms of the last handled one.
        if (lastClickTime + 500L
                > WallClock.getSystemTime()) {
            return;
        }
        // Only accepted taps reset the timer. Taps at t, t+300 and t+600 ms are forwarded at t and
        // t+600, because at t+300 the check t+500 > t+300 holds.
        lastClickTime = WallClock.getSystemTime();
        onDebouncedItemClick(parent, v, position, id);
    }
}

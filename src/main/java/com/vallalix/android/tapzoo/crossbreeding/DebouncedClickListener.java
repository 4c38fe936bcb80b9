/*
 * Base view click listener that drops repeat clicks. onClick is final and forwards to
 * onDebouncedClick at most once per 500 ms for each listener instance.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

import com.vallalix.android.tapzoo.model.WallClock;

public abstract class DebouncedClickListener
        implements View.OnClickListener {
    /**
     * Time of the last forwarded click; zero until the first one.
     */
    private long lastClickTime;

    public abstract void onDebouncedClick(View v);

    @Override
    public final void onClick(View v) {
        // Ignore clicks within 500 ms of the last handled one.
        if (lastClickTime + 500L
                > WallClock.getSystemTime()) {
            return;
        }
        lastClickTime = WallClock.getSystemTime();
        onDebouncedClick(v);

    }
}

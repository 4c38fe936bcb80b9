/*
 * Grid listener that, once the level has loaded, adds a LoadingCallback to the board input so the
 * loading transition can start.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.GridListenerAdapter;

class ScheduleLoadingTask extends GridListenerAdapter {
    final ZooActivity activity;
    ScheduleLoadingTask(ZooActivity activity) {this.activity = activity;}

    @Override
    public void onLevelLoaded() {
        activity.getBoardInput().addListener(new LoadingCallback(this));
    }
}

package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.view.ActionListener;

class LoadingCallback implements ActionListener {
    final ScheduleLoadingTask outer;
    LoadingCallback(ScheduleLoadingTask outer) {this.outer = outer;}

    @Override
    public void onFinished() {
        // begin a transition and end it after a delay
        outer.activity.zooView.beginTransition();
        // The transition ends 2000 later through an ActivityRunnable, so the end is skipped if the
        // activity is destroyed by then.
        outer.activity.postTaskDelayed(new DelayedLoadingTask(this), 2000);
    }
}

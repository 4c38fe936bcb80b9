package com.vallalix.android.tapzoo.gameplay;

import com.vallalix.android.tapzoo.ZooActivity;

class TutorialSelectTask implements Runnable {
  final TutorialController controller;
  final ZooActivity activity;

  TutorialSelectTask(TutorialController controller, ZooActivity activity) {
    this.controller = controller;
    this.activity = activity;
  }

  @Override
  public void run() {
    // Runs when the overlay is shown. It goes through the activity's zoo controller, not the
    // stored field.
    activity.getZooController().getTutorialController().onSelectAfterPlace();
  }
}

package com.vallalix.android.tapzoo.model;

import javax.microedition.khronos.opengles.GL10;

import com.vallalix.android.tapzoo.util.Callback;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * Runs on the GL thread and visits a copy of the GL tasks.
 */
class ClockPerformTask implements GLResourceHelper.GLResourceTask {
  final WallClock clock;
  final Callback visitor;

  ClockPerformTask(WallClock clock, Callback visitor) {
    this.clock = clock;
    this.visitor = visitor;
  }

  @Override
  public void perform(GL10 gl) {
    for (Tickable task : clock.getGlTasks()) {
      visitor.accept(task);
    }
  }
}

/*
 * The game clock, shared through a lazily created singleton. wallTime advances by 1000 ms each
 * second on a main-looper handler, and getCurrentTime adds an offset to it. Each tick also
 * advances every registered task on the calling thread, and each GL task through GLResourceHelper.
 * restart sets the time and starts ticking; stop and setInstance cancel the pending tick.
 */
package com.vallalix.android.tapzoo.model;

import android.os.Handler;
import android.os.Looper;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.util.Callback;
import com.vallalix.android.tapzoo.util.CrashReporter;
import com.vallalix.android.tapzoo.util.DebugLog;
import com.vallalix.android.tapzoo.util.TapZooException;

import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.GLResourceHelper;

public class WallClock {
  /**
   * -1 means the time has not been set; reads and ticks report an error while it is -1.
   */
  protected long wallTime;
  /**
   * Added to wallTime on every read, but never changed by ticking.
   */
  protected long timeOffset = 0;
  /**
   * Tasks advanced directly on each tick.
   */
  private List<Tickable> tasks = Lists.newArrayList();
  /**
   * Tasks advanced through GLResourceHelper on each tick, and only while the director is not
   * paused.
   */
  private List<Tickable> glTasks = Lists.newArrayList();

  /**
   * The old instance is stopped first so its handler stops ticking, then the new clock is
   * registered with the database.
   */
  public static void setInstance(WallClock wallClock) {
    if (instance != null) {
      instance.stop();
    }
    instance = wallClock;
    final TapZooDatabaseHelper database = TapZooDatabaseHelper.getDefaultInstance();
    database.trackWallClock(wallClock);
  }

  /**
   * Tasks are visited on the calling thread. GL tasks are visited only when the director is
   * not paused, and then on the GL thread.
   */
  private void forEachTask(Callback<Tickable> visitor) {
    for (Tickable task : getTasks()) {
      visitor.accept(task);
    }
    if (!CCDirector.sharedDirector().getIsPaused()) {
      GLResourceHelper.sharedHelper().perform(new ClockPerformTask(this, visitor));
    }
  }

  private TapZooException createTraceError(String context) {
    // The trace captured at construction is included, so the report shows where this clock was
    // created.
    return new TapZooException(context + "\nFrom clock created at:\t" + CrashReporter.getStackTraceAsString(creationTrace) + "Thrown from:");
  }

  public static long getTimeInMillis() {
    return getInstance().getCurrentTime();
  }

  public static long getSystemTime() {
    return getInstance().readSystemTime();
  }

  public static WallClock getInstance() {
    if (instance == null) {
      // The first access creates an unset clock, whose time must be set before reads work without
      // error reports.
      setInstance(new WallClock());
    }
    return instance;
  }

  private void scheduleTick() {
    forEachTask(new ClockAdvanceTask(this));
  }

  private boolean isTimeSet() {
    // Only the exact value -1 means unset.
    return wallTime != -1;
  }

  public WallClock() {
    this(-1);
  }

  public WallClock(long time) {
    this.wallTime = time;
    // The main looper means ticks run on the main thread, whatever thread built the clock.
    this.handler = new Handler(Looper.getMainLooper());
    // A stack trace captured here is later included in error reports.
    this.creationTrace = new Throwable();
    tickRunnable = new ClockTick(this);
  }

  public void addTask(Tickable task) {
    tasks.add(task);
  }

  public void addGlTask(Tickable task) {
    glTasks.add(task);
  }

  protected void tick() {
    if (wallTime == -1) {
      // The error is reported and ticking goes on, so an unset clock moves from -1 to 999.
      CrashReporter.report((TapZooException) createTraceError("Tick: Wall clock has not been set up").fillInStackTrace());
    }
    wallTime += 1000;
    scheduleTick();
  }

  public void removeTask(Tickable task) {
    tasks.remove(task);
    // A task is removed from both lists, whichever one it was added to.
    glTasks.remove(task);
  }

  Handler handler;
  private final Throwable creationTrace;
  private final Runnable tickRunnable;
  private static WallClock instance;

  public long getCurrentTime() {
    if (!isTimeSet()) {
      CrashReporter.report((TapZooException) createTraceError("Get current time: Wall clock has not been set up.").fillInStackTrace());
    }
    // It reports if the time is unset but still returns a value, -1 plus the offset.
    return wallTime + getTimeOffset();
  }

  public long getTimeOffset() {
    return timeOffset;
  }

  public List<Tickable> getTasks() {
    // Copies let tasks add or remove tasks while the loop runs without disturbing it.
    return Lists.newArrayList(tasks);
  }

  public List<Tickable> getGlTasks() {
    // The copy is read on the GL thread, apart from changes to the live list.
    return Lists.newArrayList(glTasks);
  }

  protected long readSystemTime() {
    return System.currentTimeMillis();
  }

  public void restart(long rawTime) {
    stop();
    setTime(rawTime);
    // The first tick comes one second later; ClockTick then reposts itself each second.
    handler.postDelayed(tickRunnable, 1000);
  }

  public void setTimeOffset(long timeOffset) {
    this.timeOffset = timeOffset;
  }

  public void setTime(long time) {
    DebugLog.logDebugMessage("WallClock", "Setting time to: " + time);
    this.wallTime = time;
  }

  public void stop() {
    // This cancels only the pending tick; the time and the tasks are kept.
    handler.removeCallbacks(tickRunnable);
  }

}

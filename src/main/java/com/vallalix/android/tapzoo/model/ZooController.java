package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.actor.GameScene;
import com.vallalix.android.tapzoo.gameplay.AnimalSpawner;
import com.vallalix.android.tapzoo.gameplay.IdleRewardScheduler;
import com.vallalix.android.tapzoo.gameplay.ItemUpdateScheduler;
import com.vallalix.android.tapzoo.gameplay.TutorialController;

public class ZooController {
  private AnimalSpawner achievements;
  private ItemUpdateScheduler itemUpdateScheduler;
  private IdleRewardScheduler ticker;
  private TutorialController hud;
  private AchievementManager sessionManager;
  protected GameGrid grid;
  protected PlayerProfile player;
  protected ZooActivity activity;
  private PlayerProfile playerSnapshot;
  private boolean restoring;

  /**
   * Holds the same object as player from attach, not a copy.
   */
  public PlayerProfile getSnapshotPlayer() {
    return playerSnapshot;
  }

  public PlayerProfile getPlayer() {
    return player;
  }

  /**
   * Does nothing while restoring. If the main menu is open it closes the main menu, shop and info
   * overlays; otherwise it opens the main menu in multitool mode.
   */
  public void resumeOrStart() {
    if (!restoring) {
      final GameScene zooView = activity.getZooView();
      if (zooView.isMainMenuOpen()) {
        zooView.runCloseAction();
        zooView.closeShop();
        zooView.closeInfo();
      } else {
        zooView.openMainMenuInMultiMode();
      }
    }
  }

  /**
   * Protected factory hooks let subclasses replace individual components.
   */
  protected AnimalSpawner createAchievements() {
    return new AnimalSpawner(grid, activity.getZooViewDelegate(), player, activity.getAchievementManager());
  }

  protected ItemUpdateScheduler createGridTracker() {
    ItemUpdateScheduler itemUpdateScheduler = new ItemUpdateScheduler();
    itemUpdateScheduler.setGrid(grid);
    return itemUpdateScheduler;
  }

  protected IdleRewardScheduler createTicker() {
    return new IdleRewardScheduler(activity);
  }

  protected TutorialController createHud() {
    return new TutorialController(activity);
  }

  public AnimalSpawner getAchievements() {
    return achievements;
  }

  public TutorialController getHud() {
    return hud;
  }

  public IdleRewardScheduler getTicker() {
    return ticker;
  }

  /**
   * Reads grid, player and activity, so attach assigns those before calling this.
   */
  protected void initComponents() {
    achievements = createAchievements();
    itemUpdateScheduler = createGridTracker();
    ticker = createTicker();
    hud = createHud();
    sessionManager = activity.getAchievementManager();
  }

  /**
   * Needs initComponents to have run first; otherwise every component is still null.
   */
  public void startAll() {
    itemUpdateScheduler.start();
    ticker.start();
    hud.start();
    achievements.start();
    sessionManager.start();
  }

  /**
   * Also stops the grid, which startAll never starts.
   */
  public void stopAll() {
    itemUpdateScheduler.stop();
    ticker.stop();
    hud.stop();
    achievements.stop();
    grid.stop();
    sessionManager.stop();
  }

  public void attach(ZooActivity activity) {
    this.grid = activity.getGameGrid();
    this.player = activity.getPlayer();
    this.playerSnapshot = player;
    this.activity = activity;

    initComponents();
  }

}

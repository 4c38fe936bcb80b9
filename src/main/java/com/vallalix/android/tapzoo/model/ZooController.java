package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.actor.GameScene;
import com.vallalix.android.tapzoo.gameplay.AvatarSpawner;
import com.vallalix.android.tapzoo.gameplay.IdleRewardScheduler;
import com.vallalix.android.tapzoo.gameplay.ItemUpdateScheduler;
import com.vallalix.android.tapzoo.gameplay.TutorialController;

public class ZooController {
  private AvatarSpawner achievements;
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
   * Does nothing while restoring. If the tutorial is open it closes the tutorial, shop and info
   * overlays; otherwise it starts multiplayer.
   */
  public void resumeOrStart() {
    if (!restoring) {
      final GameScene zooView = activity.getZooView();
      if (zooView.isTutorialOpen()) {
        zooView.runCloseAction();
        zooView.closeShop();
        zooView.closeInfo();
      } else {
        zooView.startMultiplayer();
      }
    }
  }

  /**
   * Protected factory hooks let subclasses replace individual components.
   */
  protected AvatarSpawner createAchievements() {
    return new AvatarSpawner(grid, activity.getZooViewDelegate(), player, activity.getGameModel());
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

  public AvatarSpawner getAchievements() {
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
    sessionManager = activity.getGameModel();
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

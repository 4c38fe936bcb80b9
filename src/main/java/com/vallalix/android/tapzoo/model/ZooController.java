/*
 * Wires the zoo's gameplay components to an activity and starts and stops them together. attach
 * takes the grid, player and activity from the activity, and initComponents then builds the avatar
 * spawner, item update scheduler, idle reward scheduler and tutorial controller through
 * overridable factory methods. The achievement manager is taken from the activity. startAll and
 * stopAll need attach to have run first, because the components are null until then.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.actor.GameScene;
import com.vallalix.android.tapzoo.gameplay.AvatarSpawner;
import com.vallalix.android.tapzoo.gameplay.IdleRewardScheduler;
import com.vallalix.android.tapzoo.gameplay.ItemUpdateScheduler;
import com.vallalix.android.tapzoo.gameplay.TutorialController;

public class ZooController {
  private AvatarSpawner avatarSpawner;
  private ItemUpdateScheduler itemUpdateScheduler;
  private IdleRewardScheduler idleRewardScheduler;
  private TutorialController tutorialController;
  private AchievementManager achievementManager;
  protected GameGrid grid;
  protected PlayerProfile player;
  protected ZooActivity activity;
  /**
   * Set to the same object as player in attach; it is not a copy.
   */
  private PlayerProfile playerSnapshot;
  private boolean restoring;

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
   * The factories read grid, player and activity, so they must run after attach has set those
   * fields.
   */
  protected AvatarSpawner createAvatarSpawner() {
    return new AvatarSpawner(grid, activity.getGridLayer(), player, activity.getAchievementManager());
  }

  protected ItemUpdateScheduler createItemUpdateScheduler() {
    ItemUpdateScheduler itemUpdateScheduler = new ItemUpdateScheduler();
    itemUpdateScheduler.setGrid(grid);
    return itemUpdateScheduler;
  }

  protected IdleRewardScheduler createIdleRewardScheduler() {
    return new IdleRewardScheduler(activity);
  }

  protected TutorialController createTutorialController() {
    return new TutorialController(activity);
  }

  public AvatarSpawner getAvatarSpawner() {
    return avatarSpawner;
  }

  public TutorialController getTutorialController() {
    return tutorialController;
  }

  public IdleRewardScheduler getIdleRewardScheduler() {
    return idleRewardScheduler;
  }

  protected void initComponents() {
    avatarSpawner = createAvatarSpawner();
    itemUpdateScheduler = createItemUpdateScheduler();
    idleRewardScheduler = createIdleRewardScheduler();
    tutorialController = createTutorialController();
    // The achievement manager comes from the activity, so it is shared with the spawner built
    // above.
    achievementManager = activity.getAchievementManager();
  }

  public void startAll() {
    itemUpdateScheduler.start();
    idleRewardScheduler.start();
    tutorialController.start();
    avatarSpawner.start();
    // Components start in this order; stopAll stops them in the same order.
    achievementManager.start();
  }

  public void stopAll() {
    itemUpdateScheduler.stop();
    idleRewardScheduler.stop();
    tutorialController.stop();
    avatarSpawner.stop();
    // The grid is stopped here but not started in startAll.
    grid.stop();
    achievementManager.stop();
  }

  public void attach(ZooActivity activity) {
    this.grid = activity.getGameGrid();
    this.player = activity.getPlayer();
    this.playerSnapshot = player;
    // All fields are set before initComponents, which needs them.
    this.activity = activity;

    initComponents();
  }

}

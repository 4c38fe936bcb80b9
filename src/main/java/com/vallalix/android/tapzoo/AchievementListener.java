/*
 * Keeps the achievement HUD in step with goal events. Sparkles show when a visible goal becomes
 * ready and are hidden when no goal stays ready. The badge image refreshes on completion and on
 * activation, and each completion also posts a popup task to the main thread.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.Goal;
import com.vallalix.android.tapzoo.model.GoalListener;
import com.vallalix.android.tapzoo.util.DebugLog;

class AchievementListener implements GoalListener {
    final AchievementHud owner;

    AchievementListener(AchievementHud owner) {this.owner = owner;}

    private void notifyCompleted(Goal goal) {
        // Passing a newly created exception puts the current call stack into the log entry.
        DebugLog.logError("achievements", "completed an achievement", new Exception());
        ZooActivity.runOnMainThread(new AchievementPopupTask(this, goal));
    }

    @Override
    public void onGoalReady(Goal goal) {
        // Sparkles appear only for goals the player can see.
        if (!goal.isHidden()) {
            owner.showSparkles();
        }
    }

    @Override
    public void onGoalCompleted(Goal goal) {
        notifyCompleted(goal);
        // The badge is refreshed before the ready check so it reflects the goal just completed.
        owner.updateBadgeImage();

        // Sparkles stay while any visible goal is still ready.
        if (!owner.achievementManager.hasReadyAchievement()) {
            owner.hideSparkles();
        }
    }

    @Override
    public void onGoalsActivated() {
        owner.updateBadgeImage();
        // The badge is shown only after its image is updated.
        owner.getBadgeSprite().setVisible(true);
    }

    @Override
    public void onNoneReady() {
        owner.hideSparkles();
    }
}

/*
 * One-shot scheduled update that copies the player's coins, bells and experience into the HUD and
 * shows the level it was created with, then unschedules itself. Experience at or above the maximum
 * shows "/MAX" with a full bar. Otherwise the goal reads current/next, and the bar fills by their
 * ratio.
 */
package com.vallalix.android.tapzoo;

import org.cocos2d.actions.UpdateCallback;

import com.vallalix.android.tapzoo.model.ExperienceLevels;
import com.vallalix.android.tapzoo.util.TimeFormatter;

class StatusUpdateCallback implements UpdateCallback {
    final StatusHudLayer hud;
    final int level;

    StatusUpdateCallback(StatusHudLayer hud, int level) {
        this.hud = hud;
        this.level = level;
    }

    @Override
    public void update(float dt) {
        long coins = this.hud.player.getCoins();
        // At 100,000,000 coins and above, the coins label switches to the small font.
        if (coins < 100000000L) {
            this.hud.setCoinsFontSize(StatusHudLayer.MEDIUM_FONT_SIZE);
        }
        else {
            this.hud.setCoinsFontSize(StatusHudLayer.SMALL_FONT_SIZE);
        }
        // Must come after setCoinsFontSize, which replaces the label and drops its text.
        this.hud.setCoinsText(TimeFormatter.formatNumber(this.hud.player
                .getCoins()));
        this.hud.setBellsText(TimeFormatter.formatNumber(this.hud.player
                .getBells()));
        final long currentXP = this.hud.player.getExperience();
        if (currentXP >= ExperienceLevels.getInstance().getMaxExperience()) {
            this.hud.setGoalText(TimeFormatter
                    .formatNumber(currentXP) + "/MAX");
            this.hud.setProgressWidth(1.0f);
        }
        else {
            final long nextLevelXP = this.hud.player
                    .getNextLevelExperience();
            this.hud.setGoalText(TimeFormatter
                    .formatNumber(currentXP)
                    + "/"
                    + TimeFormatter.formatNumber(nextLevelXP));
            // For example, 150 of 600 XP gives 0.25, so the fill is 0.25 × 135 = 33.75 pixels
            // wide.
            this.hud.setProgressWidth((float) currentXP
                    / nextLevelXP);
        }
        // Shows the level captured when this callback was scheduled, not the player's current
        // level.
        this.hud.setLevelText(TimeFormatter.formatNumber(this.level));
        this.hud.unschedule(this);
    }
}

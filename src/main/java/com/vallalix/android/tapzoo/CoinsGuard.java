/*
 * Runs after each state change and checks the player's coins and bells separately. A negative
 * balance is reported to the crash reporter together with its last recorded value, then reset to
 * zero.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.StateObserver;
import com.vallalix.android.tapzoo.util.CrashReporter;
import com.vallalix.android.tapzoo.util.TapZooException;

/**
 * Checks for coins or bells going negative. If this happens, it is reported
 * and the value is reset to zero.
 */
class CoinsGuard implements StateObserver {
    final ZooActivity activity;
    final PlayerProfile player;
    CoinsGuard(ZooActivity activity, PlayerProfile player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onStateChanged() {
        if (player.getCoins() < 0) {
            // The report is built before the reset so it records the negative figure: coins of -50
            // are reported as -50 and then stored as 0.
            CrashReporter.report(new TapZooException(
                "Player's store of coins has gone negative! Coins = " +
                player.getCoins() + " OfferCoins = " + player.getLastCoins()));

            player.setCoins(0);
        }

        // This check does not depend on the coins check, so both values can be reset in one call.
        if (player.getBells() < 0) {
            CrashReporter.report(new TapZooException(
                "Player's store of bells has gone negative! Stars =" +
                player.getBells() + " OfferStars = " + player.getLastBells()));

            player.setBells(0);
        }
    }
}

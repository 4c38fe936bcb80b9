/*
 * Saves the observed profile through its PlayerTable on every state change, taking DatabaseTable's
 * queued or direct path according to the async flag.
 */
package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.StateObserver;

class PlayerObserver implements StateObserver {

    final PlayerTable owner;

    final PlayerProfile player;

    PlayerObserver(PlayerTable owner, PlayerProfile player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public void onStateChanged() {
        owner.save(player);
    }

}

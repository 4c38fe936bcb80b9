/*
 * Checks whether a player can go ahead with buying one item and, when not, tells them why: an
 * unaffordable price opens the PurchasePrompt, and a full grid posts NoRoomToast to the main
 * thread. The click handlers build one per tap and, on success, hand it to the object placer along
 * with the item. incrementAttempts bumps a counter that makes later tryPurchase calls fail for
 * items that aren't placeable.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.app.Activity;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.StoreHandler;
import com.vallalix.android.tapzoo.model.PurchasableDefinition;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerProfile;

public class PurchaseAttempt {

    private final PlayerProfile player;
    private final GameGrid gameGrid;
    private final PurchasableDefinition item;
    /**
     * Package-private because NoRoomToast reads it to build its Toast.
     */
    final Activity activity;
    private int attemptCount;
    private final StoreHandler billing;


    public PurchaseAttempt(PlayerProfile player,
                           GameGrid gameGrid,
                           PurchasableDefinition item,
                           Activity activity,
                           StoreHandler billing) {
        this.attemptCount = 0;
        this.player = player;
        this.gameGrid = gameGrid;
        this.item = item;
        this.activity = activity;
        this.billing = billing;
    }

    /**
     * Display message toast if there is no place on the map to put the
     * purchase.
     *
     * @return true if player is able to purchase the item, false otherwise.
     */
    public boolean tryPurchase() {

        // After the first attempt, a non-placeable item is refused outright, with no prompt or
        // toast.
        if (attemptCount > 0 && !item.isPlaceable()) {
            return false;
        }

        boolean result = false;
        if (!player.canAffordCost(item.getBuyPrice())) {
            openPurchasePrompt();
        } else if (!gameGrid.isAvailable(item)) {
            ZooActivity.runOnMainThread(new NoRoomToast(this));
        } else {
            result = true;
        }
        return result;
    }

    public void openPurchasePrompt() {
        new PurchasePrompt(activity, item, player, billing).open();
    }

    public void incrementAttempts() {
        attemptCount++;
    }
}

/*
 * Handles a tap on a zookeeper in the staff shop: when the player can afford it and doesn't yet
 * own it, it spawns the avatar, records the name, grants XP, charges the price and closes the
 * dialog; otherwise it only opens the purchase prompt for an unaffordable item.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.model.ShopObjectDefinition;

class StaffItemClickHandler extends DebouncedItemClickListener {
    final StaffShopDialog dialog;

    StaffItemClickHandler(StaffShopDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedItemClick(AdapterView<?> parent, View v,
                                     int pos, long id) {
        StaffListAdapter adapter = (StaffListAdapter) parent.getAdapter();
        ShopObjectDefinition item = (ShopObjectDefinition) adapter.getItem(pos);
        if (dialog.canBuy(adapter, item)) {
            dialog.placeItem(item);
            dialog.player.addExperience(item.getXpReward());
            dialog.player.payCost(item.getBuyPrice());
            Analytics.getInstance().logStaff(item);
            // finish runs after the cost is paid and the staff name recorded, so its callbacks
            // fire on the updated profile.
            dialog.finish();
        } else {
            // Show the purchase prompt when the player cannot afford it
            if (!dialog.player.canAffordCost(item.getBuyPrice())) {
                dialog.showPurchasePrompt(item);
            }
        }
    }
}

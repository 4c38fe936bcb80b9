/*
 * Builds and shows a yes/no prompt that tells the player what something costs against their
 * balance and offers to get more. Yes opens the store through PurchasePromptConfirmListener. Every
 * message comes from one template, buildPriceMessage, which the cost and item variants feed. The
 * prompt keeps the activity, player and store handler that the confirm path reads.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.app.Activity;
import android.app.AlertDialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.StoreHandler;
import com.vallalix.android.tapzoo.model.PurchasableDefinition;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.util.TimeFormatter;

public class PurchasePrompt {
    Activity activity;
    private String message;
    PlayerProfile player;
    StoreHandler storeHandler;

    public PurchasePrompt(Activity activity, PurchasableDefinition item, PlayerProfile player,
            StoreHandler storeHandler) {
        this(activity, buildPurchaseMessage(item, player), player, storeHandler);
    }

    public PurchasePrompt(Activity activity, String message, PlayerProfile player,
            StoreHandler storeHandler) {
        this.activity = activity;
        this.message = message;
        this.player = player;
        this.storeHandler = storeHandler;
    }

    /**
     * With verb Unlocking, entity crossbreeding slot and price 500, this gives "Unlocking a
     * crossbreeding slot costs 500 ", with 500 as formatted by TimeFormatter.formatNumber. The
     * currency, the player's balance text for it and the offer to get more follow.
     */
    public static String buildPriceMessage(PlayerProfile player, String verb, String entity,
            long price, Currency currency) {
        return verb + " a " + entity + " costs " + TimeFormatter.formatNumber(price)
                + " " + currency + ". You have only " + player.getBalanceText(currency)
                + ". Would you like to get more " + currency + "?";
    }

    public static String buildCostMessage(PlayerProfile player, String verb, String entity,
            CurrencyAmount cost) {
        return buildPriceMessage(player, verb, entity, cost.getAmount(), cost.getCurrency());
    }

    public static String buildPurchaseMessage(PurchasableDefinition item, PlayerProfile player) {
        return buildPriceMessage(player, "Purchasing", item.getName(), item.getPriceAmount(),
                item.getPriceCurrency());
    }

    public void open() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new PurchasePromptConfirmListener(this));
        builder.setNegativeButton("No", null);
        // Not shown directly: the builder goes to ShowDialogRunnable, which
        // ZooActivity.runOnMainThread runs.
        ZooActivity.runOnMainThread(new ShowDialogRunnable(this, builder));
    }
}

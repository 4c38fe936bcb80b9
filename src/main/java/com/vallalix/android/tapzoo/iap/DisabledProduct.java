/*
 * Store entry listed in place of the purchasable products when in-app purchases are off; it has no
 * SKU, no currency and no price.
 */
package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.PlayerProfile;

final class DisabledProduct extends IapProduct {
    DisabledProduct(String name, String iconName, String sku,
            Currency currency, int amount, int price, boolean visible) {
        super(name, iconName, sku, currency, amount, price, visible);
    }
    
    /**
     * Fixed text, so the base class's cheapest-product comparison never runs for this entry.
     */
    @Override
    public String getFreeBonusText() {
        return "Please tap to log into Market.";
    }
    
    @Override
    public CurrencyAmount computeCost(PlayerProfile player) {
        // No amount is computed because this entry has no currency or amount to credit.
        return null;
    }
}

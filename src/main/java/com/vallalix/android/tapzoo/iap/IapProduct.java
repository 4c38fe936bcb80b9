/*
 * Defines the fixed catalogue of market products. Each pairs an amount of bells or coins with a
 * price in cents, and referral and disabled entries are used only in the store list. Lookups by
 * SKU and grants go through allProducts. getStoreProducts builds the list the store shows, and
 * getFreeBonusText compares each product with the cheapest one in its currency. A grant credits
 * the player with computeCost, which converts the amount with the player's ratio for coin
 * products.
 */
package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.AppConfig;
import com.vallalix.android.tapzoo.model.PurchasableDefinition;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.ItemType;
import com.vallalix.android.tapzoo.model.PlayerProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A product on sale in the Android Market, with its SKU, currency, amount and
 * price.
 */
public class IapProduct extends PurchasableDefinition {
	/**
	 * Both vial products are built with visible false, so getStoreProducts leaves them out, while
	 * findBySku still resolves their SKUs.
	 */
	public static final IapProduct VIAL_OF_BELLS = new IapProduct(
			"Vial of Bells", "10gold", "iap_10_gold", Currency.bells, 
			10, 99, false);
	public static final IapProduct VIAL_OF_COINS = new IapProduct(
			"Vial of Coins", "coins_iap_icon", "iap_10_gold_to_coins", Currency.coins, 
			10, 99, false);

	public static final IapProduct POUCH_OF_BELLS = new IapProduct(
			"Pouch of Bells", "22gold", "iap_22_gold", Currency.bells, 22, 199, true);
	public static final IapProduct POUCH_OF_COINS = new IapProduct(
			"Pouch of Coins", "coins_iap_icon", "iap_22_gold_to_coins", Currency.coins, 22, 199, true);
	
	public static final IapProduct CAN_OF_BELLS = new IapProduct(
			"Can of Bells", "60gold", "iap_60_gold", Currency.bells, 60, 499, true);
	public static final IapProduct CAN_OF_COINS = new IapProduct(
			"Can of Coins", "coins_iap_icon", "iap_60_gold_to_coins", Currency.coins, 60, 499, true);
	
	public static final IapProduct BOTTLE_OF_BELLS = new IapProduct(
			"Bottle of Bells", "125gold", "iap_125_gold", Currency.bells, 125, 999, true);
	public static final IapProduct BOTTLE_OF_COINS = new IapProduct(
			"Bottle of Coins", "coins_iap_icon", "iap_125_gold_to_coins", Currency.coins, 125, 999, true);
	
	public static final IapProduct JAR_OF_BELLS = new IapProduct(
			"Jar of Bells", "275gold", "iap_275_gold", Currency.bells, 275, 1999, true);
	public static final IapProduct JAR_OF_COINS = new IapProduct(
			"Jar of Coins", "coins_iap_icon", "iap_275_gold_to_coins", Currency.coins, 275, 1999, true);
	
	public static final IapProduct SATCHEL_OF_BELLS = new IapProduct(
			"Satchel of Bells", "700gold", "iap_700_gold", Currency.bells, 700, 4999, true);
	public static final IapProduct SATCHEL_OF_COINS = new IapProduct(
			"Satchel of Coins", "coins_iap_icon", "iap_700_gold_to_coins", Currency.coins, 700, 4999, true);
	
	public static final IapProduct TRUNK_OF_BELLS = new IapProduct(
			"Trunk of Bells", "1500gold", "iap_1500_gold", Currency.bells, 1500, 9999, true);
	public static final IapProduct TRUNK_OF_COINS = new IapProduct(
			"Trunk of Coins", "coins_iap_icon", "iap_1500_gold_to_coins", Currency.coins, 1500, 9999, true);
	
	
	/**
	 * Not in allProducts, so findBySku never returns it; it has a null SKU and a price of 0.
	 */
	public static final IapProduct REFERRAL_PRODUCT = new ReferralProduct(
			"Refer a friend on Android", "10gold", null, Currency.bells, 10, 0, true);
	
	public static final IapProduct DISABLED_PRODUCT = new DisabledProduct(
			"In-app purchases are disabled at this time.", "transparent", null, null, 0, 0, true);
	
	/**
	 * findBySku returns the first match in this order and the store list keeps the same order;
	 * only products listed here can be granted by SKU.
	 */
	public static List<IapProduct> allProducts = Collections.unmodifiableList(Arrays.asList(
			VIAL_OF_BELLS, VIAL_OF_COINS,
			POUCH_OF_BELLS, POUCH_OF_COINS,
			CAN_OF_BELLS, CAN_OF_COINS,
			BOTTLE_OF_BELLS, BOTTLE_OF_COINS,
			JAR_OF_BELLS, JAR_OF_COINS,
			SATCHEL_OF_BELLS, SATCHEL_OF_COINS,
			TRUNK_OF_BELLS, TRUNK_OF_COINS
	));
	
	private boolean visible;
	private String sku;
	private Currency currency;
	private int amount;
	/**
	 * Price in cents, e.g. 99 for a vial; 0 marks an entry that filterByCurrency skips.
	 */
	int priceCents;
	
	public IapProduct(String name, String iconName, String sku, Currency currency, int amount, int priceCents, boolean visible) {
	    // The base definition gets a zero bell cost; the sale price and the reward are held in
	    // this class's own fields instead.
	    super(name, 0, 0, iconName, new CurrencyAmount(0L, Currency.bells),
	            57, 57, -1, CurrencyAmount.ZERO, false);
		this.sku = sku;
		this.currency = currency;
		this.amount = amount;
		this.priceCents = priceCents;
		this.visible = visible;
	}

	public static IapProduct findBySku(String sku) {
		for (IapProduct product : allProducts) {
			// equals is called on the product's SKU, so a null argument matches nothing and the
			// method returns null.
			if (product.getSku().equals(sku)) {
				return product;
			}
		}
		
		return null;
	}
	
	public static List<IapProduct> filterByCurrency(List<IapProduct> products, Currency currency) {
		List<IapProduct> filtered = new ArrayList<IapProduct>();
		for (IapProduct product : products) {
			// Currencies are compared by identity, and zero-priced entries such as the referral
			// product are dropped, so getFreeBonusText never divides by a zero price.
			if (product.currency == currency && product.priceCents != 0)
				filtered.add(product);
		}
		return filtered;
	}
	
	public static List<IapProduct> getStoreProducts(boolean iapEnabled) {
		ArrayList<IapProduct> products = new ArrayList<IapProduct>();

		// When enabled, the referral entry always comes first in the list.
		if (AppConfig.referralsEnabled) {
		    products.add(REFERRAL_PRODUCT);
		}
		
		if(iapEnabled) {
		    for (IapProduct product : allProducts) {
                if (product.isVisible()) {
                    products.add(product);
                }
		    }
		} else {
		    // With purchases off, the store gets only the referral entry (when enabled) and this
		    // disabled entry.
		    products.add(DISABLED_PRODUCT);
		}
		
		return products;
	}
	
	public static IapProduct cheapest(List<IapProduct> products) {
		// Picks the minimum by PriceComparator; Collections.min throws NoSuchElementException on
		// an empty list.
		return Collections.min(products, new PriceComparator());
	}
	
	public void grant(PlayerProfile player) {
		// The reward is the amount from computeCost, not the price paid.
		player.receiveReward(computeCost(player));
	}

	public CurrencyAmount computeCost(PlayerProfile player) {
		CurrencyAmount cost;

		if (currency == Currency.bells) {
			cost = new CurrencyAmount(amount, currency);
		} else {
			// Widened to long before multiplying so a large amount times the ratio cannot overflow
			// int; e.g. 22 at a ratio of 1000 gives 22000 coins.
			long coins = (long) amount * player.getGoldToCoinRatio();
			cost = new CurrencyAmount(coins, currency);
		}
		return cost;
	}
	
	@Override
	public String getThumbnailDirectory() {
		return "CurrencyIcons/";
	}

	@Override
	public ItemType getCategory() {
		return null;
	}
	public String getFreeBonusText() {
	    // Always compares against the visible products of the same currency as if purchases were
	    // enabled, whatever the store is showing now.
	    IapProduct cheapest = cheapest(filterByCurrency(getStoreProducts(true), currency));
	    // The cheapest product itself gets empty bonus text.
	    if(cheapest == this) {
	        return "";
	    } else {
	        // Example: with the pouch (199 cents for 22) as the cheapest, the rate is about 9.045
	        // cents each, and the can gives 9.045 × 60 / 499 − 1 ≈ 0.088, shown as "9% more free".
	        double cheapestBaseRate = cheapest.priceCents / (double)cheapest.amount;
	        return String.format(
	                "%d%% more free",
	                (int)Math.round((cheapestBaseRate * amount / priceCents - 1) * 100));
	    }
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String getTypeName() {
		throw new UnsupportedOperationException("Implement me");
	}

	public boolean isVisible() {//for filtering UI
		return visible;
	}
}

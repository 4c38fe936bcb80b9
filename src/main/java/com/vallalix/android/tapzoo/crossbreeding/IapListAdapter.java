/*
 * Lists the store's in-app products in the order IapProduct.getStoreProducts returns them. Each
 * row shows the product's cost for the player and the price string looked up by SKU in
 * IapPriceTable. The base adapter drives row binding, and this class supplies the price, the bonus
 * text and which rows can be bought. The disabled product is the only row that is not purchasable.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalix.android.tapzoo.iap.IapPriceTable;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.util.ZeroComparator;
import com.vallalix.android.tapzoo.xmas2011.R;

import java.util.Comparator;
import java.util.List;

public class IapListAdapter extends PurchasableItemAdapter<IapProduct>
{
	/**
	 * The no-op override keeps getStoreProducts' order, so the ZeroComparator passed by the
	 * constructor is never used.
	 */
	@Override
	protected void sort(List list, Comparator comparator) {
		// keeps the products in the order they were given
	}

	@Override
	public CurrencyAmount getPriceInfo(IapProduct product) {
		return product.computeCost(player);
	}

	@Override
	protected void bindAmounts(IapProduct model, View view) {
		LinearLayout priceLayout = (LinearLayout) view.findViewById(R.id.price_layout);
		ViewGroup.LayoutParams layoutParams = priceLayout.getLayoutParams();
		// Forces a fixed width on the price area of every row before the texts are filled in.
		layoutParams.width = 200;

		String priceStr = IapPriceTable.getInstance().getPrice(model.getSku());
		// A missing or empty price leaves the cost label blank; a price such as "0.99" becomes " -
		// 0.99", so it reads as a suffix.
		if (priceStr == null || priceStr.equals("")) {
			priceStr = "";
		} else {
			priceStr = " - " + priceStr;
		}
		((TextView) view.findViewById(R.id.iap_cost)).setText(priceStr);
		// Runs after the price label is set, so the base binding fills in the remaining amounts on
		// the same view.
		super.bindAmounts(model, view);
	}

	@Override
	protected boolean isPurchasable(IapProduct model) {
		return model != IapProduct.DISABLED_PRODUCT;
	}

	@Override
	protected String getPitchText(IapProduct model) {
		return model.getFreeBonusText();
	}

	/** The line a row that can't be bought shows instead (the disabled row's "tap to log in"). */
	@Override
	protected String getStatusText(IapProduct model) {
		return model.getFreeBonusText();
	}

	public IapListAdapter(LayoutInflater inflater, PlayerProfile player,
			boolean hasWorkingIap) {
		// No game grid is passed, because store rows depend only on the player and on whether
		// billing works.
		super(IapProduct.getStoreProducts(hasWorkingIap), inflater, player, null,
				new ZeroComparator<IapProduct>());
	}
}

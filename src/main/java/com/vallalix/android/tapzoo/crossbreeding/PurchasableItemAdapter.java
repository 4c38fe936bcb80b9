/*
 * Binds each PurchasableDefinition in a sorted list to a row showing image, name, price and a
 * third line that either pitches the XP reward or explains why the item can't be bought.
 * Purchasability combines three checks: not locked for the player, under the ownership limit, and
 * available. The protected hooks (limit, owned count, display name, price, status text) let
 * subclasses change each piece without touching the binding code. Owned count defaults to counting
 * the item on the GameGrid.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.model.PurchasableDefinition;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.util.CrashReporter;
import com.vallalix.android.tapzoo.util.TextureLoader;
import com.vallalix.android.tapzoo.util.TimeFormatter;
import com.vallalix.android.tapzoo.xmas2011.R;

import java.util.Comparator;
import java.util.List;

/**
 * An adapter for listing purchasable items.
 */
public class PurchasableItemAdapter<T extends PurchasableDefinition> extends SortedListAdapter<T> {
	protected LayoutInflater inflater;
	protected final PlayerProfile player;
	protected final GameGrid gameGrid;

	public PurchasableItemAdapter(List<T> items, LayoutInflater inflater, PlayerProfile player,
			GameGrid gameGrid, Comparator<T> comparator) {
		super(items, comparator);
		this.inflater = inflater;
		this.player = player;
		this.gameGrid = gameGrid;
	}

	/**
	 * Shows exactly one of the two third-line TextViews, so a recycled row never keeps the other
	 * line from an earlier item.
	 */
	private void bindThirdLine(View view, T item) {
		TextView pitchText = (TextView) view.findViewById(R.id.third_line_pitch);
		TextView warningText = (TextView) view.findViewById(R.id.third_line_warning);
		if (isPurchasable(item)) {
			pitchText.setVisibility(View.VISIBLE);
			warningText.setVisibility(View.GONE);
			pitchText.setText(getPitchText(item));
		} else {
			pitchText.setVisibility(View.GONE);
			warningText.setVisibility(View.VISIBLE);
			warningText.setText(getStatusMessage(item));
		}
	}

	private void bindTitle(T item, View view) {
		TextView title = nameView(view);
		title.setText(getDisplayName(item));
		bindThirdLine(view, item);
	}

	private void bindImage(T item, View view) {
		ImageView itemImage = (ImageView) view.findViewById(R.id.purchasable_item_image);
		TextureLoader.getInstance().loadIntoView(itemImage, getImageName(item));
	}

	@Override
	public View createView(T item, View view, ViewGroup parent) {
		// Rows are recycled: a non-null view is rebound in place instead of being inflated again.
		if (view == null) {
			view = inflater.inflate(R.layout.purchasable_item_list_entry, parent, false);
		}
		// Image loading failures are reported and swallowed so the title and price still get
		// bound.
		try {
			bindImage(item, view);
		} catch (RuntimeException e) {
			CrashReporter.report(e);
		}
		bindTitle(item, view);
		bindAmounts(item, view);
		return view;
	}

	protected void bindAmounts(T item, View view) {
		TextView amount;
		TextView currency;

		if (getPriceInfo(item) == null) {
			// Skip the setting of amount and currency
			return;
		}

		amount = (TextView) view.findViewById(R.id.amount);
		amount.setText(TimeFormatter.formatNumber(getPriceInfo(item).getAmount()));
		currency = (TextView) view.findViewById(R.id.currency);
		currency.setText(getPriceInfo(item).getCurrency().name());

	}

	protected TextView nameView(View view) {
		return (TextView) view.findViewById(R.id.purchasable_item_name);
	}

	protected String getStatusText(T item) {
		return "";
	}

	protected String getMaxOwnedText(T item) {
		return "Max owned - Cannot purchase any more";
	}

	/**
	 * By default the limit is the item's maxToPurchase. A limit of 0 or less means there is no limit.
	 */
	protected int getLimit(T item) {
		return item.getMaxToPurchase();
	}

	protected int getOwnedCount(T item) {
		return getGridCount(item);
	}

	/**
	 * Empty for unpurchasable items; bindThirdLine only asks for it when the item is purchasable,
	 * so the guard matters only to other callers.
	 */
	protected String getPitchText(T item) {
		if (!isPurchasable(item))
			return "";
		return "Earn " + TimeFormatter.formatNumber(item.getXpReward()) + " experience from buying";
	}

	/**
	 * Items with zero XP reward count as unavailable, which makes isPurchasable false and leaves
	 * the warning line with getStatusText's empty string.
	 */
	protected boolean isAvailable(T item) {
		return item.getXpReward() != 0;
	}

	protected CurrencyAmount getPriceInfo(T item) {
		return item.getBuyPrice();
	}

	protected String getDisplayName(T item) {
		return item.getName();
	}

	/**
	 * Package-private so ItemClickFilter can reuse the same rule that decides the row's third
	 * line.
	 */
	boolean isPurchasable(T item) {
		return !item.isLockedFor(player) &&
				isWithinLimit(item) &&
				isAvailable(item);
	}

	public boolean isWithinLimit(T item) {
		// Worked example: a limit of 3 with 2 owned gives true, and with 3 owned gives false; a
		// limit of 0 or below gives true whatever the count.
		return (getLimit(item) <= 0 || getOwnedCount(item) < getLimit(item));
	}

	/**
	 * Default source for getOwnedCount; a subclass built without a grid, as StaffListAdapter is
	 * with null, must override this.
	 */
	protected int getGridCount(T item) {
		return gameGrid.countOf(item);
	}

	/**
	 * The lock message comes first, then the max-owned message. An item that fails only
	 * isAvailable falls through to getStatusText, which is empty by default.
	 */
	String getStatusMessage(T item) {
		if (item.isLockedFor(player)) {
			return "Experience Level " + item.getUnlockLevel() + " required";
		}
		if (!isWithinLimit(item)) {
			return getMaxOwnedText(item);
		}
		return getStatusText(item);
	}

	protected String getImageName(T item) {
		return item.getImagePath();
	}

}

/*
 * Store dialog that lists in-app products through an IapListAdapter. Row clicks go to
 * StoreItemClickHandler, and the earn button opens the offer wall. The constructor passes no game
 * grid and sets the content view and adapter itself, so the list is filled before onCreate runs.
 * onCreate then attaches the click listeners.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.StoreHandler;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.xmas2011.R;

public class StoreDialog extends PurchasableListDialog<IapProduct>
{
	@Override
	protected int getBackgroundResId() {
		return R.drawable.buy_stars_and_coins;
	}

	@Override
	protected PurchasableItemAdapter createAdapter() {
		// Whether billing is supported decides which products IapListAdapter gets from
		// getStoreProducts.
		return new IapListAdapter(getLayoutInflater(), player,
				billing.isBillingSupported());
	}

	/**
	 * Opens the offer wall over the store, passing the player's experience.
	 */
	protected void showOfferWall() {
		(new OfferWallDialog(getContext(), player.getExperience())).show();
	}

	@Override
	protected AdapterView.OnItemClickListener getItemClickListener() {
		return new StoreItemClickHandler(this);
	}

	/**
	 * Constructor.
	 *
	 * @param activity
	 *            the parent activity
	 * @param player
	 *            the player to give the item to if they purchase it
	 * @param storeHandler
	 *            the billing manager used for purchases
	 */
	public StoreDialog(Activity activity, PlayerProfile player,
			StoreHandler storeHandler) {
		super(activity, player, null, storeHandler);

		// The layout is set at construction so findViewById can reach the list view and attach the
		// adapter right away.
		setContentView(getLayoutId());
		final ListView lv = (ListView) findViewById(R.id.purchasable_list_view);
		lv.setAdapter(createAdapter());
	}

	/** Called when the dialog is created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.earn_stars_and_coins).setOnClickListener(
				new EarnCoinsClickListener(this));
		// Row clicks are wired here, after super.onCreate, alongside the earn button.
		listView.setOnItemClickListener(getItemClickListener());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.iap_purchasable_list;
	}
}

package com.vallalix.android.tapzoo.crossbreeding;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallalix.android.tapzoo.iap.StoreHandler;
import com.vallalix.android.tapzoo.model.PurchasableDefinition;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.xmas2011.R;

/**
 * Base class for a dialog that lists purchasable items.
 *
 * @param <T> the type of item listed
 */
public abstract class PurchasableListDialog<T extends PurchasableDefinition> extends Dialog {
	protected Activity activity;
	protected PlayerProfile player;
	protected final GameGrid gameGrid;
	protected ListView listView;
	
	protected StoreHandler billing;
		
	/**
	 * Opens full screen with no title bar.
	 */
	public PurchasableListDialog(Activity context, PlayerProfile player, 
			GameGrid gameGrid, StoreHandler billing) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.activity = context;
		this.player = player; 
		this.gameGrid = gameGrid;
		this.billing = billing; 
	}
	
	public StoreHandler getBilling() {
		return billing;
	}

	/**
	 * Wrap the given item click listener with one that checks to ensure 
	 * the item is purchasable before performing any action.
	 */
	protected AdapterView.OnItemClickListener wrapItemClickListener(final AdapterView.OnItemClickListener listener) {
		return new ItemClickFilter(this, listener);
	}

	/**
	 * @return the resource ID for the background drawable to show in the title bar.
	 */
	protected abstract int getBackgroundResId();
	
	/**
	 * Called on every onStart and again on every item click. It should build a fresh adapter from
	 * the current player state.
	 */
	protected abstract PurchasableItemAdapter createAdapter();
	
	protected abstract AdapterView.OnItemClickListener getItemClickListener();

	protected int getLayoutId() {
		return R.layout.purchasable_list;
	}

	/**
	 * The layout must be set before any findViewById call. The subclass listener is wrapped, so it
	 * only sees clicks on purchasable items.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getLayoutId());

		findViewById(R.id.purchasable_list_title_bar).setBackgroundResource(getBackgroundResId());

		listView = (ListView)findViewById(R.id.purchasable_list_view);
		
		View backButton = findViewById(R.id.purchasable_list_back_button);
		backButton.setOnClickListener(new BackButtonListener(this));

		AdapterView.OnItemClickListener itemClickListener = this.getItemClickListener();
		listView.setOnItemClickListener(wrapItemClickListener(itemClickListener));
	}
	
	@Override
	public void onStart() {
		super.onStart();

		// The adapter is rebuilt each time the dialog starts, so level or ownership changes since
		// it was last shown appear in the list.
		listView.setAdapter(createAdapter());
	}
	
	public void showPurchasePrompt(T item) {
		new PurchasePrompt(activity, item, player, billing).open();
	}
}

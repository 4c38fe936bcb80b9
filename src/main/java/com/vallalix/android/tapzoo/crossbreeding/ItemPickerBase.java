/*
 * Base for dialogs that let the player buy game items. Subclasses supply the items, which are
 * wrapped in an ItemListAdapter, and row clicks go to an ItemClickHandler. After a successful
 * purchase, PurchaseTask places the item and then runs successAction and then finishAction,
 * skipping either one if it is null.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.widget.AdapterView;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.GameObjectType;

import java.util.List;

public abstract class ItemPickerBase extends PurchasableListDialog<GameObjectType> {

	/** A runnable to perform after the item is purchased successfully. */
	protected Runnable successAction;
	/** A runnable to perform after the dialog closes. */
	protected Runnable finishAction;

	public ItemPickerBase(ZooActivity activity, Runnable finishAction,
			Runnable successAction) {
		super(activity, activity.getPlayer(), activity.getGameGrid(),
				activity.getStoreHandler());
		this.finishAction = finishAction;
		this.successAction = successAction;
	}

	@Override
	protected final PurchasableItemAdapter createAdapter() {
		// getItems is called each time an adapter is built, so a subclass can return a fresh list.
		final List<GameObjectType> items = getItems();
		return new ItemListAdapter(items, getLayoutInflater(), player, gameGrid);
	}

	protected abstract List<GameObjectType> getItems();

	@Override
	protected AdapterView.OnItemClickListener getItemClickListener() {
		return new ItemClickHandler(this);
	}
}

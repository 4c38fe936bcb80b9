/*
 * Shop dialog for support structures: it lists facilities the player has already unlocked, sorted
 * with ItemComparator, and sends taps to SupportStructureClickHandler. The click handler, place
 * task and callback read the placer, player and the two callbacks from the package-private fields;
 * onBeforePlace and onFinish may be null.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.app.Activity;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.GameGridLayer;
import com.vallalix.android.tapzoo.iap.StoreHandler;
import com.vallalix.android.tapzoo.model.ObjectDefinitions;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.ShopObjectDefinition;
import com.vallalix.android.tapzoo.placement.ObjectPlacer;
import com.vallalix.android.tapzoo.xmas2011.R;

import java.util.ArrayList;
import java.util.List;

public class SupportStructuresShopDialog extends PurchasableListDialog<ShopObjectDefinition> {
	final ObjectPlacer placer;
	private final GameGridLayer zoo;
	final PlayerProfile player;
	final Runnable onBeforePlace;
	final Runnable onFinish;

	public SupportStructuresShopDialog(Activity context, PlayerProfile player, ObjectPlacer placer,
			GameGridLayer zoo, Runnable onBeforePlace, Runnable onFinish, StoreHandler billing) {
		super(context, player, zoo.getGameGrid(), billing);
		this.placer = placer;
		this.zoo = zoo;
		this.player = player;
		this.onBeforePlace = onBeforePlace;
		this.onFinish = onFinish;
	}

	protected int getBackgroundResId() {
		return R.drawable.supportstructures;
	}

	@Override
	protected PurchasableItemAdapter<ShopObjectDefinition> createAdapter() {
		ObjectDefinitions od = ObjectDefinitions.getInstance();
		List<ShopObjectDefinition> all = od.getFacilities();
		List<ShopObjectDefinition> validItems = new ArrayList<ShopObjectDefinition>();
		for (ShopObjectDefinition item : all) {
			// Stricter than the staff list, which allows two levels ahead: at level 5 an item
			// unlocking at 6 is left out here.
			if (item.getUnlockLevel() <= player.getLevel()) {
				validItems.add(item);
			}
		}
		// The adapter's grid is the zoo layer's, so owned counts and limits follow the items
		// already on that grid.
		return new PurchasableItemAdapter<ShopObjectDefinition>(validItems, getLayoutInflater(), player, zoo.getGameGrid(), new ItemComparator<ShopObjectDefinition>());
	}

	@Override
	protected AdapterView.OnItemClickListener getItemClickListener() {
		return new SupportStructureClickHandler(this);
	}
}

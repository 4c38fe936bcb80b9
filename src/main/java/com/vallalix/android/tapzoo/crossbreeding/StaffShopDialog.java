/*
 * Staff shop: lists zookeepers through StaffListAdapter and hands taps to StaffItemClickHandler,
 * which uses canBuy, placeItem and finish as its three steps. Buying spawns the keeper's avatar at
 * the grid origin facing north and adds its name to the player's staff list, which is what later
 * marks it owned.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.widget.AdapterView;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.gameplay.AvatarSpawner;
import com.vallalix.android.tapzoo.iap.StoreHandler;
import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.ObjectDefinitions;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.ShopObjectDefinition;
import com.vallalix.android.tapzoo.xmas2011.R;

public class StaffShopDialog extends PurchasableListDialog<ShopObjectDefinition> {
	final PlayerProfile player;
	private final Runnable onPurchase;
	private final Runnable onFinish;
	private AvatarSpawner spawner;

	public StaffShopDialog(ZooActivity context, PlayerProfile player, Runnable onPurchase,
			Runnable onFinish, AvatarSpawner spawner, StoreHandler billing) {
		super(context,
				player,
				context.getGameGrid(),
				billing);
		this.player = player;
		this.onPurchase = onPurchase;
		this.onFinish = onFinish;
		this.spawner = spawner;
	}

	final boolean canBuy(StaffListAdapter adapter, ShopObjectDefinition item) {
		// Both checks are needed: affordability alone would let an owned keeper be bought again.
		return player.canAffordCost(item.getBuyPrice()) && adapter.isBuyable(item);
	}

	final void finish() {
		// The finish callback runs before the purchase callback here, the reverse of the sidewalk
		// place task, and the dialog is dismissed last.
		this.onFinish.run();
		this.onPurchase.run();
		dismiss();
	}

	final void placeItem(ShopObjectDefinition item) {
		spawner.spawnAvatar(item.getAvatar(),
				Direction.north, GameGrid.ORIGIN);
		// Recording the name is what flips isOwned, the "(1 Owned)" label and the sort order for
		// this keeper.
		player.addStaffName(item.getName());
	}

	protected int getBackgroundResId() {
		return R.drawable.staff;
	}

	@Override
	protected PurchasableItemAdapter createAdapter() {
		ObjectDefinitions od = ObjectDefinitions.getInstance();
		return new StaffListAdapter(od.getZookeepers(), getLayoutInflater(), player);
	}

	@Override
	protected AdapterView.OnItemClickListener getItemClickListener() {
		return new StaffItemClickHandler(this);
	}
}

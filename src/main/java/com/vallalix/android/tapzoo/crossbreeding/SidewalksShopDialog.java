/*
 * Shop dialog for sidewalk tiles: it lists the sidewalk types from NonInteractiveObjectTypes under
 * the sidewalks title-bar background, and routes taps through SidewalksItemClickHandler. The
 * handler and place task read the placer, zoo layer, player and the two callbacks straight from
 * these package-private fields.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.widget.AdapterView;

import com.vallalix.android.tapzoo.GameGridLayer;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.StoreHandler;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.NonInteractiveObjectTypes;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.placement.ObjectPlacer;
import com.vallalix.android.tapzoo.xmas2011.R;

public class SidewalksShopDialog extends PurchasableListDialog<GameObjectType> {

	/**
	 * Shadows the parent's player field; both get the same value from the constructor.
	 */
	PlayerProfile player;
	ObjectPlacer placer;
	GameGridLayer zoo;
	Runnable onPurchase;
	Runnable onFinish;

	public SidewalksShopDialog(ZooActivity context, PlayerProfile player, ObjectPlacer placer, GameGridLayer zoo, 
			Runnable onPurchase, Runnable onFinish, StoreHandler billing) {
		// The base dialog gets the activity's grid for its adapter, while the click handler checks
		// for room on zoo.getGameGrid().
		super(context, player, context.getGameGrid(), billing);
		this.player = player;
		this.placer = placer;
		this.zoo = zoo;
		this.onPurchase = onPurchase;
		this.onFinish = onFinish;
	}

	protected int getBackgroundResId() {
		return R.drawable.sidewalks;
	}

	@Override
	protected PurchasableItemAdapter createAdapter() {
		NonInteractiveObjectTypes nio = NonInteractiveObjectTypes.getInstance();
		return new ItemListAdapter(nio.getSidewalkTypes(), getLayoutInflater(), player, gameGrid);
	}

	@Override
	protected AdapterView.OnItemClickListener getItemClickListener() {
		return new SidewalksItemClickHandler(this);
	}
}

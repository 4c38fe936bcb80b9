package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.GameGridLayer;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.PlayerProfile;

import org.cocos2d.opengl.GLResourceHelper;

/** Listen for clicks on the purchasable item list. */
class ItemClickHandler extends DebouncedItemClickListener {
	/** The instance that owns this handler. */
	final ItemPickerBase picker;

	/** @param picker
	 *            The instance that owns this handler. */
	ItemClickHandler(final ItemPickerBase picker) {
		this.picker = picker;
	}

	@Override
	public void onDebouncedItemClick(AdapterView<?> parent, View view, int position, long id) {
		final GameObjectType model = (GameObjectType) parent.getItemAtPosition(position);
		final PlayerProfile player = ZooActivity.instance.getPlayer();
		final GameGridLayer zoo = ZooActivity.instance.getZooViewDelegate();
		// Billing comes from the picker, while the player and the grid come from the shared
		// ZooActivity instance.
		final PurchaseAttempt purchase = new PurchaseAttempt(player,
				zoo.getGameGrid(), model, ZooActivity.instance,
				picker.billing);
		// Only a successful tryPurchase closes the picker and queues placement. On failure the
		// dialog stays open.
		if (purchase.tryPurchase()) {
			picker.dismiss();
			// the rest is done on the OpenGL thread
			GLResourceHelper.sharedHelper().perform(new PurchaseTask(this, player, model, purchase));
		}
	}
}

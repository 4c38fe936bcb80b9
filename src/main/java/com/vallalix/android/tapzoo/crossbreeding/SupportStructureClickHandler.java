/*
 * Handles a tap on a support structure: it builds a PurchaseAttempt on the activity's grid and,
 * when the attempt passes, closes the shop and queues a SupportStructurePlaceTask on
 * GLResourceHelper.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.ShopObjectDefinition;

import org.cocos2d.opengl.GLResourceHelper;

class SupportStructureClickHandler extends DebouncedItemClickListener {
	final SupportStructuresShopDialog dialog;

	SupportStructureClickHandler(SupportStructuresShopDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onDebouncedItemClick(AdapterView<?> parent, View v, int pos, long id) {
		ShopObjectDefinition item = (ShopObjectDefinition)parent.getAdapter().getItem(pos);
		PurchaseAttempt purchase = new PurchaseAttempt(dialog.player,
				ZooActivity.instance.getGameGrid(),
				item, ZooActivity.instance, dialog.billing);
		// A failed attempt leaves the dialog open after whatever prompt or toast tryPurchase
		// showed.
		if (purchase.tryPurchase()) {
			dialog.dismiss();
			GLResourceHelper.sharedHelper().perform(new SupportStructurePlaceTask(this, item, purchase));
		}
	}
}

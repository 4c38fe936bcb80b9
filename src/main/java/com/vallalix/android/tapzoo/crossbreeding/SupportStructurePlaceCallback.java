package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.actor.ValueCallback;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.model.GameObject;
import com.vallalix.android.tapzoo.model.PlacedFacility;
import com.vallalix.android.tapzoo.model.ShopObjectDefinition;

class SupportStructurePlaceCallback implements ValueCallback {
	final SupportStructurePlaceTask task;

	SupportStructurePlaceCallback(SupportStructurePlaceTask task) {
		this.task = task;
	}

	/**
	 * The reward comes from the placed structure's definition rather than task.item. It is applied
	 * before the structure is saved and logged.
	 */
	public void handleResult(PlacedFacility supportStructure) {
		ShopObjectDefinition definition = supportStructure.getDefinition();
		this.task.handler.dialog.player.applyReward(definition);
		TapZooDatabaseHelper.getDefaultInstance().addSupportStructure(supportStructure);
		Analytics.getInstance().logSupport(definition);			
	}

	/**
	 * The placer must deliver a PlacedFacility here; anything else fails the cast.
	 */
	@Override
	public void accept(GameObject gameObject) {
		handleResult((PlacedFacility) gameObject);
	}
}

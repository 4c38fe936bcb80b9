/*
 * Decoration picker built on ItemPickerBase. It supplies the background and a filtered list of
 * decoration types, and passes the finish and success actions to the base.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.NonInteractiveObjectTypes;
import com.vallalix.android.tapzoo.util.CollectionUtils;
import com.vallalix.android.tapzoo.xmas2011.R;

import java.util.List;

/**
 * Dialog that lets the user pick from the decoration types that are available
 *
 */
public class DecorationsDialog extends ItemPickerBase {
	/**
	 * Supplies unlock state to DecorationFilter; only sellable decorations are checked against it.
	 */
	final AchievementManager achievementManager;

	public DecorationsDialog(ZooActivity activity, Runnable finishAction,
	                           Runnable successAction, AchievementManager achievementManager)
	{
		// Both actions go straight to ItemPickerBase unchanged.
		super(activity, finishAction, successAction);
		this.achievementManager = achievementManager;
	}

	/**
	 * Each call builds a new filtered list, so a badge earned later appears the next time the
	 * items are read.
	 */
	@Override
	protected List<GameObjectType> getItems() {
		// Lists every decoration type except sellable ones that are not yet unlocked; non-sellable
		// types always pass.
		return CollectionUtils.filter(NonInteractiveObjectTypes.getInstance().getDecorationTypes(), new DecorationFilter(this));
	}

	@Override
	protected int getBackgroundResId() {
		return R.drawable.decorations;
	}

}

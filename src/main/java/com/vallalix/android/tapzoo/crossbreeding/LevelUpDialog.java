/*
 * Level-up message dialog. It builds the congratulation text from the player's current level and
 * the coin reward ExperienceLevels gives for that level. When Heyzap is enabled in AppConfig, the
 * second button becomes a check-in button.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.vallalix.android.tapzoo.AppConfig;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.ExperienceLevels;
import com.vallalix.android.tapzoo.xmas2011.R;

public class LevelUpDialog extends MessageDialog {
	public LevelUpDialog(ZooActivity activity) {
		super(activity);
	}

	@Override
	public String getMessage() {
		final int level = activity.getZooController().getPlayer().getLevel();
		final long reward = ExperienceLevels.getInstance().getCoinRewardAt(level);
		// Only level 5 adds the crossbreeding line. For example, at level 5 with reward 500 the
		// text reads "...received 500 coins for your achievement. You have unlocked Crossbreeding.
		// Earn more...".
		final String crossbreedingMessage = (level == 5) ? "You have unlocked Crossbreeding. " : "";
		return "Congratulations! You've reached level " + level + "! " +
				"You've received " + reward + " coins for your achievement. " + crossbreedingMessage +
				"Earn more experience points by collecting Zoo Revenue from your animals!";
	}

	@Override
	public String getTitle() {
		return "Level Up!";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The button is changed only after super.onCreate has set the layout, so findViewById can
		// find it.
		if (AppConfig.heyzapEnabled) {
			ImageButton checkin = (ImageButton) findViewById(R.id.second_button);
			checkin.setBackgroundResource(R.drawable.heyzap_checkin_button);
			checkin.setVisibility(View.VISIBLE);
			checkin.setOnClickListener(new CheckinClickListener(this));
		}
	}
}

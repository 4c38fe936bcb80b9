package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.crossbreeding.AchievementMessage;
import com.vallalix.android.tapzoo.crossbreeding.AchievementMessageDialog;
import com.vallalix.android.tapzoo.model.Goal;
import com.vallalix.android.tapzoo.util.DebugLog;

/**
 * Shows the popup for a completed achievement
 */
class AchievementPopupTask implements Runnable {
	final AchievementListener owner;

	final Goal achievement;

	AchievementPopupTask(AchievementListener owner,
			Goal achievement) {
		this.owner = owner;
		this.achievement = achievement;
	}

	@Override
	public void run() {
		// Logged at error level with a new Exception only to record the call stack. Nothing is
		// thrown.
		DebugLog.logError("achievements",
				"about to pop achievement completed dialog",
				new Exception());
		// Definitions with a completion description get an AchievementMessageDialog; all others
		// get an AchievementMessage.
		if (achievement.getDefinition().hasCompletionDescription()) {
			new AchievementMessageDialog(
					owner.owner.activity,
					achievement).show();
		} else {
			new AchievementMessage(
					owner.owner.activity,
					achievement).show();
		}
	}
}
